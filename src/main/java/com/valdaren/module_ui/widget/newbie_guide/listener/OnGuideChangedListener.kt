package com.valdaren.module_ui.widget.newbie_guide.listener

import com.valdaren.module_ui.widget.newbie_guide.core.Controller

interface OnGuideChangedListener {
    /** The first page has come up. */
    fun onShowed(controller: Controller)

    /** The last page has gone. */
    fun onRemoved(controller: Controller)
}
