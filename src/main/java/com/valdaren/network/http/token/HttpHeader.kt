package com.valdaren.network.http.token

/**
 * The login's request headers: the token, the refresh token that renews it, and the user id.
 */
class HttpHeader(val token: String?, val refreshToken: String?) {
    var userId: String? = null
}
