/*
 * Describes one guide page through chained setters that GuideLayout reads: a list of highlights,
 * an optional layout resource and a cancel-on-tap flag, which starts true.
 */
package com.valdaren.module_ui.widget.newbie_guide.model

import android.graphics.RectF
import android.view.View
import androidx.annotation.LayoutRes

/** One page of a guide: its highlights, an optional full-window layout, and whether a tap anywhere closes it. */
class GuidePage {
    internal val highLights = ArrayList<HighLight>()
    internal var layoutRes = 0
    internal var everywhereCancelable = true
    internal val backgroundColor = 0xB2000000.toInt()

    /**
     * A view highlight with no rounding or padding.
     */
    fun addHighLight(view: View, shape: HighLight.Shape, relativeGuide: RelativeGuide?) =
        addHighLight(view, shape, 0, 0, relativeGuide)

    /**
     * The view is measured each time GuideLayout builds the page, not when it is added here.
     */
    fun addHighLight(view: View, shape: HighLight.Shape, round: Int, padding: Int, relativeGuide: RelativeGuide?) =
        apply { highLights.add(HighLight(view, null, round, padding, relativeGuide)) }

    /**
     * The rectangle is used as given, with no padding, in window coordinates.
     */
    fun addHighLight(rectF: RectF, shape: HighLight.Shape, round: Int, relativeGuide: RelativeGuide?) =
        apply { highLights.add(HighLight(null, rectF, round, 0, relativeGuide)) }

    fun setLayoutRes(@LayoutRes resId: Int) = apply { layoutRes = resId }

    fun setEverywhereCancelable(cancelable: Boolean) = apply { everywhereCancelable = cancelable }

    companion object {
        @JvmStatic
        fun newInstance() = GuidePage()
    }
}
