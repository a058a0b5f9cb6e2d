/*
 * Opens the database session with DAOManager.prepare, then saves three like notifications and one
 * system notification through NotificationServer. It pages through the likes and deletes one
 * notification by message id. The expected orders follow the fourth constructor value from high to
 * low: s1 at 9, then m3, m2 and m1 at 3, 2 and 1.
 */
package com.valdaren.database

import android.app.Application
import com.valdaren.database.entity.notification.NotificationEntity
import com.valdaren.database.server.NotificationServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The notification store on SQLite, through the session that DAOManager.prepare opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationServerTest {

    @Test
    fun notificationsArePagedByTypeNewestFirstAndDeletedById() {
        // prepare must run before daoSession is read, since the server is built on that session.
        DAOManager.getInstance().prepare(RuntimeEnvironment.getApplication())
        val server = NotificationServer(DAOManager.getInstance().daoSession)
        server.saveNotifications((1..3).map { NotificationEntity(null, 0, "", it.toLong(), "{}", "like", "m$it", "fatelove_like") }
                + NotificationEntity(null, 0, "", 9L, "{}", "access", "s1", "fatelove_system"))

        // Page size comes first, then the page number counted from 1: pages of 2 give m3 and m2,
        // then m1.
        assertEquals(listOf("m3", "m2"), server.getNotificationsByTypes(2, 1, "fatelove_like").map { it.messageId })
        assertEquals(listOf("m1"), server.getNotificationsByTypes(2, 2, "fatelove_like").map { it.messageId })
        server.delete("m3")
        // After m3 is deleted, one page of 10 across all types holds the three notifications left,
        // s1 first.
        assertEquals(listOf("s1", "m2", "m1"), server.getNotifications(10, 1).map { it.messageId })
    }
}
