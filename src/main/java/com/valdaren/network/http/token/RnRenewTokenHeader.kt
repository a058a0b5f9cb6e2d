/*
 * Maps each Unit to the HttpHeader that TokenCache returns when apply runs.
 */
package com.valdaren.network.http.token

import io.reactivex.functions.Function

/**
 * 获取新的HttpHeader
 */
internal object RnRenewTokenHeader : Function<Unit, HttpHeader> {
    override fun apply(t: Unit): HttpHeader{
        return TokenCache.getHttpHeader()
    }
}
