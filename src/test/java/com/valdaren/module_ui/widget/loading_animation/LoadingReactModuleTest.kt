/*
 * Hosts the module in a ReactApplicationContext resumed with a real activity. It calls show twice
 * and hide once, and counts each promise resolution.
 */
package com.valdaren.module_ui.widget.loading_animation

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.valdaren.module_ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** React Native's NPLoadingWindowsModule shows the loading dialog with the given title and hides it again, settling each call. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingReactModuleTest {

    @Test
    fun showDisplaysTheTitleAndHideDismisses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val reactContext = ReactApplicationContext(activity.application)
        // onHostResume sets this activity as the context's current activity.
        reactContext.onHostResume(activity)
        val module = LoadingReactModule(reactContext)

        var settled = 0
        // Only resolve is counted; the reject callback is null.
        module.show(JavaOnlyMap.of("loadingTitle", "正在加载"), PromiseImpl({ settled++ }, null))
        module.show(JavaOnlyMap.of("loadingTitle", "正在保存", "cancelable", true), PromiseImpl({ settled++ }, null))
        // The dialog work is posted to the main looper and runs here.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as LoadingDialog
        assertTrue(dialog.isShowing)
        // the first is dismissed by the second
        assertEquals(listOf(false, true), ShadowDialog.getShownDialogs().map { it.isShowing })
        // The showing dialog carries the second title.
        assertEquals("正在保存", dialog.findViewById<TextView>(R.id.loading_animation_text).text.toString())

        module.hide(PromiseImpl({ settled++ }, null))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // Two shows and one hide, each resolved once.
        assertEquals(3, settled)
    }
}
