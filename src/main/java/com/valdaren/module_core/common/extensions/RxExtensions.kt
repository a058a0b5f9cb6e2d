package com.valdaren.module_core.common.extensions

import com.valdaren.module_core.base.IBaseView
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.model.Optional
import com.valdaren.network.http.model.BaseModel
import com.valdaren.network.http.transform.ApplySchedulersTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers

/**
 * Unwraps the back end's envelope: the data of a reply with status true, else a BaseException
 * with its message and code. Runs on io and answers on the main thread.
 */
fun <T> transformData(): ObservableTransformer<BaseModel<T>, Optional<T>> = ObservableTransformer { upstream ->
    upstream.map {
        if (it.status != true) throw BaseException(it.errorMsg ?: it.msg, it.code ?: "-1")
        Optional(it.data)
    }.compose(applySchedulers())
}

/** As transformData(), and ends with the view's lifetime. */
fun <T> transformData(view: IBaseView): ObservableTransformer<BaseModel<T>, Optional<T>> = ObservableTransformer {
    it.compose(transformData<T>()).compose(view.bindToLife())
}

@JvmName("transformDataOf")
fun <T> IBaseView.transformData(): ObservableTransformer<BaseModel<T>, Optional<T>> = transformData(this)

/** Work on io, answers on the main thread. */
@Suppress("UNCHECKED_CAST")
fun <T> applySchedulers(): ObservableTransformer<T, T> = ApplySchedulersTransformer as ObservableTransformer<T, T>

/** Work and answers on io. */
fun <T> applyIOSchedulers(): ObservableTransformer<T, T> = ObservableTransformer {
    it.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
}

/** applySchedulers, ending with the view's lifetime. */
fun <T> IBaseView.applySchedulersWithLifecycle(): ObservableTransformer<T, T> = ObservableTransformer {
    it.compose(applySchedulers<T>()).compose(bindToLife())
}

/** The message to show for an error, or default when it has none. */
fun Throwable?.convertThrowable(default: String? = null): String =
    this?.let { handleError(it).error_msg }.takeUnless { it.isNullOrEmpty() } ?: default ?: ""
