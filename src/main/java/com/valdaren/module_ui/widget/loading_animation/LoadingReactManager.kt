/*
 * Exposes LoadingAnimatedView to React Native as a native view component, building a fresh view
 * and logging for each element JavaScript creates.
 */
package com.valdaren.module_ui.widget.loading_animation

import android.util.Log

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext

class LoadingReactManager : SimpleViewManager<LoadingAnimatedView>() {
    override fun createViewInstance(reactContext: ThemedReactContext): LoadingAnimatedView {
        LoadingAnimatedView(reactContext).apply {
            Log.i("LoadingModule", "createViewInstance")
            return this
        }

    }

    override fun getName(): String {
        // JavaScript must use this exact name to render the view.
        return "NPLoadingModule"
    }

}
