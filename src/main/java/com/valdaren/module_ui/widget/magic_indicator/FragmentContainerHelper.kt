/*
 * Sends page events to every attached MagicIndicator without a ViewPager. handlePageSelected
 * reports SETTLING and the new selection. It then sends onPageScrolled either once at the target
 * or through a 150 ms ValueAnimator running from the previous index, and ends with IDLE. lastIndex
 * is the only record of the current page, and it starts at 0.
 */
package com.valdaren.module_ui.widget.magic_indicator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.viewpager.widget.ViewPager
import kotlin.math.floor

/**
 * Drives MagicIndicators without a pager: [handlePageSelected] moves them to a page, sliding there
 * as a swipe would, or at once when smooth is false.
 */
class FragmentContainerHelper {
    private val indicators = ArrayList<MagicIndicator>()
    private var lastIndex = 0
    private var animator: ValueAnimator? = null

    fun attachMagicIndicator(magicIndicator: MagicIndicator) {
        indicators.add(magicIndicator)
    }

    @JvmOverloads
    fun handlePageSelected(selectedIndex: Int, smooth: Boolean = true) {
        // Selecting the current index does nothing, so the starting page 0 is never announced on
        // its own.
        if (selectedIndex == lastIndex) return
        // Cancelling a running slide runs its end listener, so IDLE is sent before the new
        // SETTLING. The new slide starts from lastIndex, not from where the cancelled one stopped.
        animator?.cancel()
        val from = lastIndex
        lastIndex = selectedIndex
        indicators.forEach {
            it.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING)
            it.onPageSelected(selectedIndex)
        }
        if (!smooth) {
            // Without smoothing there is a single scroll report exactly at the target, with offset
            // 0.
            scrollTo(selectedIndex.toFloat())
            indicators.forEach { it.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE) }
            return
        }
        animator = ValueAnimator.ofFloat(from.toFloat(), selectedIndex.toFloat()).apply {
            duration = 150
            addUpdateListener { scrollTo(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    indicators.forEach { it.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE) }
                }
            })
            start()
        }
    }

    private fun scrollTo(value: Float) {
        // Splits the value the way a pager reports a swipe. 1.6 gives position 1 and offset 0.6.
        // Sliding down from 3 to 1 passes 2.4, which gives position 2 and offset 0.4. The pixel
        // offset is always 0.
        val position = floor(value).toInt()
        indicators.forEach { it.onPageScrolled(position, value - position, 0) }
    }
}
