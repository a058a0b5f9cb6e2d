/*
 * Sets the count to one digit, then two, then one again. It checks that the width switches to
 * WRAP_CONTENT and that the left padding returns to 0.
 */
package com.valdaren.module_ui.widget

import android.app.Application
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The unread badge: a circle for one digit, as wide as the text for more. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageBadgeViewTest {

    @Test
    fun theBadgeFollowsTheNumberOfDigitsBothWays() {
        // Starting from 0 by 0 means a WRAP_CONTENT width can come only from setBadgeCount.
        val badge = MessageBadgeView(RuntimeEnvironment.getApplication()).apply { layoutParams = ViewGroup.LayoutParams(0, 0) }
        badge.setBadgeCount(3)
        badge.setBadgeCount(12)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, badge.layoutParams.width)

        badge.setBadgeCount(3)
        assertEquals(0, badge.paddingLeft)
    }
}
