/*
 * A pager-indicator title that keeps its text centred on one line and switches between two colours
 * when its tab is selected or deselected. It does nothing while a scroll is partway between pages.
 */
package com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.titles

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView

/** Copy of MagicIndicator's SimplePagerTitleView: a one-line title in selectedColor when selected, else normalColor. */
open class SimplePagerTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {
    /**
     * Both colours start at 0, which is a fully transparent colour int, so they must be set before
     * the first onSelected or onDeselected call for the text to show.
     */
    var normalColor = 0
    var selectedColor = 0

    init {
        gravity = Gravity.CENTER
        setSingleLine()
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
    }

    /**
     * Empty, so the colour changes only when the selection settles, never partway through a
     * scroll.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
}
