package com.valdaren.module_core.base

import com.trello.rxlifecycle3.LifecycleTransformer
import com.valdaren.module_core.common.exception.BaseException

/**
 * What a presenter may ask of its screen. loadType / flag tell the screen which request answered.
 */
interface IBaseView {
    fun <K> showResponse(`object`: K, loadType: Int)

    fun showEmpty(type: Int, text: String)

    fun showError(throwable: Throwable, flag: Int)

    fun showError(throwable: Throwable)

    /** loadType 1: retry view, 2: load more failed, 3: stop pull-to-refresh. */
    fun showCommonError(exception: BaseException, loadType: Int)

    fun showLoading()

    fun dismissLoading()

    /** Ends a stream when the screen goes away. */
    fun <T> bindToLife(): LifecycleTransformer<T>
}
