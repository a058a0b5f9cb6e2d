package com.valdaren.module_ui.widget.loading_animation

import android.content.res.Resources
import android.util.TypedValue

private val displayMetrics = Resources.getSystem().displayMetrics

/**
 * Uses system density and truncates. At density 2.75, 50.dp is 137.
 */
val Int.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), displayMetrics).toInt()
