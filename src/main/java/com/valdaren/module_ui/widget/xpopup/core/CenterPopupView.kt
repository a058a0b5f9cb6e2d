package com.valdaren.module_ui.widget.xpopup.core

import android.content.Context
import com.valdaren.module_ui.widget.xpopup.util.XPopupUtils

/** A popup in the middle of the window, at most 86% of its width unless [getMaxWidth] says otherwise. */
open class CenterPopupView(context: Context) : BasePopupView(context) {
    override fun getMaxWidth(): Int = (XPopupUtils.getWindowWidth(context) * .86f).toInt()
}
