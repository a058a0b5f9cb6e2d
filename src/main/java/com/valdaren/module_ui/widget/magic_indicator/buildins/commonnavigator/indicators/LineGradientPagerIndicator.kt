package com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader

/** The project's LinePagerIndicator whose line shades from pink to purple along its length. */
class LineGradientPagerIndicator(context: Context) : LinePagerIndicator(context) {
    override fun onDraw(canvas: Canvas) {
        paint.shader = LinearGradient(lineRect.left, 0f, lineRect.right, 0f,
            Color.parseColor("#F15FFC"), Color.parseColor("#D826E4"), Shader.TileMode.CLAMP)
        super.onDraw(canvas)
    }
}
