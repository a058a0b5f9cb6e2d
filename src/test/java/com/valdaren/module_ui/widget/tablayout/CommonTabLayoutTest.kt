/*
 * Gives a CommonTabLayout four tabs and taps the second tab twice; the listener must hear select,
 * then reselect. It then sets counts on the third tab's badge. Tab views are children of the
 * layout's first child, a LinearLayout, and each tab is a FrameLayout whose second child is the
 * badge TextView.
 */
package com.valdaren.module_ui.widget.tablayout

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.lorsavan.ui.home.HomeCustomTabEntity
import com.valdaren.module_ui.widget.tablayout.listener.CustomTabEntity
import com.valdaren.module_ui.widget.tablayout.listener.OnTabSelectListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonTabLayoutTest {

    @Test
    fun tappingATabReportsItAndBadgesShowCounts() {
        val layout = CommonTabLayout(RuntimeEnvironment.getApplication())
        layout.setTabData(arrayListOf<CustomTabEntity>(HomeCustomTabEntity("心动"), HomeCustomTabEntity("相遇"),
            HomeCustomTabEntity("消息"), HomeCustomTabEntity("我的")))
        val reported = ArrayList<String>()
        layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                reported.add("select $position")
            }

            override fun onTabReselect(position: Int) {
                reported.add("reselect $position")
            }
        })
        val tabs = layout.getChildAt(0) as LinearLayout

        tabs.getChildAt(1).performClick()
        tabs.getChildAt(1).performClick()

        // A tap on the current tab reports reselect, not select.
        assertEquals(listOf("select 1", "reselect 1"), reported)
        assertEquals(1, layout.currentTab)

        val badge = (tabs.getChildAt(2) as FrameLayout).getChildAt(1) as TextView
        // A count of 120 shows as 99+.
        layout.showMsg(2, 120)
        assertEquals("99+" to View.VISIBLE, badge.text.toString() to badge.visibility)
        // A count of 0 hides the badge.
        layout.showMsg(2, 0)
        assertEquals(View.GONE, badge.visibility)
    }
}
