package com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.model

/** Where a title view lies in the navigator's row, in pixels. */
class PositionData(var mLeft: Int, var mTop: Int, var mRight: Int, var mBottom: Int) {
    fun horizontalCenter(): Int = (mLeft + mRight) / 2
}
