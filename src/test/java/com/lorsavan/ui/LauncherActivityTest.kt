/*
 * Runs LauncherActivity as on a first start: the agreement dialog, the run-time request for
 * storage and camera, the three-page feature intro, and then HomeActivity with its four tabs.
 * Before each test, TestBackend starts and SPUtils is cleared, because flags left from an earlier
 * test would make a launch look like a second one. click runs the main looper after each tap, so
 * the next dialog or request has appeared before the test goes on.
 */
package com.lorsavan.ui

import android.Manifest.permission
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.lorsavan.R
import com.lorsavan.TestBackend
import com.lorsavan.ui.home.HomePagerAdapter
import com.lorsavan.ui.message.MessageFragment
import com.lorsavan.ui.mine.MineFragment
import com.lorsavan.ui.views.ExitNoticeDialog
import com.valdaren.admire.AdmireFragment
import com.valdaren.live.MeetFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The launcher from the app's start: agreement, permissions (Ydk.getPermissions), feature intro, home. */
@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    @Before
    fun start() {
        TestBackend.start(RuntimeEnvironment.getApplication())
        // a first launch: SPUtils keeps its preferences in memory from one test to the next
        SPUtils.getInstance().clear()
    }

    @After
    fun stop() = TestBackend.stop()

    private fun click(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Accepts the agreement and answers the run-time request for storage and camera. */
    private fun acceptWithPermissions(answer: Int): LauncherActivity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        click(ShadowDialog.getLatestDialog(), R.id.agreement_dialog_tv_agree)
        // Agreeing is what triggers the request, and the intro stays hidden until that request is
        // answered.
        val request = shadowOf(launcher).lastRequestedPermission
        assertArrayEquals(arrayOf(permission.WRITE_EXTERNAL_STORAGE, permission.CAMERA), request.requestedPermissions)
        assertEquals(View.GONE, launcher.findViewById<View>(R.id.flFeaturePages).visibility)
        // The answer goes straight to the activity's callback with the same request code, one
        // result for each permission.
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer, answer))
        shadowOf(Looper.getMainLooper()).idle()
        return launcher
    }

    @Test
    fun acceptingLeadsThroughTheThreePageIntroToHomeWithFourTabs() {
        val launcher = acceptWithPermissions(PackageManager.PERMISSION_GRANTED)
        val pages = launcher.findViewById<ViewPager>(R.id.vpFeaturePage)
        val done = launcher.findViewById<View>(R.id.tvEndIntro)
        assertEquals(3, pages.adapter!!.count)
        // The intro pages are 0 to 2, and the end button shows only on the last one.
        pages.currentItem = 1
        assertEquals(View.GONE, done.visibility)
        pages.currentItem = 2
        assertEquals(View.VISIBLE, done.visibility)
        done.performClick()

        // Tapping it finishes the launcher and starts home, which is built here from that started
        // intent.
        assertTrue(launcher.isFinishing)
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        assertEquals(listOf(AdmireFragment::class, MeetFragment::class, MessageFragment::class, MineFragment::class),
            (home.mainViewPager.adapter as HomePagerAdapter).fragmentArray.map { it::class })
        assertEquals(4, (home.tabLayout.getChildAt(0) as ViewGroup).childCount)
    }

    @Test
    fun refusedPermissionsStillOpenTheFeatureIntro() {
        val launcher = acceptWithPermissions(PackageManager.PERMISSION_DENIED)

        // A refusal does not hold back the intro.
        assertEquals(View.VISIBLE, launcher.findViewById<View>(R.id.flFeaturePages).visibility)
    }

    @Test
    fun aSecondLaunchSkipsWhatWasAccepted() {
        // Both flags are set as an earlier launch would leave them, under the keys the launcher
        // reads.
        SPUtils.getInstance().put("lunch_agreement_shown", true)
        SPUtils.getInstance().put("feature_intro_shown", true)

        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()

        // No dialog at all: the launcher goes straight to home and finishes.
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(HomeActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun decliningShowsTheExitNotice() {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // Declining the agreement instead of accepting it.
        click(ShadowDialog.getLatestDialog(), R.id.agreement_dialog_tv_cancel)

        // The exit notice takes the agreement's place as the latest dialog.
        val notice = ShadowDialog.getLatestDialog()
        assertTrue(notice is ExitNoticeDialog && notice.isShowing)
    }
}
