package com.valdaren.module_ui.widget.tablayout.listener

import androidx.annotation.DrawableRes

/** A tab of CommonTabLayout: its title, and its icons from resources, or from files when [isLocalFileIcon]. */
interface CustomTabEntity {
    fun getTabTitle(): String

    @DrawableRes
    fun getTabSelectedIcon(): Int

    @DrawableRes
    fun getTabUnselectedIcon(): Int

    fun getTabSelectedPath(): String

    fun getTabUnSelectedPath(): String

    fun isLocalFileIcon(): Boolean

    /** false hides the title under the icon. */
    fun showText(): Boolean
}
