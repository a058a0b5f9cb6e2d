package com.valdaren.network.http.config

import com.valdaren.network.http.model.BaseModel
import com.valdaren.network.http.model.RefreshTokenVo
import com.valdaren.network.http.token.TokenCache

/**
 * The headers every request carries and the way a token is renewed. The app installs its own
 * subclass through HttpClient.initHttpClient.
 */
open class DefHttpConfiguration {

    /** A new map on each call: "token" and "userid" from TokenCache, empty when logged out. */
    open fun getPublicaHeader(): MutableMap<String, String> {
        val header = TokenCache.getHttpHeader()
        return mutableMapOf("token" to (header.token ?: ""), "userid" to (header.userId ?: ""))
    }

    /** Renews the token synchronously; null when this configuration cannot. */
    @Throws(Exception::class)
    open fun renewToken(): BaseModel<RefreshTokenVo>? = null
}
