/*
 * A FrameLayout that holds one navigator as a full-size child and passes the three pager callbacks
 * on to it; with no navigator set, the callbacks are dropped. ViewPagerHelper or
 * FragmentContainerHelper calls these methods.
 */
package com.valdaren.module_ui.widget.magic_indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.valdaren.module_ui.widget.magic_indicator.abs.IPagerNavigator

/** Copy of MagicIndicator: shows its navigator and passes the pager's callbacks on to it. */
class MagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var navigator: IPagerNavigator? = null
        set(value) {
            // Setting the same instance again is a no-op, so its views are not rebuilt.
            if (field === value) return
            field = value
            removeAllViews()
            // A navigator that is not a View is still kept and gets callbacks, but it is neither
            // shown nor told onAttachToMagicIndicator; setting null only removes the old
            // navigator's view.
            if (value is View) {
                addView(value, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                value.onAttachToMagicIndicator()
            }
        }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    fun onPageSelected(position: Int) {
        navigator?.onPageSelected(position)
    }

    fun onPageScrollStateChanged(state: Int) {
        navigator?.onPageScrollStateChanged(state)
    }
}
