package com.valdaren.module_ui.widget.banner.transformers

import android.view.View
import androidx.viewpager.widget.ViewPager

/** Pages slide side by side, unscaled and opaque. */
class DefaultPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.alpha = 1f
        page.scaleX = 1f
        page.scaleY = 1f
        page.translationX = 0f
    }
}
