package com.valdaren.module_ui.widget.magic_indicator.abs

/** A view that MagicIndicator holds and hands the pager's callbacks to. */
interface IPagerNavigator {
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    fun onPageSelected(position: Int)
    fun onPageScrollStateChanged(state: Int)

    /** Called once it is MagicIndicator's child; a navigator builds its views here. */
    fun onAttachToMagicIndicator()
}
