/*
 * Gives React Native a module named SharePopupModule. Its showShareWindow method reads an options
 * map and converts the "sharemodel" entry into a CusShareModel. It then builds a SharePopupWindow
 * on the current activity's UI thread and gives it the model, the promise and the QR-code flag.
 */
package com.valdaren.module_ui.widget.share

import android.content.Context
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import ydk.react.ReactUtils

class SharePopupModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "SharePopupModule"
    }

    @ReactMethod
    fun showShareWindow(data: ReadableMap, promise: Promise) {
        // When the key is absent, the QR code is hidden by default (true).
        val hasHideCode = if (data.hasKey("shouldHideQRCode")) data.getBoolean("shouldHideQRCode") else true
        var shareModel: CusShareModel? = null
        if (data.hasKey("sharemodel")) {
            shareModel = ReactUtils.mapToObject(data.getMap("sharemodel"), CusShareModel::class.java)
        }
        // If "sharemodel" is missing or converts to null, no window is opened.
        shareModel?.let {
            showShareWindow(it, hasHideCode, promise)
        }
    }

    private fun showShareWindow(model: CusShareModel, shouldHideQrCode: Boolean, promise: Promise) {
        Log.i("test_share", Thread.currentThread().name);
        Log.i("test_share", "current acty " + currentActivity);
        val eventName = model.eventName
        
        // The window is built on the UI thread, and nothing is shown when there is no current
        // activity.
        currentActivity?.runOnUiThread() {
                val popupWindow = SharePopupWindow(currentActivity as Context)
                popupWindow.from(true)
                popupWindow.promise(promise)
                popupWindow.shareModel(model)
                // An event name is passed on only when it is non-null and non-empty, so "" is
                // skipped.
                if (eventName?.isNotEmpty() == true) {
                    popupWindow.eventName(eventName)
                }
                popupWindow.shouldHideQRCode(shouldHideQrCode)
                popupWindow.dismissOnTouchOutside(true)
                popupWindow.showPopupWindow()
            }
        }
}
