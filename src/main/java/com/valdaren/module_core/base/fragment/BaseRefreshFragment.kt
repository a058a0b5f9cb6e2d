/*
 * Gives list screens a pull-to-refresh list with paging: `initView` finds the
 * `SwipeRefreshRecyclerView` and `ViewStub` in the shared base layout and takes the `RecyclerView`
 * and `SwipeRefreshLayout` out of it. It then installs a layout manager picked from
 * `mLayoutManagerType` and attaches the subclass's adapter with a load-more footer. A pull gesture
 * goes to `onRefreshData`, and scrolling to the end goes to `onLoadMoreData`, but only while
 * `mCanLoadMore` is true. Last, the fragment registers itself as `BaseFragment`'s view provider,
 * so the base class can reach the adapter and the refresh layout.
 */
package com.valdaren.module_core.base.fragment

import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valdaren.module_core.R
import com.valdaren.module_core.base.IBaseView
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.module_core.common.extensions.gridLayoutManager
import com.valdaren.module_core.common.extensions.horizontalLinearLayoutManager
import com.valdaren.module_core.common.extensions.horizontalStaggeredManager
import com.valdaren.module_core.common.extensions.verticalLinearLayoutManager
import com.valdaren.module_core.common.extensions.verticalStaggeredManager
import com.valdaren.module_ui.RvLoadMoreView
import com.valdaren.module_ui.widget.refreshrv.SwipeRefreshRecyclerView

/**
 * 带刷新的fragment
 */
abstract class BaseRefreshFragment<in V : IBaseView, out P : BasePresenter<V>> : BaseFragment<V, P>()
        , BaseFragment.ViewProvider {
    enum class LayoutManagerType {
        HORIZONTAL_LINEAR_LAYOUT_MANAGER, VERTICAL_LINEAR_LAYOUT_MANAGER, GRID_LAYOUT_MANAGER, HORIZONTAL_STAGGERED_GRID_LAYOUT_MANAGER, VERTICAL_STAGGERED_GRID_LAYOUT_MANAGER
    }

    protected lateinit var mRefreshRoot: SwipeRefreshRecyclerView
    protected lateinit var mRecyclerView: RecyclerView
    protected lateinit var mViewStub: ViewStub
    protected lateinit var mRefreshLayout: SwipeRefreshLayout
    /**
     * Read only once, in `initView`, so a subclass must set it before `initView` runs; a later
     * change does not replace the layout manager.
     */
    protected var mLayoutManagerType: LayoutManagerType = LayoutManagerType.VERTICAL_LINEAR_LAYOUT_MANAGER //布局管理器
    /**
     * Checked inside the load-more listener each time it fires; while false, reaching the list end
     * does nothing, yet the listener stays registered.
     */
    protected var mCanLoadMore: Boolean = false                  //是否可以加载更多
    protected var mCurrentPage: Int = 1                          //当前加载的页数
    protected var mPageSize: Int = 10                           //加载的页面条数
    private var mAdapter: BaseQuickAdapter<*, *>? = null         //adapter


    /**
     * Calls `getAdapter()` again instead of reading `mAdapter`, so the result matches the attached
     * adapter only if `getAdapter()` returns the same instance each time.
     */
    override fun adapter(): Array<BaseQuickAdapter<*, *>?> = arrayOf(getAdapter())

    override fun refreshLayout(): SwipeRefreshLayout = mRefreshLayout

    override fun getLayoutRes(): Int = R.layout.base_refresh_layout

    override fun initView() {
        mRefreshRoot = mRootView.findViewById(R.id.base_refresh_rv)
        mViewStub = mRootView.findViewById(R.id.base_refresh_vs)
        mRecyclerView = mRefreshRoot.recyclerView
        mRefreshLayout = mRefreshRoot.swipeRefreshLayout

        mAdapter = getAdapter()

        // Span count comes from `getSpanCount()` (2 unless overridden) and is used only by the
        // grid and the two staggered types; the linear types ignore it.
        mRecyclerView.layoutManager = when (mLayoutManagerType) {
            LayoutManagerType.VERTICAL_LINEAR_LAYOUT_MANAGER -> verticalLinearLayoutManager
            LayoutManagerType.HORIZONTAL_LINEAR_LAYOUT_MANAGER -> horizontalLinearLayoutManager
            LayoutManagerType.GRID_LAYOUT_MANAGER -> gridLayoutManager(getSpanCount())
            LayoutManagerType.VERTICAL_STAGGERED_GRID_LAYOUT_MANAGER -> verticalStaggeredManager(getSpanCount())
            LayoutManagerType.HORIZONTAL_STAGGERED_GRID_LAYOUT_MANAGER -> horizontalStaggeredManager(getSpanCount())
        }

        mAdapter?.apply {
            mRecyclerView.adapter = this
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                if (mCanLoadMore)
                    onLoadMoreData()
            }, mRecyclerView)
            setLoadMoreView(RvLoadMoreView())
            // With `false`, the adapter shows no empty view when it has no data.
            isUseEmpty(false)
        }

        mRefreshRoot.setOnRefreshListener {
            onRefreshData()
        }
        // Must stay after `mRefreshLayout` is assigned, since `refreshLayout()` reads that
        // lateinit field and would throw if the base class queried it earlier.
        mViewProvider = this
    }

    protected open fun getSpanCount(): Int = 2

    /**
     * 设置adapter
     */
    protected abstract fun getAdapter(): BaseQuickAdapter<*, *>

    /**
     *  刷新数据
     */
    protected abstract fun onRefreshData()

    /**
     *  加载更多数据
     */
    protected abstract fun onLoadMoreData()
}
