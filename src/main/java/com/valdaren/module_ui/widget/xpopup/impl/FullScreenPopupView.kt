/*
 * Gives the content the whole window on both axes over an undimmed background; the size limits
 * stay 0, so nothing caps it.
 */
package com.valdaren.module_ui.widget.xpopup.impl

import android.content.Context
import android.view.ViewGroup
import com.valdaren.module_ui.widget.xpopup.core.BasePopupView

/** A popup that fills the window. */
open class FullScreenPopupView(context: Context) : BasePopupView(context) {
    override val shadowColor = 0
    override fun getPopupWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getPopupHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
}
