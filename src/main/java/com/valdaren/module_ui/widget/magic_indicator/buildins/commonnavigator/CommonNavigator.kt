/*
 * Builds its views in onAttachToMagicIndicator, which MagicIndicator calls when this becomes its
 * navigator, so the adapter must be set first. A horizontal scroll view holds a frame layer with
 * the indicator below and the titles row above it. Each layout records the title bounds into
 * positions and passes them to the indicator; while idle it replays the current page, so the
 * indicator and the scroll offset match the new bounds. Pager callbacks go on to the indicator and
 * the titles, and onPageScrolled also scrolls the row.
 */
package com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.valdaren.module_ui.widget.magic_indicator.abs.IPagerNavigator
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.model.PositionData

/**
 * Copy of MagicIndicator's CommonNavigator: the adapter's titles in a row over its indicator,
 * both following the pager; the row scrolls sideways to keep the current title in the middle.
 */
class CommonNavigator(context: Context?) : FrameLayout(context), IPagerNavigator {
    /**
     * Read only in onAttachToMagicIndicator, so setting it later has no effect until the navigator
     * is attached again.
     */
    var adapter: CommonNavigatorAdapter? = null
    private val scrollView = HorizontalScrollView(context)
    private val titleContainer = LinearLayout(context)
    private val titles = ArrayList<IPagerTitleView>()
    private val positions = ArrayList<PositionData>()
    private var indicator: IPagerIndicator? = null
    /**
     * The last selected page, which onLayout replays so the indicator and the scroll offset follow
     * new title bounds.
     */
    private var current = 0
    private var scrollState = ViewPager.SCROLL_STATE_IDLE

    override fun onAttachToMagicIndicator() {
        // Clearing first lets a repeat attach rebuild the views rather than duplicate them;
        // without an adapter the navigator stays empty.
        removeAllViews()
        scrollView.removeAllViews()
        titleContainer.removeAllViews()
        titles.clear()
        val adapter = adapter ?: return
        val layer = FrameLayout(context)
        indicator = adapter.getIndicator(context)
        (indicator as? View)?.let { layer.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        for (i in 0 until adapter.getCount()) {
            val title = adapter.getTitleView(context, i)
            titles.add(title)
            // Each title view must also be a View, or this cast fails.
            titleContainer.addView(title as View, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        }
        layer.addView(titleContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        scrollView.isHorizontalScrollBarEnabled = false
        scrollView.addView(layer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(scrollView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Rebuilt on every layout from the title bounds inside titleContainer, which sits at the
        // layer's origin, the same space the indicator draws in.
        positions.clear()
        for (i in 0 until titleContainer.childCount) {
            val v = titleContainer.getChildAt(i)
            positions.add(PositionData(v.left, v.top, v.right, v.bottom))
        }
        indicator?.onPositionDataProvide(positions)
        // Only while idle, so a layout during a swipe does not make the indicator and the row jump
        // back to the current page.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageSelected(current)
            onPageScrolled(current, 0f, 0)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        titles.forEachIndexed { i, title ->
            when (i) {
                // At position 1 with offset 0.3, title 1 gets onLeave(0.3) and title 2 gets
                // onEnter(0.3); every other title is treated as fully left with 1f.
                position -> title.onLeave(i, titles.size, positionOffset, true)
                position + 1 -> title.onEnter(i, titles.size, positionOffset, true)
                else -> title.onLeave(i, titles.size, 1f, true)
            }
        }
        // Before the first layout there are no bounds, so the row cannot scroll yet.
        if (positions.isEmpty()) return
        val from = positions[position.coerceIn(0, positions.size - 1)].horizontalCenter()
        // coerceIn keeps the next index inside the list on the last page, where from and to are
        // the same title.
        val to = positions[(position + 1).coerceIn(0, positions.size - 1)].horizontalCenter()
        // Puts the point between the two title centres in the middle of the view: centres 100 and
        // 300, offset 0.5 and width 200 scroll to 100. HorizontalScrollView clamps negative or
        // too-large values to its range.
        scrollView.scrollTo((from + (to - from) * positionOffset - width / 2f).toInt(), 0)
    }

    override fun onPageSelected(position: Int) {
        current = position
        titles.forEachIndexed { i, title ->
            if (i == position) title.onSelected(i, titles.size) else title.onDeselected(i, titles.size)
        }
        indicator?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Recorded so that onLayout knows whether a swipe is in progress.
        scrollState = state
        indicator?.onPageScrollStateChanged(state)
    }
}
