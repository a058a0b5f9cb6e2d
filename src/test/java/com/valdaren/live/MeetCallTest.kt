/*
 * Each test sets up reservations and logins through the helpers at the bottom and opens real
 * fragments or LiveActivity under Robolectric. It then polls with waitFor until the app's views,
 * the recorded MQTT messages or the second engine's callbacks reach the expected state. Tokens are
 * kept per user in one map: appLogin stores the app's token, and http reuses whatever token is
 * there. It logs in as the other phone only when no token is stored. start must run before any
 * helper, since every helper reaches TestBackend. The call tests end by taking LiveActivity
 * through pause, stop and destroy and destroying each second engine.
 */
package com.valdaren.live

import android.Manifest.permission
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonParser
import com.lorsavan.TestBackend
import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.api.entity.LiveInviteResult
import com.valdaren.api.entity.TokenResult
import com.valdaren.live.adapter.MyAppointmentAdapter
import com.valdaren.live.utils.userTokenToLiveParamModel
import com.valdaren.mqtt.MqttEngine
import com.valdaren.mqtt.listenter.Observer
import com.valdaren.mqtt.listenter.RequestCallbackWrapper
import com.valdaren.rtc.LLWebRtcImp
import com.valdaren.rtc.LLWebRtcListener
import com.valdaren.rtc.model.LLChartUserModel
import com.alivc.rtc.AliRtcEngine
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * The meet tab and the video call against the back-end stand-in and the local MQTT broker. The app is one user; the
 * other side of a call is played by the test over HTTP, MQTT and a second RTC engine, as another phone would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeetCallTest {
    /**
     * Read on each use, so it names the application Robolectric made for the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Maps user id to token. Once appLogin has stored the app's token for a user, http sends that
     * same token for the user too, so calls made after appLogin go out as the app's login.
     */
    private val tokens = mutableMapOf<String, String>()
    /**
     * Every client that subscribe opens, kept so stop can disconnect it.
     */
    private val clients = mutableListOf<MqttClient>()
    private val gson = Gson()

    @Before
    fun start() {
        TestBackend.start(app)
        Utils.init(app)
        // Granted up front, so code that checks for camera, microphone or storage permission finds
        // them already granted.
        shadowOf(app).grantPermissions(permission.CAMERA, permission.RECORD_AUDIO,
            permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)
        // Robolectric plays a sound only when told its length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.ring}"),
            ShadowMediaPlayer.MediaInfo(500, 0))
    }

    @After
    fun stop() {
        // Subscribers are disconnected while TestBackend is still running.
        clients.forEach { it.disconnect() }
        TestBackend.stop()
    }

    @Test
    fun acceptedAppointmentAppearsInBothListsPagedTenAtATime() {
        // Ten refused reservations plus the accepted one make eleven rows, one more than a page of
        // ten. All eleven are present only after the second page loads.
        repeat(10) { reservation(receiveStatus = 2) }
        val kid = reservation()
        appLogin(A)
        val mine = show(MyAppointmentFragment.newInstance())
        waitForRows(mine) { it.size == 10 }
        // the short last page is shown too
        mine.requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(10)
        val myRow = waitForRows(mine) { it.size == 11 }.single { it.kid == kid }
        // On A's side the accepted reservation has bespeakStatus 3 and B as target. On B's side,
        // further down, the same kid shows 3 with A as userId.
        assertEquals(listOf(3, B), listOf(myRow.bespeakStatus, myRow.targetUserId))
        // the rows' countdown timer stops with the list
        val adapter = mine.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
        mine.parentFragmentManager.beginTransaction().remove(mine).commitNow()
        // Reads the adapter's private mTimer by reflection, so renaming that field breaks this
        // test. java.util.Timer.schedule throws IllegalStateException once the timer is cancelled,
        // which shows that removing the fragment cancelled it.
        val timer = MyAppointmentAdapter::class.java.getDeclaredField("mTimer").apply { isAccessible = true }.get(adapter) as Timer
        assertThrows(IllegalStateException::class.java) { timer.schedule(object : TimerTask() { override fun run() {} }, 0) }

        // Logging in as B replaces the app's user and B's stored token, so the list is now read
        // from B's side.
        appLogin(B)
        val toMe = show(ReservationMeFragment.newInstance())
        waitForRows(toMe) { it.size == 10 }
        toMe.requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(10)
        val rowToMe = waitForRows(toMe) { it.size == 11 }.single { it.kid == kid }
        assertEquals(listOf(3, A), listOf(rowToMe.bespeakStatus, rowToMe.userId))
    }

    @Test
    fun theMeetTabsHeaderRowSitsWholeBelowItsTopPadding() {
        appLogin(A)
        val header = show(MeetFragment.newInstance()).requireView().findViewById<ViewGroup>(R.id.vpPoster)
        // Runs the layout passes posted to the main looper, so top, bottom and height are measured
        // values.
        shadowOf(Looper.getMainLooper()).idle()

        for (row in listOf(header.findViewById<View>(R.id.magicIndicator), header.findViewById<View>(R.id.tvEdit))) {
            // Each row must have a height and lie wholly between the header's top and bottom
            // padding. On failure the message shows the row's span and the header height.
            assertTrue("${row.top}..${row.bottom} in ${header.height}",
                row.height > 0 && row.top >= header.paddingTop && row.bottom <= header.height - header.paddingBottom)
        }
    }

    @Test
    fun callerCallsCalleeConnectsBothTalkAndTheCallerHangsUp() {
        val kid = reservation()
        appLogin(A, mqtt = true)
        val calleeTopic = subscribe(B)
        val list = show(MyAppointmentFragment.newInstance())
        // Only one reservation exists in this test, so the row at position 0 is its row.
        waitForRows(list) { it.isNotEmpty() }
        list.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.tvCall).performClick()
        // Robolectric records a started activity instead of launching it. The intent stays null
        // until the click's work has run, so it is polled.
        val intent = waitFor { shadowOf(list.requireActivity()).nextStartedActivity }
        // Building LiveActivity from the recorded intent gives the test the controller it later
        // takes through pause, stop and destroy.
        val caller = Robolectric.buildActivity(LiveActivity::class.java, intent).setup()
        val live = caller.get()
        waitFor { live.findViewById<View>(R.id.callView).takeIf { it.isShown } }
        // toType gives null for messages whose cmd is not 50000, so firstOrNull skips them.
        waitFor { calleeTopic.firstOrNull { toType(it) == MsgTypeEnum.USER_INVITE_ROOM.code } }

        // B's engine joins the channel first and starts publishing only after B has agreed.
        val callee = Callee(B, kid)
        // agreeType=3 lets the call go on; refusedInviteShowsTheEndView sends 4 for a refusal.
        http(B, "GET", "platform-im/v1.0/pt/live-activitys/action/userAgree?agreeType=3&bespeakId=$kid")
        callee.rtc.localPublish()
        http(B, "GET", "platform-im/v1.0/pt/live-activitys/action/user-to-seat?bespeakId=$kid&isReconnect=0")
        waitFor { live.findViewById<View>(R.id.liveCallView).takeIf { it.isShown } }
        // remoteVideo stays null until B's engine reports a stream with a surface view, so this
        // waits for A's video to reach B.
        waitFor { callee.remoteVideo }

        // the countdown is shared: the lower of the two sides wins
        callee.rtc.sendMediaExtensionMsg(100)
        // A value of 100 s from B must show as at most 100 on A's screen. The lower bound of 90
        // leaves room for the looper clock that waitFor advances while the message travels.
        waitFor { secondsShown(live).takeIf { it in 90..100 } }

        live.findViewById<View>(R.id.tvExit).performClick()
        // The exit asks for confirmation first, and the close message to B is awaited only after
        // that.
        confirmPopup(live)
        waitFor { live.isFinishing.takeIf { it } }
        waitFor { calleeTopic.firstOrNull { toType(it) == MsgTypeEnum.USER_CLOSE_ROOM.code } }
        caller.pause().stop().destroy()
        callee.rtc.destroy()
    }

    @Test
    fun calleeGetsTheInviteOverMqttConnectsAndSeesTheEndPopup() {
        val kid = reservation()
        appLogin(B, mqtt = true)
        val invites = mutableListOf<String>()
        // Adds a second observer, named test, on the app's MQTT service; it collects every payload
        // the app receives.
        MqttEngine.getMQttService().attachMqttMessageObserve("test", Observer { invites += it })
        // A creates the room over HTTP, so the invite reaches B's app only through MQTT. The
        // answer is kept for its activityInfo kid.
        val room = http(A, "GET", "platform-im/v1.0/pt/live-activitys/action/createRoom?bespeakId=$kid")
        val invite = waitFor { invites.firstOrNull { toType(it) == MsgTypeEnum.USER_INVITE_ROOM.code } }
        // The invite's msgContent holds the LiveInviteResult that supplies the bespeakId and the
        // calling user for the screen.
        val content = gson.fromJson(event(invite)["msgContent"], LiveInviteResult::class.java)
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Starting from a plain FragmentActivity only records the intent, and the test then builds
        // LiveActivity from it.
        LiveActivity.start(home, LiveActivity.TYPE_JOIN_APPLY, content.activityInfo!!.bespeakId!!, content.fromUser)
        val activity = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val live = activity.get()
        waitFor { live.findViewById<View>(R.id.liveRingView).takeIf { it.isShown } }

        live.findViewById<View>(R.id.tvConnect).performClick()
        // Callee plays A here; nothing in the class ties it to either side.
        val caller = Callee(A, kid)
        // A must be in the channel before it publishes.
        waitFor { caller.joined.takeIf { it } }
        caller.rtc.localPublish()
        http(A, "GET", "platform-im/v1.0/pt/live-activitys/action/user-to-seat?bespeakId=$kid&isReconnect=0")
        waitFor { live.findViewById<View>(R.id.liveCallView).takeIf { it.isShown } }
        waitFor { caller.remoteVideo }

        // activityId is the kid inside activityInfo of the createRoom answer, not the reservation
        // kid.
        http(A, "GET", "platform-im/v1.0/pt/live-activitys/action/exit-room?activityId=${room["activityInfo"].asJsonObject["kid"].asString}")
        // Waits for the end popup by its text; findViewWithText accepts any view whose text
        // contains it.
        waitFor { live.window.decorView.findViewWithText("对方终止了本次视频见面") }
        confirmPopup(live)
        // Confirming the popup has finished the screen within the second of looper time that
        // confirmPopup runs.
        assertTrue(live.isFinishing)
        activity.pause().stop().destroy()
        caller.rtc.destroy()
    }

    @Test
    fun aPublishWaitingForTheChannelStopsWhenTheChannelIsLeft() {
        val rtc = LLWebRtcImp(app)
        // The publish is requested before any channel has been joined.
        rtc.localPublish()
        rtc.leaveChannel()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Duration.ZERO is what the paused main looper reports when no task is queued. So after
        // five seconds, nothing from the publish is left scheduled.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
        rtc.destroy()
    }

    @Test
    fun refusedInviteShowsTheEndView() {
        val kid = reservation()
        appLogin(A, mqtt = true)
        http(A, "GET", "platform-im/v1.0/pt/live-activitys/action/createRoom?bespeakId=$kid")
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // TYPE_JOIN_CALLING with a null user opens the caller's screen without the other user.
        LiveActivity.start(home, LiveActivity.TYPE_JOIN_CALLING, kid, null)
        val activity = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val live = activity.get()
        waitFor { live.findViewById<View>(R.id.callView).takeIf { it.isShown } }

        http(B, "GET", "platform-im/v1.0/pt/live-activitys/action/userAgree?agreeType=4&bespeakId=$kid")
        waitFor { live.findViewById<View>(R.id.liveEndView).takeIf { it.isShown } }
        // After the refusal, the end view shows its explanation in tvDes.
        assertEquals("对方没有应邀本次视频见面", live.findViewById<TextView>(R.id.tvDes).text.toString())
        // time is up on a screen started without the other user: it closes
        live.onAutoClose(LiveInviteResult())
        assertTrue(live.isFinishing)
        activity.pause().stop().destroy()
    }

    /** The other phone: its token for the room and an RTC engine in the channel (not publishing yet). */
    private inner class Callee(userId: String, kid: String) : LLWebRtcListener {
        /**
         * Each Callee owns its engine, and the test calls destroy on it.
         */
        val rtc = LLWebRtcImp(app)
        /**
         * Set by onJoinChannelSuccess. It is false rather than null, so callers wait with takeIf {
         * it }.
         */
        var joined = false
        /**
         * Null until the first stream with a surface view arrives and never reset, so waitFor {
         * remoteVideo } returns at that first one.
         */
        var remoteVideo: Boolean? = null

        init {
            // The token comes from the user's own HTTP login, for the reservation kid.
            val token = http(userId, "GET", "platform-im/v1.0/pt/live-activitys/action/createNormalToken?bespeakId=$kid")
            // Set before joinChannel, whose callbacks update joined and remoteVideo.
            rtc.setListener(this)
            rtc.startLocalPreview()
            // userTokenToLiveParamModel must give a model here; a null fails the construction with
            // NullPointerException.
            rtc.joinChannel(gson.fromJson(token["userToken"], TokenResult::class.java).userTokenToLiveParamModel()!!, false)
        }

        override fun onJoinChannelSuccess() { joined = true }
        override fun notifyItemStreamChanged(chartUserModel: LLChartUserModel, allChartUserList: ArrayList<LLChartUserModel>) {
            // Only changes that carry a surface view count as video.
            if (chartUserModel.sophonSurfaceView != null) remoteVideo = true
        }
        /**
         * The remaining callbacks are not needed by these tests.
         */
        override fun noSessionExit(error: Int) {}
        override fun onJoinChannelFail(result: Int) {}
        override fun onGoOut() {}
        override fun onMediaExtensionMsgReceived(message: Int) {}
        override fun onChannelOff() {}
        override fun onFirstPacketSent(callId: String, streamLabel: String, trackLabel: String, timeCost: Int) {}
        override fun onOtherError(error: Int) {}
        override fun onFirstRemoteVideoFrameDrawn(uid: String) {}
        override fun onOtherDevicesLogin() {}
        override fun onNetworkQualityChanged(uid: String, upQuality: AliRtcEngine.AliRtcNetworkQuality, downQuality: AliRtcEngine.AliRtcNetworkQuality) {}
    }

    /** A invites B for a meeting that began 10 s ago, and B answers (1 accepts, 2 refuses). */
    private fun reservation(receiveStatus: Int = 1): String {
        // The start is ten seconds before now, so the meeting is already under way when a call
        // begins. It is formatted as yyyy-MM-dd HH:mm:ss in the default locale.
        val begin = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(System.currentTimeMillis() - 10_000))
        http(A, "POST", "fatelove/v1.0/pt/blind-date-reservations/action/createReservationOrder",
            """{"targetUserId":"$B","beginTimeRangeStr":"$begin","payMoney":"0","accountRoleType":3}""")
        val list = http(B, "GET", "fatelove/v1.0/pt/blind-date-reservations/action/reservationMeList?pageNo=1&pageSize=99")
        // single needs exactly one row with bespeakStatus 1 among B's first 99 rows. That holds
        // only while every earlier reservation has left status 1, as the answer sent next does for
        // this one.
        val kid = list["entities"].asJsonArray.map { it.asJsonObject }.single { it["bespeakStatus"].asInt == 1 }["kid"].asString
        http(B, "GET", "fatelove/v1.0/pt/blind-date-reservations/action/changeReceiveStatus?reservationId=$kid&receiveStatus=$receiveStatus")
        return kid
    }

    /** Logs the app in as the user (as the login module stores a login), and connects it to the broker. */
    private fun appLogin(userId: String, mqtt: Boolean = false) {
        // Phone numbers are 1380000 followed by the user id, so 13800001001 for A. loginApp is the
        // app's own login, unlike the TestBackend.login that http uses.
        tokens[userId] = TestBackend.loginApp("1380000$userId")["authInfo"].asJsonObject["token"].asString
        if (!mqtt) return
        // The result callback is ignored; the connection is confirmed by polling isConnected.
        MqttEngine.getMQttService().connect(tokens[userId], userId, object : RequestCallbackWrapper<Boolean>() {
            override fun onResult(code: Int, result: Boolean?, exception: Throwable?) {}
        })
        waitFor { MqttEngine.getMQttService().isConnected.takeIf { it } }
    }

    /** A request of the user's other phone. */
    private fun http(userId: String, method: String, path: String, body: String? = null): JsonObject {
        // Gives 13800002001 for B. The token is cached, so later calls reuse it.
        val token = tokens.getOrPut(userId) { TestBackend.login("1380000$userId")["authInfo"].asJsonObject["token"].asString }
        // Answers that are not JSON objects come back as an empty object, where reading a field
        // gives null.
        return TestBackend.call(method, path, token, body).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
    }

    /** What the back end sends to the user's topic, as the user's phone receives it. */
    private fun subscribe(userId: String): MutableList<String> {
        // Paho calls the listener on its own thread while the test thread reads the list, hence
        // the synchronized list.
        val received = java.util.Collections.synchronizedList(mutableListOf<String>())
        val client = MqttClient("tcp://127.0.0.1:1883", MqttClient.generateClientId(), MemoryPersistence())
        client.connect()
        // Subscribes at QoS 1. The client is recorded so stop can disconnect it.
        client.subscribe("toc/$userId", 1) { _, message -> received += String(message.payload) }
        clients += client
        return received
    }

    private fun event(message: String) = JsonParser.parseString(message).asJsonObject["event"].asJsonObject

    /**
     * Gives the event's toType only for cmd 50000 messages and null for all others; for example,
     * {"cmd":50000,"event":{"toType":7}} gives 7.
     */
    private fun toType(message: String) = JsonParser.parseString(message).asJsonObject
        .takeIf { it["cmd"].asInt == 50000 }?.let { event(message)["toType"].asInt }

    private fun <F : Fragment> show(fragment: F): F {
        // Each call hosts the fragment in a new activity, and commitNow makes the fragment's view
        // exist when show returns.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Polls the adapter's own data list until done accepts it, then returns that list.
     */
    private fun waitForRows(fragment: Fragment, done: (List<BlindDateReservationVO>) -> Boolean): List<BlindDateReservationVO> {
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
        @Suppress("UNCHECKED_CAST")
        return waitFor { (adapter as BaseQuickAdapter<BlindDateReservationVO, *>).data.takeIf(done) }
    }

    /**
     * Reads tvTime as minutes:seconds, so 01:35 gives 95. Text of another form throws, and waitFor
     * does not catch that.
     */
    private fun secondsShown(live: LiveActivity) =
        live.findViewById<View>(R.id.liveCallView).findViewById<TextView>(R.id.tvTime).text.split(":").let { it[0].toInt() * 60 + it[1].toInt() }

    private fun confirmPopup(live: LiveActivity) {
        waitFor { live.window.decorView.findViewById<View>(com.valdaren.module_ui.R.id.tv_confirm) }.performClick()
        // Lets the dismissal, and any work the confirm posts, run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Matches by containment, case-insensitive, as View.findViewsWithText does; the first match
     * wins.
     */
    private fun View.findViewWithText(text: String): View? =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()

    /** Runs the main looper (and its clock) until the value is there, for at most 20 s. */
    private fun <T> waitFor(value: () -> T?): T {
        // The limit is in wall-clock time. The looper clock moves 50 ms each round while a round
        // takes at least 20 ms, so app timers can run up to 2.5 times faster than real time.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // A null from value means not yet; an exception ends the wait at once.
            value()?.let { return it }
            // The real sleep gives the MQTT and HTTP threads time to deliver.
            Thread.sleep(20)
        }
        throw AssertionError("not reached in 20 s")
    }

    private companion object {
        const val A = "1001"
        const val B = "2001"
    }
}
