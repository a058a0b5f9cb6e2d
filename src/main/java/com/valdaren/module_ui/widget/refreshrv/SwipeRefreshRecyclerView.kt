/*
 * Wraps a RecyclerView in a SwipeRefreshLayout so that layout drives pull-to-refresh on the list.
 */
package com.valdaren.module_ui.widget.refreshrv

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A RecyclerView inside a SwipeRefreshLayout.
 */
class SwipeRefreshRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {
    val recyclerView = RecyclerView(context)
    /**
     * Returns this view itself.
     */
    val swipeRefreshLayout: SwipeRefreshLayout get() = this

    init {
        // Added once, in init, so it is the refresh layout's only content child.
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
