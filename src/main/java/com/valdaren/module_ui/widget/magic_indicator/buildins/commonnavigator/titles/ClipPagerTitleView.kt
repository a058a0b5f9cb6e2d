/*
 * Draws the text twice: once in textColor, then in clipColor clipped to a band that starts at one
 * edge and covers clipPercent of the width. onEnter and onLeave set the band and the edge it
 * starts from. The selection callbacks change nothing, so the look depends only on scrolling.
 * Measures to the text width and font height plus padding.
 */
package com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.titles

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Copy of MagicIndicator's ClipPagerTitleView: text in textColor, and in clipColor the part that
 * the indicator covers, growing and shrinking as the indicator passes. textSize is in pixels.
 */
class ClipPagerTitleView(context: Context) : View(context), IPagerTitleView {
    /**
     * The default 16sp is turned into pixels with scaledDensity, so it follows the user's font
     * scale.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 16 * resources.displayMetrics.scaledDensity }
    private var textColor = Color.BLACK
    private var clipColor = Color.WHITE
    private var leftToRight = true
    private var clipPercent = 0f

    var text: String = ""
        set(value) {
            field = value
            requestLayout()
        }

    var textSize: Float
        get() = paint.textSize
        set(value) {
            paint.textSize = value
            requestLayout()
        }

    fun setTextColor(color: Int) {
        textColor = color
        invalidate()
    }

    fun setClipColor(color: Int) {
        clipColor = color
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fm = paint.fontMetrics
        setMeasuredDimension(
            resolveSize((paint.measureText(text) + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((fm.descent - fm.ascent + paddingTop + paddingBottom).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // Centres the text horizontally in the view's width.
        val x = (width - paint.measureText(text)) / 2
        val fm = paint.fontMetrics
        // Baseline that centres the font box: height 60, ascent -30 and descent 8 give (60 - 8 +
        // 30) / 2 = 41.
        val y = (height - fm.descent - fm.ascent) / 2
        paint.color = textColor
        canvas.drawText(text, x, y, paint)
        canvas.save()
        // For width 100 and clipPercent 0.3, the band is 0 to 30 from the left, or 70 to 100 from
        // the right.
        if (leftToRight) canvas.clipRect(0f, 0f, width * clipPercent, height.toFloat())
        else canvas.clipRect(width * (1 - clipPercent), 0f, width.toFloat(), height.toFloat())
        paint.color = clipColor
        canvas.drawText(text, x, y, paint)
        canvas.restore()
    }

    override fun onSelected(index: Int, totalCount: Int) {}

    override fun onDeselected(index: Int, totalCount: Int) {}

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // A leaving title keeps its band at the opposite edge, shrinking as leavePercent grows.
        // Leaving by 0.3 left to right leaves 0.7 of the width, 30 to 100. A leavePercent of 1f,
        // as CommonNavigator sends to the other titles, removes the clip colour.
        this.leftToRight = !leftToRight
        clipPercent = 1f - leavePercent
        invalidate()
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        // An entering title's band grows from the edge the indicator comes from: enterPercent 0.3
        // left to right colours the left 30% of the width.
        this.leftToRight = leftToRight
        clipPercent = enterPercent
        invalidate()
    }
}
