/*
 * Maps each Unit from the renewal step to one emitted true, whatever that Unit carries.
 */
package com.valdaren.network.http.token

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * 异步请求的请求结果
 */
internal object AsyncRenewTokenResult : Function<Unit, ObservableSource<out Boolean>> {
    override fun apply(t: Unit): ObservableSource<out Boolean> {
        return Observable.just(true)
    }
}
