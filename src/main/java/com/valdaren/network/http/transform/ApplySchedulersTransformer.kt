/*
 * Runs upstream subscription on the io scheduler and hands emissions to the Android main thread.
 */
package com.valdaren.network.http.transform

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 请求Scheduler的转化
 */
internal object ApplySchedulersTransformer : ObservableTransformer<Any, Any> {
    override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
        // observeOn only affects operators added downstream of this transformer.
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
