/*
 * Called by a confirm popup's cancel button, before the popup dismisses.
 */
package com.valdaren.module_ui.widget.xpopup.interfaces

fun interface OnCancelListener {
    fun onCancel()
}
