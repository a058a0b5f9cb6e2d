/*
 * Builds a confirm popup with XPopup.Builder on a bare activity and checks that it is attached to
 * the window's decor view with the given confirm text. It then taps confirm and runs a second of
 * main-looper time for the dismissal. It expects one confirm, no cancel and the popup detached.
 */
package com.valdaren.module_ui.widget.xpopup

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.valdaren.module_ui.R
import com.valdaren.module_ui.widget.xpopup.interfaces.OnCancelListener
import com.valdaren.module_ui.widget.xpopup.interfaces.OnConfirmListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfirmPopupTest {

    @Test
    fun confirmButtonRunsTheConfirmListenerAndDismisses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var confirmed = 0
        var cancelled = 0
        // Touches outside do not dismiss the popup, so the tap on confirm is what closes it.
        val popup = XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .asConfirm("联系客服", "400-555-0100", "关闭", "拨号", OnConfirmListener { confirmed++ },
                OnCancelListener { cancelled++ }, false)
            .show()
        assertSame(activity.window.decorView, popup.parent)
        assertEquals("拨号", popup.findViewById<TextView>(R.id.tv_confirm).text.toString())

        popup.findViewById<TextView>(R.id.tv_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(1, confirmed)
        assertEquals(0, cancelled)
        // A null parent means the popup has been removed from the decor view.
        assertNull(popup.parent)
    }
}
