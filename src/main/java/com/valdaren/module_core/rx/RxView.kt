package com.valdaren.module_core.rx

import android.view.View
import io.reactivex.Observable

/** Emits on each click, until disposed. */
fun View.clicks(): Observable<Unit> = Observable.create { emitter ->
    setOnClickListener { emitter.onNext(Unit) }
    emitter.setCancellable { setOnClickListener(null) }
}
