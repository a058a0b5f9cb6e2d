/*
 * A pager adapter whose pages are the given views themselves, each view serving as its own key.
 */
package com.lorsavan.ui.views

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Shows the already inflated intro pages, one per position, in list order.
 */
class FeaturePageAdapter(private val pages: ArrayList<FeatureIntroPage>) : PagerAdapter() {

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A view can have only one parent, and adding one that already has a parent throws.
        // destroyItem must therefore remove a page before it can be added again.
        container.addView(pages[position])
        return pages[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
