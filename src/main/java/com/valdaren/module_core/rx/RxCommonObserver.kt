package com.valdaren.module_core.rx

import android.util.Log
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * An Observer that needs only onNext; errors are logged unless onError is overridden.
 */
abstract class RxCommonObserver : Observer<Any> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        Log.e("RxCommonObserver", e.toString())
    }

    override fun onComplete() {
    }
}
