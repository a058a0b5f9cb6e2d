package com.lorsavan.ui.mine

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.ReactRootView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.lorsavan.R
import com.lorsavan.TestBackend
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.lorsavan.ui.views.ShareQRPopupView
import com.valdaren.database.DAOManager
import com.valdaren.module_ui.widget.xpopup.XPopup
import com.valdaren.network.NetworkConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import ydk.core.YdkConfigManager
import java.io.File
import java.net.URL

/** The Mine tab against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        TestBackend.start(app)
    }

    @After
    fun stop() {
        TestBackend.stop()
    }

    /** Logs in as member 1001 and stores its member detail, as HomeActivity does after a login. */
    private fun login() {
        TestBackend.loginMember("13800001001")
    }

    private lateinit var activity: FragmentActivity

    private fun showMine(): MineFragment {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return MineFragment.newInstance().also {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The balance shown in a row of the top menu block (0: shells, 1: beans). */
    private fun View.balance(row: Int) =
        findViewById<LinearLayout>(R.id.mine_top_block_ll).getChildAt(row)?.text(R.id.mine_item_sub_title_tv)

    @Test
    fun loggedInCardShowsTheMembersDataAndBalances() {
        login()
        TestBackend.server.member("1001").consumeBalance = 1250
        val view = showMine().requireView()
        TestBackend.runMainLooperUntil { view.text(R.id.mine_user_id_tv).isNotEmpty() && view.balance(0) == "12.50" }

        assertEquals(TestBackend.server.member("1001").nickName, view.text(R.id.mine_user_name_tv))
        assertEquals("ID：1001", view.text(R.id.mine_user_id_tv))
        assertTrue(view.text(R.id.mine_user_basic_info_tv).startsWith("深圳市 | "))
        assertEquals(TestBackend.server.member("1001").monologue, view.text(R.id.mine_user_desc_tv))
        assertEquals(listOf("12.50", "0.00"), listOf(view.balance(0), view.balance(1)))
    }

    @Test
    fun uploadingTwoPickedImagesAddsTwoPhotosThatTheStripShows() {
        login()
        val fragment = showMine()
        val view = fragment.requireView()
        TestBackend.runMainLooperUntil { view.text(R.id.mine_photo_num) == "全部2张" }
        val image = URL(DAOManager.getInstance().loginServ.getMember()!!.avatar).readBytes()
        val picked = (1..2).map { LocalMedia().apply { path = File(app.cacheDir, "pick$it.png").apply { writeBytes(image) }.path } }

        fragment.onActivityResult(2457, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, ArrayList(picked)))
        TestBackend.runMainLooperUntil { view.text(R.id.mine_photo_num) == "全部4张" }

        assertEquals("全部4张", view.text(R.id.mine_photo_num))
        val strip = view.findViewById<RecyclerView>(R.id.mine_user_photos_rv).adapter as MinePhotoAdapter
        // newest first: the two uploads, with the size the stand-in read from each file
        assertEquals(listOf(true, true, false), strip.data.map { it.url!!.endsWith("?w=96&h=96") })
    }

    @Test
    fun loggedOutTapOnAMenuRowOpensTheLoginModal() {
        val view = showMine().requireView()
        view.findViewById<LinearLayout>(R.id.mine_top_block_ll).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val modal = ShadowDialog.getLatestDialog()
        assertTrue(modal.isShowing)
        assertTrue(modal.window!!.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is ReactRootView)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun qrPopupEncodesTheRegisterUrlWithTheUsersId() {
        login()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val popup = ShareQRPopupView(activity)
        XPopup.Builder(activity).asCustom(popup).show()
        TestBackend.runMainLooperUntil { popup.bitmap != null }

        val qr = popup.bitmap!!
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        assertEquals(YdkConfigManager.getConfig(NetworkConfig::class.java).webBaseUrl + "/register/1001", text)
    }
}
