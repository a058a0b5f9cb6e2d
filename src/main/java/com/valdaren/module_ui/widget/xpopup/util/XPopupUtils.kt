/*
 * Reads the display's width in pixels from the context's resources.
 */
package com.valdaren.module_ui.widget.xpopup.util

import android.content.Context

object XPopupUtils {
    @JvmStatic
    fun getWindowWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
