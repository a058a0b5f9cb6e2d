/*
 * Exercises the modules and view managers made by AppNativeMainPackage inside Robolectric, against
 * a ReactApplicationContext whose bridge is a dynamic proxy and not a running React instance. The
 * init block attaches that proxy before any module is made. The proxy hands out one message queue
 * that reports being on its thread, and it resolves every native-module lookup to a single
 * UIManagerModule. Promise results are read back through resolved, or through PromiseImpl
 * callbacks plus looper idling where the work is posted. View events are recorded by sentEvents
 * from that UIManagerModule's event dispatcher.
 */
package com.lorsavan.react

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.jiguang.plugins.push.common.NotificationCacheManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.queue.MessageQueueThread
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.modules.core.ReactChoreographer
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.google.gson.Gson
import com.lorsavan.TestBackend
import com.lorsavan.react.module.ImagePreviewModule
import com.lorsavan.react.module.LoginCallModule
import com.lorsavan.react.module.NotificationModule
import com.lorsavan.react.module.ScheduleModule
import com.lorsavan.react.module.StatusBarModule
import com.lorsavan.react.module.dateview.DateViewAndroidManager
import com.lorsavan.react.module.wheelview.WheelViewManager
import com.lorsavan.ui.HomeActivity
import com.valdaren.database.DAOManager
import com.valdaren.database.entity.notification.NotificationEntity
import com.valdaren.module_ui.widget.fresco_helper.photoview.PhotoX
import com.valdaren.module_ui.widget.fresco_helper.photoview.PictureBrowseWithDeleteActivity
import com.valdaren.module_ui.widget.fresco_helper.photoview.entity.PhotoInfo
import com.valdaren.module_ui.widget.share.SharePopupModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Method
import java.time.Duration
import java.lang.reflect.Proxy

/**
 * The React Native modules and view managers started as the bridge starts them: a
 * ReactApplicationContext whose bridge runs without JavaScript; view events are taken where the
 * event dispatcher hands them to JS.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppNativeMainPackageTest {

    /**
     * Built on the Robolectric application; JUnit makes a new test instance for each test, so each
     * test gets its own context and bridge stub.
     */
    private val reactContext = ReactApplicationContext(RuntimeEnvironment.getApplication())
    /**
     * Lazy, so it is built only when first asked for, by the bridge stub's getNativeModule or by
     * sentEvents, after init has attached the bridge; no view managers are registered in it.
     */
    private val uiManager by lazy { UIManagerModule(reactContext, emptyList<ViewManager<*, *>>(), 0) }

    /**
     * Every call on the proxy goes to answer, with an empty array when there are no arguments. A
     * null answer becomes false for methods that return a primitive boolean, because a proxy
     * handler that returns null there makes the call throw a NullPointerException; other return
     * types get the null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> stub(cls: Class<T>, answer: (Method, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(cls.classLoader, arrayOf(cls)) { _, method, args ->
            answer(method, args ?: emptyArray()) ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    init {
        // Answers true to isOnThread, so checks that code runs on one of the bridge's queues pass
        // on the test thread; any other boolean method answers false.
        val queue = stub(MessageQueueThread::class.java) { method, _ -> method.name == "isOnThread" }
        // Every queue the configuration is asked for is that same queue, and getNativeModule
        // answers uiManager whatever class is requested.
        val bridge = stub(CatalystInstance::class.java) { method, _ ->
            when (method.name) {
                "getReactQueueConfiguration" -> stub(ReactQueueConfiguration::class.java) { _, _ -> queue }
                "getNativeModule" -> uiManager
                else -> null
            }
        }
        reactContext.initializeWithInstance(bridge)
        // Sets up ReactChoreographer's singleton here, since no React instance start does it in
        // these tests.
        ReactChoreographer.initialize()
    }

    /**
     * Makes the package's whole module list anew on each call and returns the first of the class.
     * Two calls therefore give two separate instances, and a class the package never makes throws
     * NoSuchElementException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> module(cls: Class<T>): T = AppNativeMainPackage().createNativeModules(reactContext).first { cls.isInstance(it) } as T

    /**
     * Works only for calls that settle before they return: resolve stores its first argument, a
     * rejection fails the test with the text of its first argument, and a promise still pending
     * gives null.
     */
    private fun resolved(call: (PromiseImpl) -> Unit): Any? {
        var value: Any? = null
        call(PromiseImpl({ value = it[0] }, { throw AssertionError(it[0].toString()) }))
        return value
    }

    @Test
    fun loginCallModuleKeepsTheLoginUntilLogout() {
        TestBackend.start(RuntimeEnvironment.getApplication())
        val answer = Gson().fromJson(TestBackend.login("13800001001"), Map::class.java) as Map<String, Any>
        val login = module(LoginCallModule::class.java)
        try {
            // login resolves once it has stored the answer; getLogin must then report user 1001
            // and the token DAOManager's login service holds, so the module reads back what was
            // written to the store.
            resolved { login.login(Arguments.makeNativeMap(answer), it) }
            var state = resolved { login.getLogin(it) } as ReadableMap
            assertEquals("1001", state.getMap("user")!!.getString("userId"))
            assertEquals(DAOManager.getInstance().loginServ.loginAuthInfo.token, state.getMap("authInfo")!!.getString("token"))

            login.logout()
            // Runs what logout left on the main looper; the started HomeActivity is looked for
            // only after this.
            shadowOf(Looper.getMainLooper()).idle()
            state = resolved { login.getLogin(it) } as ReadableMap
            assertEquals(false, state.getBoolean("isLogin"))
            assertNull(DAOManager.getInstance().loginServ.loginUserInfo)
            val home = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(HomeActivity::class.java.name, home.component!!.className)
            assertEquals(0, home.getIntExtra("index", -1))
        } finally {
            TestBackend.stop()
        }
    }

    @Test
    fun notificationModuleListsTheCacheAndMarksRead() {
        TestBackend.start(RuntimeEnvironment.getApplication())
        try {
            DAOManager.getInstance().notificationServer.saveNotification(NotificationEntity(null, 0, "2030-01-01 20:00:00",
                1L, "{}", "system", "m1", "fatelove_system"))
            val notifications = module(NotificationModule::class.java)
            // Resolves at once with the stored notice first, and the shared
            // NotificationCacheManager counts it as the one unread.
            val list = resolved { notifications.getNotificationList(10, 1, it) } as ReadableArray
            assertEquals("m1", list.getMap(0)!!.getString("messageId"))
            assertEquals(1, NotificationCacheManager.getInstance().unreadCount)

            // Marking it read must also bring NotificationCacheManager's unread count down to 0.
            resolved { notifications.markAsRead("m1", it) }
            assertEquals(0, NotificationCacheManager.getInstance().unreadCount)
        } finally {
            TestBackend.stop()
        }
    }

    /**
     * Sends a down, a move and an up at x 10, from y 200 to 200 + dy, with event times 2 s apart.
     * The up comes at the same spot 2 s after the move, so any velocity taken from these events is
     * near zero and the view settles by the distance alone. A negative dy moves the finger up.
     */
    private fun drag(view: View, dy: Float) {
        val start = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy).forEachIndexed { i, (action, y) ->
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 2000L, action, 10f, 200f + y, 0))
        }
    }

    @Test
    fun wheelViewSelectionSendsItsEventWithTheChosenValue() {
        val props = JavaOnlyMap.of("dataSource", JavaOnlyArray.of(JavaOnlyMap.of("label", "a", "value", 1.0),
            JavaOnlyMap.of("label", "b", "value", 2.0), JavaOnlyMap.of("label", "c", "value", 3.0)))
        val wheel = WheelViewManager().createView(ThemedReactContext(reactContext, reactContext),
            ReactStylesDiffMap(props), null, JSResponderHandler())
        wheel.id = 11
        val sent = sentEvents()

        // Two rows up, taking a row as 18 × 2 scaled pixels: at a scaledDensity of 1 this is −72
        // px, which takes the selection from a at index 0 to c at index 2.
        drag(wheel, -2 * 18f * 2f * wheel.resources.displayMetrics.scaledDensity)

        assertEquals(listOf(listOf(11, "itemChange", JavaOnlyMap.of("index", 2, "label", "c", "value", 3))), sent)

        // styles taken away
        WheelViewManager().createView(ThemedReactContext(reactContext, reactContext),
            ReactStylesDiffMap(JavaOnlyMap.of("weelStyles", null)), null, JSResponderHandler())
    }

    /** The view events as the event dispatcher hands them to JS: tag, name, map. */
    private fun sentEvents(): List<List<Any?>> = mutableListOf<List<Any?>>().also { sent ->
        uiManager.eventDispatcher.addListener { event ->
            event.dispatch(object : RCTEventEmitter {
                // Each event handed to the listener is dispatched straight into this emitter, so
                // it lands here as tag, name and map in the order the events arrive.
                override fun receiveEvent(tag: Int, name: String, map: WritableMap?) { sent += listOf(tag, name, map) }
                override fun receiveTouches(name: String, touches: WritableArray, changed: WritableArray) {}
            })
        }
    }

    @Test
    fun dateViewSendsTheChosenDayAndKeepsTheDayWithinANewMonth() {
        // Child 1 of the returned layout is taken as the month wheel and child 2 as the day wheel,
        // as the drags below use them.
        fun dateView(value: String) = DateViewAndroidManager().createView(ThemedReactContext(reactContext, reactContext),
            ReactStylesDiffMap(JavaOnlyMap.of("value", value)), null, JSResponderHandler()) as LinearLayout
        val sent = sentEvents()
        val june = dateView("2031-06-18")
        val january = dateView("2031-01-31")

        // one row on: the day wheel to the 19th, the month wheel to February
        drag(june.getChildAt(2), -18f * 2f * june.resources.displayMetrics.scaledDensity)
        // January 31 moved one month on keeps the day within February: 2031 is not a leap year, so
        // the day becomes 28.
        drag(january.getChildAt(1), -18f * 2f * january.resources.displayMetrics.scaledDensity)

        assertEquals(listOf("2031-06-19", "2031-02-28"), sent.map { (it[2] as ReadableMap).getString("value") })
    }

    @Test
    fun imagePreviewerOpensTheDataListWithoutImageUrlsAndResolves() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        reactContext.onHostResume(activity)
        val data = JavaOnlyArray.of(JavaOnlyMap.of("kid", "p1", "reason", null, "url", "http://x/1.jpg", "verifyStatus", 1.0))
        var settled = false
        // The reject callback is null, so only a resolve sets settled, and that resolve must
        // happen before show returns.
        module(ImagePreviewModule::class.java).show(JavaOnlyMap.of("currentIndex", 0, "data", data), PromiseImpl({ settled = true }, null))

        assertTrue(settled)
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(PictureBrowseWithDeleteActivity::class.java.name, viewer.component!!.className)
        assertEquals("p1", (viewer.getSerializableExtra(PhotoX.PHOTO_INFO_LIST) as List<PhotoInfo>)[0].photoId)
    }

    @Test
    fun scheduleDialogResolvesOnceWhenConfirmedAndRejectsWithoutItsData() {
        val calls = mutableListOf<String>()
        val promise = stub(Promise::class.java) { method, _ -> calls += method.name; null }
        // With null data and no activity resumed yet, the call rejects at once.
        module(ScheduleModule::class.java).showScheduleDialog(null, promise)
        assertEquals(listOf("reject"), calls)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        reactContext.onHostResume(activity)
        module(ScheduleModule::class.java).showScheduleDialog(JavaOnlyMap.of("member", JavaOnlyMap.of("nickName", "陈志远"),
            "blindDateReservationVO", JavaOnlyMap.of("beginTimeRange", "2031-01-02 20:00:00")), promise)
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(com.valdaren.admire.R.id.tv_confim).performClick()
        // Lets delayed work of up to 2 s run; the list must then hold exactly one resolve after
        // the earlier reject, so the confirm resolves once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("reject", "resolve"), calls)
    }

    @Test
    fun shareSheetRejectsAShareThatFails() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        reactContext.onHostResume(activity)
        var error: Any? = null
        module(SharePopupModule::class.java).showShareWindow(JavaOnlyMap.of("sharemodel", JavaOnlyMap.of("url", "http://x/1", "title", "t")),
            PromiseImpl(null, { error = (it[0] as ReadableMap).getString("message") }))
        shadowOf(Looper.getMainLooper()).idle()

        val grid = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<RecyclerView>(com.valdaren.module_ui.R.id.share_rv)
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()    // QQ: no SDK here
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("no share SDK for qq", error)
    }

    @Test
    fun statusBarModuleResolvesTheHeights() {
        reactContext.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        var constants: ReadableMap? = null
        StatusBarModule(reactContext).getConstants(PromiseImpl({ constants = it[0] as ReadableMap }, null))
        // getConstants resolves through the main looper, so constants stays null until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle()

        val statusBar = constants!!.getDouble("statusBarHeight")
        assertTrue(statusBar > 0)
        // The top bar must be taller than the status bar alone, and Robolectric's default screen
        // reports no notch.
        assertTrue(constants!!.getDouble("topBarHeight") > statusBar)
        assertEquals(false, constants!!.getMap("notch")!!.getBoolean("hasNotch"))
    }
}
