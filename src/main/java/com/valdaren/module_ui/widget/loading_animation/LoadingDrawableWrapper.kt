/*
 * Combines child BaseDrawables into one drawable that draws nothing of its own. By default the
 * children are two LoadingBallsDrawable in two blue shades, the second built with false. The
 * wrapper registers itself as each child's callback, draws each child in its own save/restore,
 * passes start and stop on to all children, and gives them vertically centred draw bounds whenever
 * its own bounds change.
 */
package com.valdaren.module_ui.widget.loading_animation

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect

class LoadingDrawableWrapper(private var mDrawables: Array<BaseDrawable>? = arrayOf(LoadingBallsDrawable(Color.parseColor("#3874F5")), LoadingBallsDrawable(Color.parseColor("#91B4FF"), false))) : BaseDrawable() {

    init {
        initCallBack()
    }


    private fun initCallBack() {
        mDrawables?.forEach {
            it.callback = this
        }
    }

    /**
     * Returns 0 when the drawable array is null.
     */
    fun getChildCount(): Int = mDrawables?.size ?: 0

    fun getChildAt(index: Int): BaseDrawable? = mDrawables?.get(index)

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        drawChild(canvas)
    }

    private fun drawChild(canvas: Canvas) {
        mDrawables?.forEach {
            // Saving and restoring keeps each child's canvas changes from leaking into the next
            // child.
            val index = canvas.save()
            it.draw(canvas)
            canvas.restoreToCount(index)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        clipSquare(bounds)
        mDrawables?.forEach { it.bounds = bounds }
        // Shrink the ball radius when four radii don't fit into the width
        val ballRadius = if (4 * mBallRadius > bounds.width()) bounds.width() / 8 else mBallRadius
        val top = bounds.centerY() - ballRadius
        val bottom = bounds.centerY() + ballRadius
        for (i in 0 until getChildCount()) {
            var child = getChildAt(i)!!
            // Each child gets a box one ball in diameter starting at x = 0; with centerY 50 and
            // radius 7, that is top 43 and bottom 57.
            child.setDrawBounds(0, top, ballRadius * 2, bottom)
        }
    }

    override fun onCreateAnimator(): ValueAnimator? {
        // The wrapper has no animator of its own, so all motion comes from the children started in
        // start().
        return null
    }

    override fun start() {
        super.start()
        mDrawables?.apply {
            start(*this)
        }
    }

    override fun stop() {
        super.stop()
        mDrawables?.apply {
            stop(*this)
        }
    }

    override fun isRunning(): Boolean {
        mDrawables?.let {
            return isRunning(*it) || super.isRunning()
        }
        return false
    }

    override fun drawSelf(canvas: Canvas) {

    }


}
