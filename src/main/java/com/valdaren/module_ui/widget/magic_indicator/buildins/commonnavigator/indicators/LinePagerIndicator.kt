package com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.indicators

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.model.PositionData

/**
 * Copy of MagicIndicator's LinePagerIndicator (its default mode: the line spans the whole title):
 * a line of lineHeight at the bottom, yOffset above it, with rounded ends of roundRadius, sliding
 * from title to title and blending between the colours given for them. lineWidth is only kept.
 */
open class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    var lineHeight = 3 * resources.displayMetrics.density
    var lineWidth = 0f
    var roundRadius = 0f
    var yOffset = 0f
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val lineRect = RectF()
    private var colors: IntArray? = null
    private var positions: List<PositionData> = emptyList()

    fun setColors(vararg colors: Int) {
        this.colors = colors
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (positions.isEmpty()) return
        val current = positions[position.coerceIn(0, positions.size - 1)]
        val next = positions[(position + 1).coerceIn(0, positions.size - 1)]
        colors?.takeIf { it.isNotEmpty() }?.let {
            paint.color = ArgbEvaluator().evaluate(positionOffset, it[position % it.size], it[(position + 1) % it.size]) as Int
        }
        lineRect.set(current.mLeft + (next.mLeft - current.mLeft) * positionOffset, height - yOffset - lineHeight,
            current.mRight + (next.mRight - current.mRight) * positionOffset, height - yOffset)
        invalidate()
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
    }
}
