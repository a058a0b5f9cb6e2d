package com.valdaren.api.entity

/**
 * A login's tokens as the back end issues them (login and token renewal).
 */
data class AuthTokenVO(
        var token: String? = null,
        var refreshToken: String? = null,
        var expireAt: Long? = null,
        var frozen: Boolean? = null,
        var refreshTokenFlag: Boolean? = null,
        var refreshExpireAt: Long? = null,
        var userId: Long? = null
)
