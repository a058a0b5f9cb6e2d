/*
 * Turns `setUserVisibleHint` and the `onPause`/`onResume` lifecycle into paired
 * `onAppear`/`onDisappear` calls for fragments used as tab pages. The first hint only records the
 * state and fires nothing. Later visibility changes fire the callbacks when an activity is
 * attached; otherwise `pendingResume` defers `onAppear` to the next `onResume`.
 */
package com.valdaren.module_core.base.fragment

import com.valdaren.module_core.base.IBaseView
import com.valdaren.module_core.base.presenter.BasePresenter

abstract class BaseTabFragment<in V : IBaseView, out P : BasePresenter<V>> : BaseFragment<V, P>() {
    val TAG = javaClass.simpleName
    private var visibleToUser: Boolean? = null
    private var pendingResume: Boolean = false


    override fun initView() {}

    override fun initData() {
    }


    /**
     * Fragment当前状态是否可见
     *
     * @param isVisibleToUser true: 可见, false: 不可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Example: hints false then true give one `onAppear` on the second call, while a first
        // hint of true fires nothing.
        if (null == this.visibleToUser) {
            this.visibleToUser = isVisibleToUser
            return
        }
        if (isVisibleToUser) {
            if (!this.visibleToUser!!) {
                if (this.activity != null && this.activity!!.application != null) {
                    onAppear()
                } else {
                    pendingResume = true
                }
            }
        } else {
            if (this.visibleToUser!! && null != this.activity && this.activity!!.application != null) {
                onDisappear()
            }
        }
        this.visibleToUser = isVisibleToUser
    }

    override fun onPause() {
        super.onPause()
        // `null`, meaning no hint has arrived yet, counts as not visible, so pausing a page that
        // never got a hint skips `onDisappear`.
        if (null != visibleToUser && visibleToUser!!) {
            onDisappear()
            // Marks that this page was visible when paused, so the matching `onResume` fires
            // `onAppear` again.
            pendingResume = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingResume) {
            onAppear()
            pendingResume = false
        }
    }

    /**
     * fragment或者activity中的某一个可见了
     */
    abstract fun onAppear()

    /**
     * fragment不可见或者销毁，这个回调方法只有当前fragment可见的时候才会被触发
     */
    abstract fun onDisappear()

    /**
     * 处理回退事件
     * @return true: 拦截消息, false: 不拦截
     */
    open fun onKeyBack(): Boolean {
        return false
    }
}
