/*
 * Draws a title as an icon glyph, a gap and text, centred together as one row. Each frame draws it
 * twice: whole in textColor, then in clipColor, clipped to a strip clipPercent of the view wide
 * that is anchored at the left or right edge. onEnter and onLeave set that strip as the indicator
 * moves, so the colour sweeps across the title. Setters that change the size request layout, while
 * the colour setters only redraw.
 */
package com.valdaren.admire.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Html
import android.view.View
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Gender tab title: an icon-font glyph and a text, drawn in the text colour, and in the clip colour
 * over the part that the sliding indicator covers.
 */
class ClipPagerIconTitleView(context: Context) : View(context), IPagerTitleView {

    private var text = ""
    private var icon = ""
    private var textColor = 0
    private var clipColor = 0
    private var clipPercent = 0f
    private var leftToRight = false
    private val gap = 4 * context.resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The font is loaded from assets once per view, and createFromAsset throws if the file is
        // missing.
        typeface = Typeface.createFromAsset(context.assets, "fonts/iconfont.ttf")
    }

    /**
     * The icon comes as an HTML character reference of the icon font, e.g. "&#xe66e;".
     */
    fun setTextAndIcon(text: String, icon: String) {
        this.text = text
        // The decoded character is what gets measured and drawn with the icon font.
        this.icon = Html.fromHtml(icon).toString()
        requestLayout()
        invalidate()
    }

    fun setTextColor(color: Int) {
        textColor = color
        invalidate()
    }

    fun setClipColor(color: Int) {
        clipColor = color
        invalidate()
    }

    fun setTextSize(size: Int) {
        textPaint.textSize = size.toFloat()
        // Both paints share one size. The height is measured from the text paint only.
        iconPaint.textSize = size.toFloat()
        requestLayout()
        invalidate()
    }

    private fun contentWidth() = iconPaint.measureText(icon) + gap + textPaint.measureText(text)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fm = textPaint.fontMetrics
        // Width is the content plus horizontal padding, and height is the text line plus vertical
        // padding. resolveSize then limits each to what the parent allows.
        setMeasuredDimension(
            resolveSize((contentWidth() + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((fm.descent - fm.ascent + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        drawContent(canvas, textColor)
        // For a width of 200 and clipPercent 0.3, the strip is 60 pixels wide.
        val clipWidth = width * clipPercent
        canvas.save()
        if (leftToRight) canvas.clipRect(0f, 0f, clipWidth, height.toFloat())
        else canvas.clipRect(width - clipWidth, 0f, width.toFloat(), height.toFloat())
        drawContent(canvas, clipColor)
        canvas.restore()
    }

    private fun drawContent(canvas: Canvas, color: Int) {
        val fm = textPaint.fontMetrics
        // Centres the text line vertically, since ascent is negative. With height 60, ascent -30
        // and descent 8, the baseline is 41, so the line spans 11 to 49.
        val baseline = (height - fm.descent - fm.ascent) / 2
        // Centred on the full width, so padding only affects measuring.
        val left = (width - contentWidth()) / 2
        iconPaint.color = color
        textPaint.color = color
        canvas.drawText(icon, left, baseline, iconPaint)
        canvas.drawText(text, left + iconPaint.measureText(icon) + gap, baseline, textPaint)
    }

    override fun onSelected(index: Int, totalCount: Int) {
    }

    override fun onDeselected(index: Int, totalCount: Int) {
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // A tab being left keeps its covered part on the side the indicator moves toward. For
        // example, leavePercent 0.25 moving left to right leaves 75 percent coloured, anchored at
        // the right edge.
        this.leftToRight = !leftToRight
        clipPercent = 1f - leavePercent
        invalidate()
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        this.leftToRight = leftToRight
        // An entering tab fills from the side the indicator comes from, growing with enterPercent.
        clipPercent = enterPercent
        invalidate()
    }
}
