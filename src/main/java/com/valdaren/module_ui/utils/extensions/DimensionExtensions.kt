/*
 * Converts dp and sp to pixels and reads screen and bar sizes from the system display metrics;
 * integer results round to the nearest pixel by adding 0.5 before truncating.
 */
package com.valdaren.module_ui.utils.extensions

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue

// Sizes use the system display metrics, so they need no Context.
private val displayMetrics get() = Resources.getSystem().displayMetrics

/**
 * Example: 3 dp at density 2.625 gives 7.875; adding 0.5 gives 8.375, which truncates to 8.
 */
fun dp2px(dp: Int): Int = (dp * displayMetrics.density + 0.5f).toInt()

fun dp2px(dp: Float): Float = dp * displayMetrics.density

@JvmName("intDp2px")
fun Int.dp2px(): Int = dp2px(this)

@JvmName("floatDp2px")
fun Float.dp2px(): Int = (dp2px(this) + 0.5f).toInt()

fun sp2px(sp: Int): Int = (sp * displayMetrics.scaledDensity + 0.5f).toInt()

fun SCREEN_WIDTH(): Int = displayMetrics.widthPixels

fun SCREEN_HEIGHT(): Int = displayMetrics.heightPixels

fun STATUS_BAR_HEIGHT(): Int {
    val resources = Resources.getSystem()
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    // A missing status_bar_height resource gives 0 instead of throwing.
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

/**
 * Height of the activity theme's action bar, 0 when the theme sets none.
 */
fun ACTION_BAR_HEIGHT(activity: Activity): Float {
    val value = TypedValue()
    return if (activity.theme.resolveAttribute(android.R.attr.actionBarSize, value, true))
        TypedValue.complexToDimension(value.data, activity.resources.displayMetrics) else 0f
}
