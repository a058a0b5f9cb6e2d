/*
 * Gets the tapped list item's position and text before the list dismisses.
 */
package com.valdaren.module_ui.widget.xpopup.interfaces

fun interface OnSelectListener {
    fun onSelect(position: Int, text: String)
}
