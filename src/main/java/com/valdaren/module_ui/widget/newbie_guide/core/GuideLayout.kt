/*
 * Draws one guide page as a full-size overlay. The highlight rectangles are measured once, when
 * the layout is built. The constructor inflates the page layout and places each RelativeGuide with
 * margins taken from those rectangles, and onDraw dims the whole view and cuts rounded holes at
 * the same rectangles. Controller adds it over the decor view and passes onRemove, which runs when
 * the page is tapped.
 */
package com.valdaren.module_ui.widget.newbie_guide.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valdaren.module_ui.widget.newbie_guide.model.GuidePage

/**
 * One guide page over a parent of the given size: the window dimmed but for the highlights, the
 * page's layout over it, and each highlight's RelativeGuide layout beside its highlight.
 */
internal class GuideLayout(context: Context, private val page: GuidePage, parentWidth: Int, parentHeight: Int,
                           onRemove: () -> Unit) : FrameLayout(context) {
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    /**
     * Measured once, at construction, in window coordinates. These match this layout's own
     * coordinates when it fills the decor view. A highlighted view that moves afterwards leaves
     * its hole behind.
     */
    private val rects = page.highLights.map { it.getRectF() }

    init {
        // FrameLayout skips onDraw by default, so this is needed for the dim and the holes to be
        // drawn.
        setWillNotDraw(false)
        // Consumes every touch so views underneath never receive it, even when a tap does not
        // close the page.
        isClickable = true
        if (page.everywhereCancelable) setOnClickListener { onRemove() }
        val inflater = LayoutInflater.from(context)
        // 0 means the page has no layout of its own.
        if (page.layoutRes != 0) inflater.inflate(page.layoutRes, this, true)
        page.highLights.forEachIndexed { i, highLight ->
            val guide = highLight.relativeGuide ?: return@forEachIndexed
            val rect = rects[i]
            // The parent is passed only so the layout's attributes resolve. The view is attached
            // below with lp instead.
            val view = inflater.inflate(guide.layoutRes, this, false)
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            when (guide.gravity) {
                Gravity.TOP, Gravity.BOTTOM -> {
                    lp.leftMargin = rect.left.toInt()
                    if (guide.gravity == Gravity.TOP) {
                        lp.gravity = Gravity.BOTTOM
                        // Puts the guide's bottom edge at the highlight's top. For example, a
                        // parent height of 2000 and rect.top of 500 give a bottom margin of 1500,
                        // so the guide ends at y=500.
                        lp.bottomMargin = (parentHeight - rect.top).toInt()
                    } else lp.topMargin = rect.bottom.toInt()
                }
                else -> {
                    // Any gravity other than TOP, BOTTOM or LEFT, including RIGHT, puts the guide
                    // to the right of the highlight, starting at rect.right.
                    lp.topMargin = rect.top.toInt()
                    if (guide.gravity == Gravity.LEFT) {
                        lp.gravity = Gravity.RIGHT
                        // Mirrors the TOP case horizontally: the guide's right edge lands on the
                        // highlight's left edge.
                        lp.rightMargin = (parentWidth - rect.left).toInt()
                    } else lp.leftMargin = rect.right.toInt()
                }
            }
            addView(view, lp)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // CLEAR then erases only pixels in this offscreen layer. When the layer is composited
        // back, the holes show the window underneath instead of the dim.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawColor(page.backgroundColor)
        page.highLights.forEachIndexed { i, highLight ->
            canvas.drawRoundRect(rects[i], highLight.round.toFloat(), highLight.round.toFloat(), clearPaint)
        }
        canvas.restoreToCount(layer)
    }
}
