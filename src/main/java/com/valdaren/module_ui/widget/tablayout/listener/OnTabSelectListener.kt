package com.valdaren.module_ui.widget.tablayout.listener

interface OnTabSelectListener {
    fun onTabSelect(position: Int)

    /** The selected tab was tapped again. */
    fun onTabReselect(position: Int)
}
