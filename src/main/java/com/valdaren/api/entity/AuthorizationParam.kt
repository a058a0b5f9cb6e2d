package com.valdaren.api.entity

/**
 * desc  : 授权参数
 */

data class AuthorizationParam (

    var redirectUri : String? = null,

    var appId : String? = null,

    var scope : List<String>? = null

)
