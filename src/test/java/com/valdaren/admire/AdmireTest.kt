/*
 * Drives AdmireFragment and GuestDetailActivity against TestBackend with native graphics.
 * admireTab attaches the fragment to a bare AppCompatActivity. tree and all walk the view
 * hierarchy so the tests can find views by type inside the fragment's root view. The tests cover
 * four flows: listing guests by gender and opening one guest's detail, members 1001 and 2001
 * booking and accepting an appointment, and a logged-out user being kept off the third tab by tap
 * and by swipe. GuestPool's pool is cleared before each test, so guests from an earlier test do
 * not carry over.
 */
package com.valdaren.admire

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.lorsavan.TestBackend
import com.valdaren.admire.adapter.CardGuestAdapter
import com.valdaren.admire.presenter.GuestPool
import com.valdaren.admire.widget.ClipPagerIconTitleView
import com.valdaren.admire.widget.ColorFlipPagerTitleView
import com.valdaren.admire.widget.InterceptViewPager
import com.valdaren.admire.widget.PopupUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate

/**
 * The Admire tab and the guest detail against the back-end stand-in, in the app that MainApplication starts, drawn as
 * the start command draws it (native graphics: Robolectric then marks the windows visible, and pictures load).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdmireTest {

    @Before
    fun start() {
        TestBackend.start(RuntimeEnvironment.getApplication())
        // GuestPool.pool is reached through the class and outlives a single test, so it is emptied
        // here.
        GuestPool.pool.clear()
    }

    @After
    fun stop() {
        TestBackend.stop()
    }

    private fun admireTab(): Pair<AppCompatActivity, AdmireFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = AdmireFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    /**
     * Lists the view followed by all its descendants, each parent before its children.
     */
    private fun View.tree(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).tree() } else emptyList()

    /**
     * Filters the whole tree by type with a reified parameter, so callers write all<TextView>().
     */
    private inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

    /**
     * The first RecyclerView in the root view is the recommended-guest list.
     */
    private fun recommended(fragment: AdmireFragment): CardGuestAdapter =
        fragment.mRootView.all<RecyclerView>().first().adapter as CardGuestAdapter

    @Test
    fun admireTabListsTheGuestsOfTheChosenGenderAndOpensTheirDetail() {
        val (activity, fragment) = admireTab()
        val guests = recommended(fragment)
        TestBackend.runMainLooperUntil { guests.data.isNotEmpty() }
        assertEquals(setOf("林晓雨", "张静怡", "赵婉清"), guests.data.map { it.userName }.toSet())
        // the cards and the banner show the stand-in's pictures
        fun pictures() = fragment.mRootView.all<SimpleDraweeView>().filter { it.id == R.id.iv_user_img || it.id == R.id.sdBannerV }
        // The wait needs both ids present and every matching drawee holding an image.
        TestBackend.runMainLooperUntil { pictures().map { it.id }.toSet().size == 2 && pictures().all { it.hierarchy.hasImage() } }
        assertEquals(setOf(R.id.iv_user_img to true, R.id.sdBannerV to true), pictures().map { it.id to it.hierarchy.hasImage() }.toSet())

        // a guest born today has no age to show, and the card that showed a woman's age shows none
        TestBackend.server.member("1001").birthday = LocalDate.now().toString()
        // The first icon title switches the list to the other gender; the wait is for every guest
        // to have userGender 1.
        fragment.mRootView.all<ClipPagerIconTitleView>()[0].performClick()
        TestBackend.runMainLooperUntil { guests.data.all { it.userGender == 1 } }
        assertEquals(setOf("陈志远", "李浩然", "王一帆"), guests.data.map { it.userName }.toSet())

        val list = fragment.mRootView.all<RecyclerView>().first()
        // Laying the list out at 1080 by 1920 px makes RecyclerView bind a holder for each guest,
        // so every age label can be read.
        list.layout(0, 0, 1080, 1920)
        // Each label should read userAge followed by the age suffix, except for the guest with
        // today's birthday, whose label is empty.
        assertEquals(guests.data.map { if (it.userName == "陈志远") "" else "${it.userAge}岁" },
            guests.data.indices.map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_age).text.toString() })
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The detail activity is built from the intent that the card tap started.
        val detail = Robolectric.buildActivity(GuestDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val guest = guests.data[1]
        // the member detail fills in the guest's ID
        TestBackend.runMainLooperUntil { detail.window.decorView.all<TextView>().any { it.id == R.id.tv_id && it.text == "ID：${guest.userId}" } }
        assertEquals(guest.userName, detail.window.decorView.all<TextView>().first { it.id == R.id.tv_use_name }.text.toString())
    }

    @Test
    fun anAppointmentIsStoredAndTheOtherMemberAcceptsIt() {
        // Member 1001 logs in through the app login; the token is kept for direct back-end calls.
        val token = TestBackend.loginApp("13800001001")["authInfo"].asJsonObject["token"].asString
        val guest = TestBackend.server.member("2001")
        // The detail is opened directly with member 2001's kid as the "kid" extra.
        val detail = Robolectric.buildActivity(GuestDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GuestDetailActivity::class.java).putExtra("kid", guest.kid)).setup().get()
        // Returns the first view with this id in the decor tree; it throws if none exists yet.
        fun view(id: Int) = detail.window.decorView.tree().first { it.id == id }
        TestBackend.runMainLooperUntil { detail.window.decorView.tree().any { it.id == R.id.tv_id && (it as TextView).text == "ID：2001" } }

        // no appointment yet: the video button opens the schedule page, where the time is chosen and booked
        view(R.id.ll_look_video).performClick()
        // peek leaves the intent in place for nextStartedActivity on the next line.
        TestBackend.runMainLooperUntil { shadowOf(detail).peekNextStartedActivity() != null }
        assertEquals("ScheduleScreen", shadowOf(detail).nextStartedActivity.getStringExtra("Component"))
        // The booking is made straight on the back end rather than through the schedule page:
        // 2030-01-02 at 20:00, with payMoney 0.
        TestBackend.call("POST", "fatelove/v1.0/pt/blind-date-reservations/action/createReservationOrder", token,
            """{"targetUserId":"2001","beginTimeRangeStr":"2030-01-02 20:00:00","payMoney":"0","accountRoleType":3}""")
        view(R.id.ll_look_video).performClick()
        // With an appointment stored, the second tap shows a view holding tv_title_2 instead of
        // starting the schedule page.
        TestBackend.runMainLooperUntil { detail.window.decorView.tree().any { it.id == R.id.tv_title_2 } }
        // 2030-01-02 is a Wednesday, so the label carries month 01, day 02, that weekday and
        // 20:00.
        assertEquals("01月02日 (周三) 20:00", (view(R.id.tv_time) as TextView).text.toString())

        // the invited member sees it and accepts
        TestBackend.loginApp("13800002001")
        // The reservation kid is looked up with 1001's token and targetUserId 2001.
        val reservationId = TestBackend.call("GET",
            "fatelove/v1.0/pt/blind-date-reservations/action/getReservationInfo?targetUserId=2001", token).asJsonObject["kid"].asString
        val other = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The invite popup is shown on a separate bare activity.
        PopupUtil.showOtherPointmentPopupView(other, reservationId)
        fun otherView(id: Int) = other.window.decorView.tree().first { it.id == id }
        // The wait lasts until the popup shows the inviting member's name.
        TestBackend.runMainLooperUntil { (otherView(R.id.tv_user_name) as TextView).text == "陈志远" }
        assertEquals("01月02日 (周三) 20:00", (otherView(R.id.tv_time) as TextView).text.toString())
        otherView(R.id.tv_comfim).performClick()
        // The accept button disappearing from the decor tree means the popup closed.
        TestBackend.runMainLooperUntil { other.window.decorView.tree().none { it.id == R.id.tv_comfim } }
        // After the accept, the reservation's bespeakStatus reads 3.
        assertEquals(3, TestBackend.call("GET", "fatelove/v1.0/pt/blind-date-reservations/action/getReservationInfo?targetUserId=2001",
            token).asJsonObject["bespeakStatus"].asInt)
    }

    @Test
    fun aLoggedOutUserCannotReachTheLikedTab() {
        val (_, fragment) = admireTab()
        val pager = fragment.mRootView.all<InterceptViewPager>().first()
        val titles = fragment.mRootView.all<ColorFlipPagerTitleView>()
        // Index 2 is the third title. Logged out, the tap must leave the pager on page 0 and show
        // a dialog.
        titles[2].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)
        assertEquals(true, ShadowDialog.getLatestDialog()?.isShowing)

        // nor by swiping on from the page before it
        pager.setCurrentItem(1, false)
        // Every event shares down time t0, and each event time is an offset from it.
        val t0 = SystemClock.uptimeMillis()
        fun touch(action: Int, time: Long, x: Float) = pager.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + time, action, x, 100f, 0))
        touch(MotionEvent.ACTION_DOWN, 0, pager.width - 10f)
        // Ten moves 10 ms apart drag left from 10 px inside the right edge, each by a twelfth of
        // the width, ten twelfths in all.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, step * 10L, pager.width - 10f - step * pager.width / 12f)
        touch(MotionEvent.ACTION_UP, 110, 10f)
        // Idling one second lets any settling scroll finish before the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, pager.currentItem)
    }
}
