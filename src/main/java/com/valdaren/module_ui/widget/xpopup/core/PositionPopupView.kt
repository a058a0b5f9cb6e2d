package com.valdaren.module_ui.widget.xpopup.core

import android.content.Context
import android.view.Gravity

/** A popup at the top of the window, offsetY below it, over an undimmed window. */
open class PositionPopupView(context: Context) : BasePopupView(context) {
    override val contentGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    override val shadowColor = 0
}
