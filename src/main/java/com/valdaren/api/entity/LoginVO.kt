/*
 * Bundles a login result: register flag, user info, auth token.
 */
package com.valdaren.api.entity

data class LoginVO(
    var withRegister: Boolean? = null,
    var user :UserBaseInfoVO? = null,
    var authInfo :AuthTokenVO? = null)
