/*
 * Draws a zigzag under the tabs. onPositionDataProvide supplies each title's left and right edges,
 * and onPageScrolled rebuilds the path from them at every scroll step and redraws. onDraw only
 * strokes the last path built, so nothing shows until the first scroll after the position data
 * arrive.
 */
package com.valdaren.admire.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.model.PositionData

/**
 * Indicator of the guest-list tabs: a short zigzag line under the selected title, which slides
 * with the pager.
 */
class BrokenLineIndicator(context: Context) : View(context), IPagerIndicator {

    private val density = context.resources.displayMetrics.density
    private val lineWidth = 20 * density
    private val lineHeight = 5 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2.5f * density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.parseColor("#F15FFC")
    }
    private val path = Path()
    private var positionDataList: List<PositionData> = emptyList()

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // With no position data yet, the previous path is kept.
        if (positionDataList.isEmpty()) return
        // Clamped so that on the last tab, where next is itself, neither index runs past the list.
        val current = positionDataList[position.coerceIn(0, positionDataList.size - 1)]
        val next = positionDataList[(position + 1).coerceIn(0, positionDataList.size - 1)]
        val currentCenter = (current.mLeft + current.mRight) / 2f
        val nextCenter = (next.mLeft + next.mRight) / 2f
        // The centre slides between the two titles. With centres at 100 and 300 and an offset of
        // 0.25, the centre is 150 and the line starts half a line width left of it.
        val left = currentCenter + (nextCenter - currentCenter) * positionOffset - lineWidth / 2
        // Raised by the stroke width so that the stroke stays inside the view's bottom edge.
        val bottom = height - paint.strokeWidth
        path.reset()
        path.moveTo(left, bottom)
        // Four segments, each a quarter of the width, go up, down, up, down, giving two peaks
        // lineHeight tall.
        for (i in 1..4) path.lineTo(left + lineWidth * i / 4, if (i % 2 == 1) bottom - lineHeight else bottom)
        invalidate()
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positionDataList = dataList
    }
}
