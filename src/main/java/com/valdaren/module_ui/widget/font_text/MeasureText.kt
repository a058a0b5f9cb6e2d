/*
 * Sets the text and sizes the view as a square at least dp2px(radius) wide; if dp2px gives 60,
 * 45-px text yields 60, 80-px text 80.
 */
package com.valdaren.module_ui.widget.font_text

import android.widget.TextView
import com.valdaren.module_ui.utils.extensions.dp2px

/**
 * 根据Text设置TextView的宽高
 */
fun TextView.setTextAndWH(text: String, radius: Int) {
    setText(text)
    val iconWidth = paint.measureText(text)
    val w = if (iconWidth <= dp2px(radius)) dp2px(radius) else iconWidth.toInt()
    width = w
    height = w
}
