package com.valdaren.admire.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The horizontal album of a guest card, which sits in a horizontal ViewPager2: while the album
 * has photos and can still scroll in the direction of a drag, the drag stays with the album;
 * at either end it goes on to the pager.
 */
class PhotoRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var itemSize = 0
    private var downX = 0f

    fun setItemSize(size: Int) {
        itemSize = size
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                parent?.requestDisallowInterceptTouchEvent(itemSize > 0)
            }
            MotionEvent.ACTION_MOVE ->
                parent?.requestDisallowInterceptTouchEvent(itemSize > 0 && canScrollHorizontally(if (ev.x < downX) 1 else -1))
        }
        return super.dispatchTouchEvent(ev)
    }
}
