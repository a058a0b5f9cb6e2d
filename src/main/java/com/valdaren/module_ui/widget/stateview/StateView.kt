package com.valdaren.module_ui.widget.stateview

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valdaren.module_ui.R

/**
 * Copy of nukc's StateView: an invisible view that, on showEmpty, showRetry or showLoading, shows
 * the layout base_empty, base_retry or base_loading in its place (each made once) over the rest
 * of its parent and hides the other two; showContent hides all three. A tap on the retry layout
 * runs the retry listener.
 */
class StateView(context: Context) : View(context) {

    fun interface OnRetryClickListener {
        fun onRetryClick()
    }

    private var emptyView: View? = null
    private var retryView: View? = null
    private var loadingView: View? = null
    private var onRetryClickListener: OnRetryClickListener? = null

    init {
        visibility = GONE
    }

    val isEmptyShowing: Boolean
        get() = emptyView?.visibility == VISIBLE

    fun showEmpty(): View = show(emptyView ?: addState(R.layout.base_empty).also { emptyView = it })

    fun showRetry(): View = show(retryView ?: addState(R.layout.base_retry).also {
        retryView = it
        it.setOnClickListener { onRetryClickListener?.onRetryClick() }
    })

    fun showLoading(): View = show(loadingView ?: addState(R.layout.base_loading).also { loadingView = it })

    fun showContent() {
        emptyView?.visibility = GONE
        retryView?.visibility = GONE
        loadingView?.visibility = GONE
    }

    fun setOnRetryClickListener(listener: OnRetryClickListener) {
        onRetryClickListener = listener
    }

    private fun addState(layout: Int): View {
        val parent = parent as ViewGroup
        val view = LayoutInflater.from(context).inflate(layout, parent, false)
        view.isClickable = true
        parent.addView(view, parent.indexOfChild(this), ViewGroup.MarginLayoutParams(layoutParams as ViewGroup.MarginLayoutParams))
        return view
    }

    private fun show(view: View): View {
        showContent()
        view.visibility = VISIBLE
        return view
    }

    companion object {
        /** Puts a StateView over the activity's content, below an action bar's height when hasActionBar. */
        @JvmStatic
        fun inject(activity: Activity, hasActionBar: Boolean): StateView {
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            val value = TypedValue()
            if (hasActionBar && activity.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
                lp.topMargin = TypedValue.complexToDimensionPixelSize(value.data, activity.resources.displayMetrics)
            }
            return StateView(activity).also { activity.findViewById<ViewGroup>(android.R.id.content).addView(it, lp) }
        }
    }
}
