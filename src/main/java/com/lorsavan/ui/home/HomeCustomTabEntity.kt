/*
 * Fits a title, two icon resource ids and a show-text flag to the CustomTabEntity interface that
 * the tab layout widget reads.
 */
package com.lorsavan.ui.home

import com.valdaren.module_ui.widget.tablayout.listener.CustomTabEntity

class HomeCustomTabEntity(
    var title: String,
    var selectedIcon: Int = 0,
    var unSelectedIcon: Int = 0,
    var isShowText: Boolean = true
) : CustomTabEntity {

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

    /**
     * The path getters return empty strings and isLocalFileIcon returns false, so a tab only
     * reports resource icons.
     */
    override fun getTabSelectedPath(): String {
        return ""
    }

    override fun getTabUnSelectedPath(): String {
        return ""
    }

    override fun isLocalFileIcon(): Boolean {
        return false
    }

    override fun showText(): Boolean {
        return isShowText
    }

}
