package com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs

/**
 * A title of CommonNavigator. While the pager moves from page i to i + 1 by a fraction f, title
 * i gets onLeave(f) and title i + 1 onEnter(f); leftToRight tells that the indicator passes over
 * them from left to right.
 */
interface IPagerTitleView {
    fun onSelected(index: Int, totalCount: Int)
    fun onDeselected(index: Int, totalCount: Int)
    fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean)
    fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean)
}
