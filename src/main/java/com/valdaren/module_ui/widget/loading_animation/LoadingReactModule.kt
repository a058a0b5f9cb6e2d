/*
 * React Native module that lets JavaScript show and hide a LoadingDialog over the current
 * activity. show reads the optional keys "loadingTitle" and "cancelable", then on the UI thread
 * replaces any earlier dialog with a new one. hide dismisses the stored dialog. Both resolve their
 * promise right away rather than after the UI-thread work.
 */
package com.valdaren.module_ui.widget.loading_animation

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class LoadingReactModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    internal var mLoadingDialog: LoadingDialog? = null
    @ReactMethod
    fun show(data: ReadableMap?,promise: Promise) {
        // With null data no dialog is shown, but the promise is still resolved.
        if (data != null) {
            val hasTitle = data.hasKey("loadingTitle")
            val hasCancelable = data.hasKey("cancelable")
            // Without the keys, the dialog is not cancelable and has no title.
            var cancelable = false
            var title: String? = null
            // If there is no current activity, nothing is shown.
            currentActivity?.runOnUiThread {

                if (hasCancelable) {
                    cancelable = data.getBoolean("cancelable")
                }
                if (hasTitle) {
                    title = data.getString("loadingTitle")
                }
                // Only the latest dialog is kept, and that is the one hide dismisses; an earlier
                // one is dismissed here.
                mLoadingDialog?.dismiss()
                mLoadingDialog = LoadingDialog(currentActivity!!).showDialog {
                    cancelable(cancelable)
                    loadingText(title)
                }

            }

        }
        // This can resolve before the posted UI work has run.
        promise.resolve(null)
    }
    @ReactMethod
    fun hide(promise: Promise) {
        currentActivity?.runOnUiThread {
            mLoadingDialog?.dismiss()
        }
        promise.resolve(null)
    }

    override fun getName(): String {
        return "NPLoadingWindowsModule"
    }
}
