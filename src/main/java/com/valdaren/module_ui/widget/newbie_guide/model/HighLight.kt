package com.valdaren.module_ui.widget.newbie_guide.model

import android.graphics.RectF
import android.view.View

/**
 * A hole in a guide page's dim with corners of radius [round]: over a view (grown by padding on
 * each side, in window coordinates) or over a given rectangle.
 */
class HighLight internal constructor(
    private val view: View?,
    private val rectF: RectF?,
    val round: Int,
    private val padding: Int,
    val relativeGuide: RelativeGuide?
) {
    enum class Shape {
        ROUND_RECTANGLE
    }

    fun getRectF(): RectF {
        rectF?.let { return it }
        val location = IntArray(2)
        view!!.getLocationInWindow(location)
        return RectF((location[0] - padding).toFloat(), (location[1] - padding).toFloat(),
            (location[0] + view.width + padding).toFloat(), (location[1] + view.height + padding).toFloat())
    }
}
