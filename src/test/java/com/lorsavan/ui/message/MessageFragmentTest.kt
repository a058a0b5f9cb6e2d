/*
 * Drives MessageFragment against TestBackend. Member 1001 connects over MQTT. A second member then
 * likes 1001 and views 1001's profile. The test checks three things: both pushes land in
 * NotificationCacheManager as unread, the list shows them newest first, and tapping one lowers the
 * unread count and starts GuestDetailActivity for the sender. The back end is started before the
 * test and stopped after it.
 */
package com.lorsavan.ui.message

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.jiguang.plugins.push.common.NotificationCacheManager
import com.lorsavan.R
import com.lorsavan.TestBackend
import com.valdaren.admire.GuestDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Message tab over the notifications that the back-end stand-in pushed to the logged-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageFragmentTest {

    @Before
    fun start() {
        TestBackend.start(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        TestBackend.stop()
    }

    @Test
    fun listsThePushedNotificationsAndATapMarksOneReadAndOpensItsSender() {
        val cache = NotificationCacheManager.getInstance()
        // Member 1001 logs in through the app login and subscribes with its token. This comes
        // before the like and the view below, whose pushes the test then waits for.
        TestBackend.connectMqtt(TestBackend.loginApp("13800001001")["authInfo"].asJsonObject["token"].asString, "1001")
        // Member 2001's token is the caller for both requests below, so 2001 is the sender of both
        // notifications.
        val other = TestBackend.login("13800002001")["authInfo"].asJsonObject["token"].asString
        TestBackend.call("GET", "fatelove/v1.0/pt/member-relation-likes/action/like?targetUserId=1001&type=1", other)
        // The view push names member 1001 by the server's kid, not by its numeric id.
        TestBackend.call("GET", "fatelove/v1.0/pt/member-basic-infos/action/view-push?kid=" + TestBackend.server.member("1001").kid, other)
        // The count of 2 is one unread notification for each of the two actions above.
        TestBackend.runMainLooperUntil { cache.unreadCount == 2 }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MessageFragment.newInstance()
        // commitNow attaches the fragment at once, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.message_rv)
        // A bound holder at position 1 means both items are laid out before the adapter data is
        // read.
        TestBackend.runMainLooperUntil { list.findViewHolderForAdapterPosition(1)?.adapterPosition == 1 }

        // newest first
        assertEquals(listOf("访问", "喜欢"), (list.adapter as MessageAdapter).data.map { it.resourceParsed.title })
        // Position 1 is the older item, the like. The click should lower the unread count from 2
        // to 1 and start the sender's detail.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, cache.unreadCount)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(GuestDetailActivity::class.java.name, opened.component!!.className)
        // The sender's kid travels as the "kid" extra, so the detail opens for member 2001.
        assertEquals(TestBackend.server.member("2001").kid, opened.getStringExtra("kid"))
    }
}
