package com.valdaren.admire.widget

import android.content.Context
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Tab title whose colour switches between normalColor and selectedColor once a page change is
 * half done, instead of blending.
 */
class ColorFlipPagerTitleView(context: Context) : SimplePagerTitleView(context) {

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        setTextColor(if (leavePercent >= 0.5f) normalColor else selectedColor)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        setTextColor(if (enterPercent >= 0.5f) selectedColor else normalColor)
    }

    override fun onSelected(index: Int, totalCount: Int) {
    }

    override fun onDeselected(index: Int, totalCount: Int) {
    }
}
