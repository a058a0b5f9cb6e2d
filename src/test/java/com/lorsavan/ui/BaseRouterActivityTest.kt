/*
 * Checks that router events posted on the default EventBus, as React Native pages post them, are
 * acted on by a HomeActivity: a push opens an RNPageActivity once, a modal shows until it is
 * dismissed, and a lost token logs out. Each test starts TestBackend and builds the home activity
 * first. post drains the main looper, so the subscriber's work has run before any check.
 */
package com.lorsavan.ui

import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.JavaOnlyMap
import com.lorsavan.TestBackend
import com.valdaren.database.DAOManager
import com.valdaren.network.http.EventBusTokenLose
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ydk.navigation.page.RNPageActivity
import ydk.navigation.react.ModalOptionsData
import ydk.navigation.react.PushOptionsData
import ydk.navigation.react.RouterOptionsData

/** The router events that React Native pages post (ydk navigation) reach the home activity's BaseRouterActivity. */
@RunWith(RobolectricTestRunner::class)
class BaseRouterActivityTest {

    private lateinit var home: HomeActivity

    @Before
    fun start() {
        TestBackend.start(RuntimeEnvironment.getApplication())
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun stop() = TestBackend.stop()

    private fun post(event: Any) {
        EventBus.getDefault().post(event)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pushOpensTheNamedPageWithItsPropsOnceWithinTheDebounce() {
        post(PushOptionsData("UserInfoScreen", "c1", Bundle().apply { putString("userId", "2001") }))
        // The second push for the same screen comes at once, within the debounce, so only one
        // start may be recorded; the first push's props reach the intent as string extras.
        post(PushOptionsData("UserInfoScreen", "c1", Bundle()))

        val intent = shadowOf(home).nextStartedActivity
        assertNull(shadowOf(home).nextStartedActivity)
        assertEquals(RNPageActivity::class.java.name, intent.component!!.className)
        assertEquals("UserInfoScreen", intent.getStringExtra("Component"))
        assertEquals("2001", intent.getStringExtra("userId"))
        // Building the started page shows that the intent alone is enough for the page to mount a
        // ReactRootView as its content.
        val page = Robolectric.buildActivity(RNPageActivity::class.java, intent).setup().get()
        assertTrue(page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is ReactRootView)
    }

    @Test
    fun aModalShowsUntilDismissed() {
        post(ModalOptionsData("LoginScreen", JavaOnlyMap()))
        val modal = ShadowDialog.getLatestDialog()
        assertTrue(modal.isShowing)

        // dismissModal with no other options closes the modal that is showing.
        post(RouterOptionsData("dismissModal", null, null))
        assertFalse(modal.isShowing)
    }

    @Test
    fun aLostTokenLogsOutAndReturnsHome() {
        // Stores a login first, so the check below sees it cleared.
        TestBackend.loginApp("13800001001")

        post(EventBusTokenLose())

        assertNull(DAOManager.getInstance().loginServ.loginUserInfo)
        // The return home is started on the application, at tab index 0; a default of -1 makes a
        // missing extra fail the check.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        assertEquals(0, intent.getIntExtra("index", -1))
    }
}
