/*
 * Renews through TokenController and emits one Unit; the string argument is unused.
 */
package com.valdaren.network.http.token

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object RnRenewTokenRenewer : Function<String, ObservableSource<out Unit>> {

    @Throws(Exception::class)
    override fun apply(t: String): ObservableSource<out Unit> {
        // Executes eagerly inside apply, so any thrown exception escapes apply.
        TokenController.renewToken()
        return Observable.just(Unit)
    }
}
