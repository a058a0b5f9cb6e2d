/*
 * Base for the app's fragments: subclasses supply a layout, a presenter and the view handed to it,
 * and the base calls them in a fixed order once the view exists. mPresenter and mRootView are
 * reassigned on each view creation, while mContext and the EventBus registration last for the
 * whole fragment. Errors reported through IBaseView reach the lists and refresh layout named by
 * mViewProvider; the other IBaseView callbacks do nothing unless overridden.
 */
package com.valdaren.module_core.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.components.support.RxFragment
import com.valdaren.module_core.base.IBaseView
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.model.EventItem
import com.valdaren.module_ui.LoadingJuHuaDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base fragment: inflates getLayoutRes(), then creates and attaches the presenter and calls
 * initData, initView and loadData once the view exists. It is registered with EventBus while it
 * lives, as BaseActivity is.
 */
abstract class BaseFragment<in V : IBaseView, out P : BasePresenter<V>> : RxFragment(), IBaseView {
    lateinit var mRootView: View
    lateinit var mContext: Context
    /**
     * Reassigned from getPresent() in every onViewCreated; because it is lateinit, reading it
     * before the first view exists throws.
     */
    lateinit var mPresenter: @UnsafeVariance P
    /**
     * Set by a subclass; while it is null, showCommonError does nothing.
     */
    var mViewProvider: ViewProvider? = null
    private var mLoadingDialog: LoadingJuHuaDialog? = null

    interface ViewProvider {
        fun adapter(): Array<BaseQuickAdapter<*, *>?>
        fun refreshLayout(): SwipeRefreshLayout
    }

    abstract fun getLayoutRes(): Int

    protected abstract fun getPresent(): P

    protected abstract fun getThis(): @UnsafeVariance V

    abstract fun initView()

    abstract fun initData()

    open fun loadData() {
    }

    /** Called each time the fragment resumes while the user sees it. */
    open fun onSupportVisible() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life, not the view's, so handleEvent can run after
        // the view is gone but before onDestroy; registration works in subclasses with no
        // subscribers because handleEvent carries @Subscribe.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRootView = view
        mPresenter = getPresent()
        // Attached before initData, initView and loadData so those can already call the presenter,
        // and it already holds this view.
        mPresenter.attachView(getThis())
        initData()
        initView()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Both checks are needed: userVisibleHint is false for an off-screen pager page, and
        // isHidden is true after a transaction hides the fragment.
        if (userVisibleHint && !isHidden) onSupportVisible()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun handleEvent(eventItem: EventItem) {
    }

    override fun <K> showResponse(`object`: K, loadType: Int) {
    }

    override fun showEmpty(type: Int, text: String) {
    }

    override fun showError(throwable: Throwable, flag: Int) {
    }

    override fun showError(throwable: Throwable) {
    }

    /** 2: the loading adapters fail their load more, 3: pull-to-refresh stops (with a ViewProvider). */
    override fun showCommonError(exception: BaseException, loadType: Int) {
        val provider = mViewProvider ?: return
        when (loadType) {
            // Only adapters still loading get loadMoreFail, so the other lists are left as they
            // are; null slots are skipped.
            2 -> provider.adapter().forEach { if (it?.isLoading == true) it.loadMoreFail() }
            3 -> provider.refreshLayout().isRefreshing = false
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun <T> bindToLife(): LifecycleTransformer<T> = bindToLifecycle()

    fun showJuHuaLoading(string: String) {
        // Dismissing first means a second call replaces the dialog rather than leaving an
        // unreachable one on screen.
        hideJuHuaLoading()
        mLoadingDialog = LoadingJuHuaDialog(requireContext()).showDialog {
            loadingText(string)
        }
    }

    fun hideJuHuaLoading() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }
}
