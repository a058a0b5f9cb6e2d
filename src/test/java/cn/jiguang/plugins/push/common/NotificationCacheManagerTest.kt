/*
 * Checks, against TestBackend, that MQTT pushes to a logged-in user reach NotificationCacheManager
 * and NotificationSignalObservable, and that the mark-read calls lower the unread counts. A second
 * member's like, detail view and reservation each push one notification, in that order. The test
 * then reads them back, marks them read three ways and checks the stored rows.
 */
package cn.jiguang.plugins.push.common

import android.app.Application
import cn.jiguang.plugins.push.models.MessageTypeEnum
import cn.jiguang.plugins.push.models.NotificationItem
import com.google.gson.JsonParser
import com.lorsavan.TestBackend
import com.valdaren.database.DAOManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The notification cache fed by the back-end stand-in's MQTT pushes to the logged-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationCacheManagerTest {

    @Before
    fun start() {
        TestBackend.start(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        TestBackend.stop()
    }

    @Test
    fun pushesAreStoredSignalledCountedAndMarkedRead() {
        val cache = NotificationCacheManager.getInstance()
        val received = mutableListOf<NotificationItem>()
        var unreadChanges = 0
        // Removes earlier observers, so the counts below come only from this one.
        NotificationSignalObservable.getInstance().unregisterAll()
        NotificationSignalObservable.getInstance().registerObserver(object : NotificationSignalObservable.SimpleSignalObserver() {
            override fun onReceiveNotification(item: NotificationItem?) {
                received += item!!
            }

            override fun onUnreadChange() {
                unreadChanges++
            }
        })
        val me = TestBackend.loginApp("13800001001")["authInfo"].asJsonObject
        // The MQTT session uses the first login's token and the id "1001" that the later calls
        // target.
        TestBackend.connectMqtt(me["token"].asString, "1001")

        // another member likes me, views my detail and invites me to a video meeting
        val other = TestBackend.login("13800002001")["authInfo"].asJsonObject["token"].asString
        TestBackend.call("GET", "fatelove/v1.0/pt/member-relation-likes/action/like?targetUserId=1001&type=1", other)
        TestBackend.call("GET", "fatelove/v1.0/pt/member-basic-infos/action/view-push?kid=" + TestBackend.server.member("1001").kid, other)
        TestBackend.call("POST", "fatelove/v1.0/pt/blind-date-reservations/action/createReservationOrder", other,
            """{"targetUserId":"1001","beginTimeRangeStr":"2030-01-01 20:00:00","payMoney":""}""")
        // Keeps running the main looper until the observer has seen all three notifications.
        TestBackend.runMainLooperUntil { received.size == 3 }

        assertEquals(listOf(MessageTypeEnum.FATELOVE_LIKE, MessageTypeEnum.FATELOVE_SYSTEM, MessageTypeEnum.FATELOVE_MEETING),
            received.map { it.messageType })
        assertEquals(3, cache.unreadCount)
        assertEquals(1, cache.getUnreadCountByType(MessageTypeEnum.FATELOVE_MEETING.type))

        // The meeting push's resource is JSON whose kid is the reservation id.
        val reservationId = JsonParser.parseString(received[2].resource).asJsonObject["kid"].asString
        // Unread trace: 3, then 2 after the reservation, 1 after the like, and 0 after the system
        // type.
        cache.markAsReadByReservationId(reservationId)
        assertEquals(0, cache.getUnreadCountByType(MessageTypeEnum.FATELOVE_MEETING.type))
        cache.markAsRead(received[0].messageId)
        assertEquals(1, cache.unreadCount)
        cache.markAsReadByType(MessageTypeEnum.FATELOVE_SYSTEM.type)
        assertEquals(0, cache.unreadCount)
        // unreadChanges counts every signal since registration, arrivals included, and three are
        // expected in all.
        assertEquals(3, unreadChanges)
        // Marking read keeps the rows: there is one stored notification per push.
        assertEquals(3, DAOManager.getInstance().notificationServer.all.size)
    }
}
