/*
 * Java-callable wrappers that pass React Native page requests to Navigation unchanged: open a
 * page, open it as a modal, or build the Intent for the caller to start.
 */
package com.valdaren.module_ui.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import ydk.navigation.Navigation

/**
 * Opens React Native pages by name.
 */
object RNUtil {
    @JvmStatic
    @JvmOverloads
    fun openRNPage(context: Context?, name: String, args: Bundle? = null) {
        Navigation.openRNPage(context, name, args)
    }

    @JvmStatic
    fun openRNModal(context: Context?, name: String, args: Bundle?) {
        Navigation.openRNModal(context, name, args)
    }

    @JvmStatic
    fun openRNPageIntent(activity: Activity, name: String, args: Bundle?): Intent =
        Navigation.openRNPageIntent(activity, name, args)
}
