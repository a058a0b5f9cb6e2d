package com.valdaren.module_ui.utils

import android.app.Application
import android.util.Log
import org.json.JSONObject

/**
 * Analytics events. The GrowingIO SDK is not served, so events go to the log, tagged with the
 * channel and user they belong to.
 */
object GrowingIOUtil {
    private const val TAG = "GrowingIO"
    private var mChannel = ""
    private var mUserId: String? = null
    private var mDebug = false

    @JvmStatic
    fun initConfig(application: Application, channel: String, debug: Boolean) {
        mChannel = channel
        mDebug = debug
    }

    @JvmStatic
    fun setUserId(userId: String?) {
        mUserId = userId
    }

    @JvmStatic
    @JvmOverloads
    fun track(eventName: String, variables: JSONObject? = null) {
        if (mDebug) {
            Log.i(TAG, "$eventName ${variables ?: ""} channel=$mChannel user=${mUserId ?: ""}")
        }
    }
}
