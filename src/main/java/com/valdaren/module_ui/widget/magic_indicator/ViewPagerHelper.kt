/*
 * Connects a ViewPager to a MagicIndicator by registering a listener that passes every scroll,
 * selection and scroll-state callback on unchanged. Each call to bind adds another listener, and
 * none is removed here.
 */
package com.valdaren.module_ui.widget.magic_indicator

import androidx.viewpager.widget.ViewPager

object ViewPagerHelper {
    /** Makes the indicator follow the pager: swipes as well as page changes. */
    @JvmStatic
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)

            override fun onPageSelected(position: Int) = magicIndicator.onPageSelected(position)

            override fun onPageScrollStateChanged(state: Int) = magicIndicator.onPageScrollStateChanged(state)
        })
    }
}
