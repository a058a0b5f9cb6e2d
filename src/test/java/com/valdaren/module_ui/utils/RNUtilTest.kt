/*
 * Opens a page through RNUtil.openRNPage from a bare activity and inspects the intent Robolectric
 * recorded. It checks the target class, the page name, the withmodal flag and the props copied as
 * extras.
 */
package com.valdaren.module_ui.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ydk.navigation.page.RNPageActivity

/** A native screen opens a React Native page: RNPageActivity with the page name ("Component") and the props as extras. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RNUtilTest {

    @Test
    fun openRNPageStartsThePageWithItsNameAndProps() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        RNUtil.openRNPage(activity, "WebViewScreen", Bundle().apply { putString("headerTitle", "Banner") })

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RNPageActivity::class.java.name, intent.component!!.className)
        assertEquals("WebViewScreen", intent.getStringExtra("Component"))
        // Read with a default of true, so passing proves the extra is present and false.
        assertEquals(false, intent.getBooleanExtra("withmodal", true))
        assertEquals("Banner", intent.getStringExtra("headerTitle"))
    }
}
