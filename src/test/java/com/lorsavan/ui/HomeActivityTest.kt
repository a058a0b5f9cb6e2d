/*
 * Drives HomeActivity in Robolectric against TestBackend, which starts before each test and stops
 * after it. While logged out, a tab tap opens the login modal. Once logged in, home connects MQTT
 * on its own, and pushes caused by other accounts through the back end reach it as badges, message
 * rows, a started call or a profile prompt. loggedInHome logs member 2001 in and waits for its
 * subscription, reserve has account 1001 book a meeting with 2001, and runMainLooperUntil polls
 * for results that come off the main thread.
 */
package com.lorsavan.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.Gson
import com.lorsavan.R
import com.lorsavan.TestBackend
import com.lorsavan.react.module.LoginCallModule
import com.lorsavan.react.module.NotificationModule
import com.lorsavan.ui.home.HomePagerAdapter
import com.lorsavan.ui.message.MessageAdapter
import com.valdaren.admire.widget.CompleteDataPopupView
import com.valdaren.api.entity.UserResult
import com.valdaren.live.LiveActivity
import com.valdaren.module_ui.LoginChangeEvent
import com.valdaren.mqtt.MqttEngine
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ydk.navigation.react.RouterOptionsData
import kotlin.concurrent.thread

/**
 * The home screen as the launcher opens it: the tabs' login gate, the live invite over its MQTT login, the badges and
 * the Message tab.
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun start() {
        TestBackend.start(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        TestBackend.stop()
    }

    /**
     * The tab views are the children of tabLayout's first child, taken by index.
     */
    private fun tab(home: HomeActivity, index: Int) = (home.tabLayout.getChildAt(0) as ViewGroup).getChildAt(index) as ViewGroup

    /**
     * Child 1 of a tab is its badge; a hidden badge reads as "", so only visible counts show up in
     * the checks.
     */
    private fun badge(home: HomeActivity, index: Int) = (tab(home, index).getChildAt(1) as TextView)
        .let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    /** Member 2001 logged in (token answered), then home, whose own MQTT login is awaited. */
    private fun loggedInHome(): Pair<HomeActivity, String> {
        val token = TestBackend.loginMember("13800002001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Home starts its MQTT login on its own; waiting for it here means pushes sent afterwards
        // are not missed.
        TestBackend.awaitMqtt("2001")
        return home to token
    }

    /** Member 1001 invites 2001 to a video meeting; answers 1001's token. */
    private fun reserve(): String = TestBackend.login("13800001001")["authInfo"].asJsonObject["token"].asString.also {
        // Booked with 1001's token for user 2001, so the back end notifies 2001 of it.
        TestBackend.call("POST", "fatelove/v1.0/pt/blind-date-reservations/action/createReservationOrder", it,
            """{"targetUserId":"2001","beginTimeRangeStr":"2030-01-01 20:00:00","payMoney":""}""")
    }

    @Test
    fun aLoggedOutTapOnMineOpensTheLoginModalThatTheLoginPageDismissesOnThatTab() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        tab(home, 3).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val modal = ShadowDialog.getLatestDialog()
        // The modal's content is a React root; its module name and its loginFrom prop tell which
        // page is shown and which tab asked for the login.
        val page = modal.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ReactRootView
        assertEquals("LoginScreen" to "mine", page.jsModuleName to page.appProperties!!.getString("loginFrom"))
        assertEquals(0 to 0, home.mainViewPager.currentItem to home.tabLayout.currentTab)

        // the JS login page hands the login to LoginModule, then dismisses the modal that it is shown in
        @Suppress("UNCHECKED_CAST")
        val answer = Gson().fromJson(TestBackend.login("13800002001"), Map::class.java) as Map<String, Any>
        // A fresh context stands for the JS side calling the module; the empty callbacks ignore
        // the outcome.
        LoginCallModule(ReactApplicationContext(home.application)).login(Arguments.makeNativeMap(answer), PromiseImpl({}, {}))
        EventBus.getDefault().post(RouterOptionsData("dismissModal", null, null))
        // Polls for up to 15 s instead of idling once; after the modal closes, the pager must be
        // on the tab that was tapped while logged out.
        TestBackend.runMainLooperUntil { !modal.isShowing }

        assertEquals(false, modal.isShowing)
        assertEquals(3 to 3, home.mainViewPager.currentItem to home.tabLayout.currentTab)
    }

    @Test
    fun aLoginLandsOnTheTabTappedBeforeAndConnectsMqttUntilLogout() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        tab(home, 2).performClick()

        // the login page stores the login and LoginModule announces it
        TestBackend.loginMember("13800002001")
        EventBus.getDefault().post(LoginChangeEvent("com.nutritionplan.login.change", 1001, null))
        // The login event alone must lead home to connect MQTT; the tab tapped before the login
        // stays selected.
        TestBackend.awaitMqtt("2001")
        assertTrue(MqttEngine.getMQttService().isConnected())
        assertEquals(2 to 2, home.mainViewPager.currentItem to home.tabLayout.currentTab)

        LoginCallModule.loginOut()
        TestBackend.runMainLooperUntil { !MqttEngine.getMQttService().isConnected() }
        assertFalse(MqttEngine.getMQttService().isConnected())
    }

    @Test
    fun anMqttInviteOpensTheCallAsCallee() {
        val (home, token) = loggedInHome()
        val caller = reserve()
        // 2001 lists the bookings made for it and sets the receive status of the first one to 1.
        val list = TestBackend.call("GET", "fatelove/v1.0/pt/blind-date-reservations/action/reservationMeList?pageNo=1&pageSize=9", token)
        val kid = list.asJsonObject["entities"].asJsonArray[0].asJsonObject["kid"].asString
        TestBackend.call("GET", "fatelove/v1.0/pt/blind-date-reservations/action/changeReceiveStatus?reservationId=$kid&receiveStatus=1", token)

        // The caller opens the room for that booking, which reaches 2001 as an MQTT invite.
        TestBackend.call("GET", "platform-im/v1.0/pt/live-activitys/action/createRoom?bespeakId=$kid", caller)

        var call: Intent? = null
        // Keeps the first start whose KEY_IS_RECONNECT extra is false. A start without that extra
        // reads as true and is passed over, and a call already found is never replaced by null.
        TestBackend.runMainLooperUntil {
            // not the start of a reconnect to a room left open (HomeActivity asks once, 2 s after it starts)
            call = shadowOf(home).nextStartedActivity?.takeUnless { it.getBooleanExtra(LiveActivity.KEY_IS_RECONNECT, true) } ?: call
            call != null
        }
        val intent = checkNotNull(call) { "no call opened" }
        assertEquals(LiveActivity::class.java.name, intent.component!!.className)
        // The call is opened for joining, for that booking, with 1001 as the other user.
        assertEquals(LiveActivity.TYPE_JOIN_APPLY, intent.getIntExtra(LiveActivity.KEY_JOIN_LIVE, 0))
        assertEquals(kid, intent.getStringExtra(LiveActivity.KEY_BESPEAK_ID))
        assertEquals("1001", (intent.getSerializableExtra(LiveActivity.KEY_OTHER_USER_RESULT) as UserResult).userId)
    }

    /**
     * Searches the view tree depth first, children in order, and returns the first
     * CompleteDataPopupView found, or null.
     */
    private fun ViewGroup.popup(): CompleteDataPopupView? = (0 until childCount).map { getChildAt(it) }
        .firstNotNullOfOrNull { it as? CompleteDataPopupView ?: (it as? ViewGroup)?.popup() }

    @Test
    fun anIncompleteProfileIsAskedForOnceTheUpdateCheckPasses() {
        // Clears 2001's monologue on the back end before the login, so the profile it serves is
        // incomplete.
        TestBackend.server.member("2001").monologue = null
        val (home, _) = loggedInHome()

        TestBackend.runMainLooperUntil { (home.window.decorView as ViewGroup).popup() != null }
        val progress = (home.window.decorView as ViewGroup).popup()?.completeData
        assertTrue("completion $progress", progress != null && progress < 100)
    }

    @Test
    fun theTabBadgesAndTheOpenMessageTabFollowThePushes() {
        val (home, _) = loggedInHome()
        tab(home, 2).performClick()
        // The Message fragment needs its view here, so tab 2 is opened first.
        val messages = (home.mainViewPager.adapter as HomePagerAdapter).getItem(2).requireView()
            .findViewById<RecyclerView>(R.id.message_rv).adapter as MessageAdapter
        val other = reserve()
        // A like from 1001 to 2001; with the booking this gives one meeting notice and one like
        // notice.
        TestBackend.call("GET", "fatelove/v1.0/pt/member-relation-likes/action/like?targetUserId=2001&type=1", other)
        // Polls until the Meet and Message badges both show 1 and the open list holds both
        // notices.
        TestBackend.runMainLooperUntil { badge(home, 1) + badge(home, 2) == "11" && messages.data.size == 2 }
        assertEquals(listOf("1", "1"), listOf(badge(home, 1), badge(home, 2)))
        // the open Message tab lists both as they arrive
        assertEquals(setOf("fatelove_meeting", "fatelove_like"), messages.data.map { it.messageType }.toSet())

        // the JS page marks the like read from React Native's native-modules thread
        var marked: Any? = null
        val like = messages.data.first { it.messageType == "fatelove_like" }.messageId
        // Runs markAsRead on another thread and joins it, as React Native's native-modules thread
        // would call it; its promise resolves with true.
        thread { NotificationModule(ReactApplicationContext(home.application)).markAsRead(like, PromiseImpl({ marked = it[0] }, {})) }.join()
        TestBackend.runMainLooperUntil { badge(home, 2) == "" }
        assertEquals(true to listOf("1", ""), marked to listOf(badge(home, 1), badge(home, 2)))

        // opening the Meet tab marks its notices read
        tab(home, 1).performClick()

        // Checked with no looper run, so opening the Meet tab clears its badge at once.
        assertEquals(listOf("", ""), listOf(badge(home, 1), badge(home, 2)))
    }
}
