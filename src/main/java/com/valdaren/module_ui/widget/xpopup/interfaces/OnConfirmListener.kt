/*
 * Called by a confirm popup's confirm button, before the popup dismisses.
 */
package com.valdaren.module_ui.widget.xpopup.interfaces

fun interface OnConfirmListener {
    fun onConfirm()
}
