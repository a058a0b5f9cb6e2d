/*
 * Initialises Fresco with default settings, which ImageLoader depends on.
 */
package com.valdaren.module_ui.widget.fresco_helper

import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco

object Phoenix {
    @JvmStatic
    fun init(context: Context) {
        Fresco.initialize(context)
    }
}
