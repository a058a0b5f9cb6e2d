/*
 * Draws the dots itself and measures to the dot row plus padding. position is a fractional page
 * index that the selected dot is drawn at, so 1.5 puts it halfway between dots 1 and 2.
 * onPageScrolled moves it continuously only when isFollowTouch is set, and onPageSelected moves it
 * to a whole index. The scroll-state and attach callbacks do nothing.
 */
package com.valdaren.module_ui.widget.magic_indicator.buildins.circlenavigator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.valdaren.module_ui.widget.magic_indicator.abs.IPagerNavigator

/**
 * The project's dots navigator: circleCount filled dots in a centred row, circleSpacing apart, in
 * the normal colour, and over them a dot in the selected colour on the current page; it slides
 * along with a swipe when isFollowTouch, else it moves when a page is selected.
 */
class FilledCircleNavigator(context: Context) : View(context), IPagerNavigator {
    private val density = resources.displayMetrics.density
    /**
     * A radius of 3dp makes each dot 6dp wide; at density 2 the radius is 6px.
     */
    private val radius = 3 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var selectedColor = 0
    private var normalColor = 0
    private var position = 0f

    var circleCount = 0
        set(value) {
            field = value
            requestLayout()
        }
    var isFollowTouch = true
    var circleSpacing = (8 * density).toInt()
        set(value) {
            field = value
            requestLayout()
        }

    fun setCircleColor(selected: Int, normal: Int) {
        selectedColor = selected
        normalColor = normal
        invalidate()
    }

    /**
     * For example, 4 dots at density 2, with radius 6 and spacing 16, give 4*12 + 3*16 = 96px.
     * coerceAtLeast keeps zero dots from giving a negative width.
     */
    private fun rowWidth() = circleCount * 2 * radius + (circleCount - 1).coerceAtLeast(0) * circleSpacing

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((rowWidth() + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((2 * radius + paddingTop + paddingBottom).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // The row is centred in the view's width, and startX is the centre of the first dot: width
        // 200, row 96 and radius 6 give 52 + 6 = 58.
        val startX = (width - rowWidth()) / 2 + radius
        val y = height / 2f
        paint.color = normalColor
        for (i in 0 until circleCount) canvas.drawCircle(startX + i * (2 * radius + circleSpacing), y, radius, paint)
        // With no dots there is no selected dot to draw.
        if (circleCount == 0) return
        paint.color = selectedColor
        // Each page step is one dot width plus the spacing, so position 1.5 is drawn at 58 + 1.5 *
        // 28 = 100.
        canvas.drawCircle(startX + position * (2 * radius + circleSpacing), y, radius, paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // With isFollowTouch off, swipes are ignored and the dot jumps only when a page is
        // selected.
        if (!isFollowTouch) return
        this.position = position + positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        this.position = position.toFloat()
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onAttachToMagicIndicator() {}
}
