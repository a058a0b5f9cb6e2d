/*
 * Defines a Drawable base class for loading animations and a dp conversion used across the
 * package. A subclass supplies drawSelf and an optional animator. draw shifts the canvas
 * horizontally by mTranslateXPercentage, so the subclass draws inside mDrawBounds while
 * TRANSLATE_X_PERCENTAGE slides that box across the bounds. start, stop and isRunning all go
 * through one lazily built animator. The class also acts as Drawable.Callback, passing
 * invalidation and scheduling requests from children to its own host.
 */
package com.valdaren.module_ui.widget.loading_animation

import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import kotlin.math.min

/**
 * These are the system display metrics, not those of any app context.
 */
private val displayMetrics = Resources.getSystem().displayMetrics

/**
 * The result is truncated toward zero. For example, at density 2.75, 5.dp gives 13.75 and becomes
 * 13.
 */
val Int.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), displayMetrics).toInt()

/**
 * Moves a drawable across its bounds: 0 draws it at the left edge, 1 at the right edge.
 */
val TRANSLATE_X_PERCENTAGE = object : FloatProperty<BaseDrawable>("translateXPercentage") {
    // invalidateSelf makes each animation frame trigger a redraw.
    override fun setValue(`object`: BaseDrawable, value: Float) {
        `object`.mTranslateXPercentage = value
        `object`.invalidateSelf()
    }

    override fun get(`object`: BaseDrawable): Float = `object`.mTranslateXPercentage
}

/**
 * An animated drawable: subclasses draw themselves into mDrawBounds and animate through
 * onCreateAnimator. Child drawables can use it as their callback.
 */
abstract class BaseDrawable : Drawable(), Animatable, Drawable.Callback {
    protected val mDrawBounds = RectF()
    protected var mBallRadius = 5.dp
    internal var mTranslateXPercentage = 0f
    /**
     * The animator is created on first use by start, stop or isRunning. If onCreateAnimator
     * returns null, those calls do nothing and isRunning reports false.
     */
    private val mAnimator: ValueAnimator? by lazy { onCreateAnimator() }

    abstract fun drawSelf(canvas: Canvas)

    abstract fun onCreateAnimator(): ValueAnimator?

    override fun draw(canvas: Canvas) {
        val count = canvas.save()
        // Only x is shifted, so mDrawBounds is relative to bounds.left horizontally but absolute
        // vertically. Example: bounds left 0 and width 100, draw width 20 and percentage 0.5 give
        // a shift of 0.5 × 80 = 40.
        canvas.translate(bounds.left + mTranslateXPercentage * (bounds.width() - mDrawBounds.width()), 0f)
        drawSelf(canvas)
        canvas.restoreToCount(count)
    }

    fun setDrawBounds(left: Int, top: Int, right: Int, bottom: Int) {
        mDrawBounds.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
    }

    /**
     * Shrinks bounds to the largest square centred in them.
     */
    fun clipSquare(bounds: Rect) {
        // Integer division trims odd sizes. Example: a 100×60 rect at (0,0) has half 30 and centre
        // (50,30), so it becomes (20,0,80,60).
        val half = min(bounds.width(), bounds.height()) / 2
        bounds.set(bounds.centerX() - half, bounds.centerY() - half, bounds.centerX() + half, bounds.centerY() + half)
    }

    override fun start() = mAnimator.start()

    override fun stop() = mAnimator.stop()

    override fun isRunning(): Boolean = mAnimator.isRunning()

    /**
     * Alpha and colour filters are ignored, and opacity is always reported as translucent.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun invalidateDrawable(who: Drawable) = invalidateSelf()

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) = scheduleSelf(what, `when`)

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)
}
