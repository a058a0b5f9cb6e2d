package com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.model

/** Where a title view lies in the navigator's row, in pixels. */
class PositionData(var left: Int, var top: Int, var right: Int, var bottom: Int) {
    fun horizontalCenter(): Int = (left + right) / 2
}
