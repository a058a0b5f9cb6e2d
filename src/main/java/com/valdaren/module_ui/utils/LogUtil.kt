/*
 * Error logging under the given tag or the module's own; debugLogI logs info only when
 * BuildConfig.DEBUG is set.
 */
package com.valdaren.module_ui.utils

import android.util.Log
import com.lorsavan.BuildConfig

object LogUtil {
    private const val TAG = "module_ui"

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}

/**
 * Logs only in debug builds.
 */
fun debugLogI(tag: String, msg: String) {
    if (BuildConfig.DEBUG) {
        Log.i(tag, msg)
    }
}
