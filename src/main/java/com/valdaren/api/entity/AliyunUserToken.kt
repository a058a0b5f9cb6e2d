package com.valdaren.api.entity

/**
 * 阿里云用户token信息
 */
data class AliyunUserToken(

        /** 阿里云ID  */
        var aliyunUserId: String? = null,

        var gslb: String? = null,

        var appId: String? = null,

        var nonce: String? = null,

        /** 用户ID  */
        var userId: String? = null,

        var channelId: String? = null,

        var timestamp: String? = null,

        var token: String? = null

)
