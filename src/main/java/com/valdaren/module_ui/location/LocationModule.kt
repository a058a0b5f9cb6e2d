/*
 * Exposes two methods that JavaScript calls to close the address picker or to send it data. Each
 * method wraps its argument in a runnable and posts that runnable to the UI thread, because React
 * Native calls bridge methods off the main thread.
 */
package com.valdaren.module_ui.location

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil

class LocationModule(reactContext: ReactApplicationContext) : //定义module
    ReactContextBaseJavaModule(reactContext) {

    @ReactMethod
    fun RNPushToNativeControllerWithEventTOClose(
        message: String,
        promise: Promise
    ) {
        val runnable = CloseRunnable(message)
        UiThreadUtil.runOnUiThread(runnable)
    }

    @ReactMethod
    fun RNPushToNativeControllerWithEvent(
        data: ReadableMap?,
        promise: Promise
    ) {
        val runnable = PushRunnable(data)
        UiThreadUtil.runOnUiThread(runnable)
    }

    /**
     * JavaScript finds this module by this string, so renaming it breaks the callers.
     */
    override fun getName(): String {
        return "NPTakeViewManager"
    }

}
