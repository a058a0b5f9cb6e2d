/*
 * Calls TokenController.renewToken() and emits one Unit, ignoring the incoming string.
 */
package com.valdaren.network.http.token

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object AsyncRenewTokenRenewer : Function<String, ObservableSource<out Unit>> {
    @Throws(Exception::class)
    override fun apply(t: String): ObservableSource<out Unit> {
        // Runs during apply itself, before the returned Observable is subscribed.
        TokenController.renewToken()
        return Observable.just(Unit)
    }
}
