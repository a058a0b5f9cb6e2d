/*
 * Supplies CommonNavigator's titles, one per index below getCount, and an optional indicator.
 */
package com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs

import android.content.Context

abstract class CommonNavigatorAdapter {
    abstract fun getCount(): Int
    abstract fun getTitleView(context: Context, index: Int): IPagerTitleView
    abstract fun getIndicator(context: Context): IPagerIndicator?
}
