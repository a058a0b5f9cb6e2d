package com.valdaren.admire.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The Admire tab's pager. While logged out, the last page ("喜欢") cannot be reached by swiping:
 * a drag towards it from the page before is not passed on (its tab title opens the login page
 * instead, see AdmireFragment).
 */
class InterceptViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var isLogin = true
    private var downX = 0f

    fun setLogin(isLogin: Boolean) {
        this.isLogin = isLogin
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !isBlocked(ev) && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = !isBlocked(ev) && super.onTouchEvent(ev)

    private fun isBlocked(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downX = ev.x
        val lastPage = (adapter?.count ?: 0) - 1
        return !isLogin && currentItem >= lastPage - 1 && ev.actionMasked == MotionEvent.ACTION_MOVE && ev.x < downX
    }
}
