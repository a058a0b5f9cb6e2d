package com.valdaren.network.http.token

/**
 * The current login headers, in memory.
 */
class TokenCache {
    companion object {
        @Volatile
        private var header = HttpHeader(null, null)

        fun getHttpHeader(): HttpHeader = header

        /** A header without a user id keeps the current one: a renewal does not change the user. */
        fun refreshToken(httpHeader: HttpHeader) {
            if (httpHeader.userId.isNullOrEmpty()) httpHeader.userId = header.userId
            header = httpHeader
        }

        fun clearToken() {
            header = HttpHeader(null, null)
        }
    }
}
