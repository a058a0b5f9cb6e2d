package com.valdaren.module_ui

import com.chad.library.adapter.base.loadmore.LoadMoreView

/**
 * The load-more row of the app's lists: loading, failed (tap to retry) or no more data.
 */
class RvLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.module_ui_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading

    override fun getLoadFailViewId(): Int = R.id.load_more_fail

    override fun getLoadEndViewId(): Int = R.id.load_more_end
}

typealias GlobalLoadMoreView = RvLoadMoreView
