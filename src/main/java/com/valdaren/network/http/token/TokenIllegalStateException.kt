package com.valdaren.network.http.token

/**
 * The login can no longer be used: code "101" the token expired, "1000" the session ended.
 */
class TokenIllegalStateException(message: String?, val code: String) : IllegalStateException(message)
