package com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs

import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.model.PositionData

/** The view that CommonNavigator lays under its titles; it gets where the titles are. */
interface IPagerIndicator {
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    fun onPageSelected(position: Int)
    fun onPageScrollStateChanged(state: Int)
    fun onPositionDataProvide(dataList: List<PositionData>)
}
