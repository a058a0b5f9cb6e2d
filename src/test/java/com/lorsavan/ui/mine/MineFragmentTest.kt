/*
 * Runs MineFragment in a bare FragmentActivity against TestBackend with native graphics, so
 * drawees get real images and views can be drawn to bitmaps for pixel checks. Most tests log in as
 * member 1001 first. showMine keeps the activity and its controller in fields, which openViewer
 * and the pause-resume step rely on. uploadTwo feeds two picked files through onActivityResult and
 * waits for the photo count to go from two to four; the viewer, delete and failed-upload tests all
 * reuse it.
 */
package com.lorsavan.ui.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.PathUtils
import com.facebook.drawee.view.SimpleDraweeView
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
import com.valdaren.module_ui.widget.fresco_helper.photoview.PictureBrowseWithDeleteActivity
import com.valdaren.module_ui.widget.xpopup.XPopup
import com.valdaren.network.NetworkConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ydk.core.YdkConfigManager
import java.io.File
import java.net.URL

/** The Mine tab against the back-end stand-in, in the app that MainApplication starts (pictures through Phoenix.init). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineFragmentTest {
    /**
     * Read on each access, so it is always the application Robolectric built for the running test.
     */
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

    private lateinit var controller: ActivityController<FragmentActivity>

    private fun showMine(): MineFragment {
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity = controller.get()
        return MineFragment.newInstance().also {
            // commitNow attaches the fragment synchronously, so callers can use requireView at
            // once.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }
    }

    /**
     * Reads a TextView's text by id; it throws if the id is absent or not a TextView.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The balance shown in a row of the top menu block (0: shells, 1: beans). */
    private fun View.balance(row: Int) =
        findViewById<LinearLayout>(R.id.mine_top_block_ll).getChildAt(row)?.text(R.id.mine_item_sub_title_tv)

    @Test
    fun loggedInCardShowsTheMembersDataAndBalances() {
        login()
        // Set before the fragment loads. The expected label "12.50" is 1250 divided by 100 and
        // shown with two decimals.
        TestBackend.server.member("1001").consumeBalance = 1250
        val view = showMine().requireView()
        // Waiting on both the id label and balance row 0 makes sure neither assertion below reads
        // a view before its data arrives.
        TestBackend.runMainLooperUntil { view.text(R.id.mine_user_id_tv).isNotEmpty() && view.balance(0) == "12.50" }

        assertEquals(TestBackend.server.member("1001").nickName, view.text(R.id.mine_user_name_tv))
        assertEquals("ID：1001", view.text(R.id.mine_user_id_tv))
        // Only the city prefix of the basic-info line is pinned.
        assertTrue(view.text(R.id.mine_user_basic_info_tv).startsWith("深圳市 | "))
        assertEquals(TestBackend.server.member("1001").monologue, view.text(R.id.mine_user_desc_tv))
        // Row 1 shows 0.00 because nothing in this test changes that balance.
        assertEquals(listOf("12.50", "0.00"), listOf(view.balance(0), view.balance(1)))
    }

    /** Uploads two picked copies of the avatar (the stand-in's member has two photos); answers the strip's adapter. */
    private fun uploadTwo(fragment: MineFragment): MinePhotoAdapter {
        val view = fragment.requireView()
        // Before any upload the strip counts the member's two existing photos.
        TestBackend.runMainLooperUntil { view.text(R.id.mine_photo_num) == "全部2张" }
        // The picked files reuse the bytes fetched from the logged-in member's avatar URL, so each
        // upload carries a decodable image.
        val image = URL(DAOManager.getInstance().loginServ.getMember()!!.avatar).readBytes()
        // The two picks are written to the cache dir as pick1.png and pick2.png, and each
        // LocalMedia points at one of them.
        val picked = (1..2).map { LocalMedia().apply { path = File(app.cacheDir, "pick$it.png").apply { writeBytes(image) }.path } }

        // The fragment's result handler is called directly with request code 2457 and the
        // selection list under PictureConfig's key.
        fragment.onActivityResult(2457, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, ArrayList(picked)))
        // The count reaching four also means both uploads have finished before the adapter is
        // returned.
        TestBackend.runMainLooperUntil { view.text(R.id.mine_photo_num) == "全部4张" }
        return view.findViewById<RecyclerView>(R.id.mine_user_photos_rv).adapter as MinePhotoAdapter
    }

    /**
     * Walks the tree depth first and keeps each SimpleDraweeView whose id matches; View.NO_ID
     * matches drawees that have no id set.
     */
    private fun View.drawees(id: Int): List<SimpleDraweeView> = if (this is ViewGroup)
        (0 until childCount).flatMap { getChildAt(it).drawees(id) } else listOfNotNull((this as? SimpleDraweeView)?.takeIf { it.id == id })

    /** The colour at the centre of what the view draws. */
    private fun View.centre(): Int = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        .also { draw(Canvas(it)) }.getPixel(width / 2, height / 2)

    /** The viewer that a tap on the strip's photo opens, with the page that it shows. */
    private fun openViewer(view: View, position: Int): Pair<PictureBrowseWithDeleteActivity, ViewPager> {
        // The strip tap starts the viewer, but Robolectric does not launch it. The started intent
        // is taken from the shadow and the viewer is built from it here.
        view.findViewById<RecyclerView>(R.id.mine_user_photos_rv).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val viewer = Robolectric.buildActivity(PictureBrowseWithDeleteActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        return viewer to viewer.findViewById(R.id.photo_browse_vp)
    }

    @Test
    fun theAvatarAndTwoUploadedPhotosShowInTheStripAndTheViewerShowsTheTappedOne() {
        login()
        val fragment = showMine()
        val view = fragment.requireView()
        // Returns the strip adapter once the count shows four.
        val strip = uploadTwo(fragment)

        // newest first: the two uploads, with the size the stand-in read from each file
        assertEquals(listOf(true, true, false), strip.data.map { it.url!!.endsWith("?w=96&h=96") })
        // The wait covers the portrait drawee and the three strip drawees, so the next assertion
        // expects four entries.
        TestBackend.runMainLooperUntil { (view.drawees(R.id.mine_user_portrait) + view.drawees(R.id.mine_photo_item_iv)).all { it.hierarchy.hasImage() } }
        assertEquals(listOf(true, true, true, true), (view.drawees(R.id.mine_user_portrait) + view.drawees(R.id.mine_photo_item_iv)).map { it.hierarchy.hasImage() })

        // the third is the stand-in's own photo, of another colour than the avatar
        val (viewer, pager) = openViewer(view, 2)
        // The photo is taken from pixel (0, 0) of the image decoded straight from its URL. The
        // check assumes one colour across the picture, so the page's centre must match it.
        val expected = BitmapFactory.decodeStream(URL(strip.data[2].url).openStream()).getPixel(0, 0)
        // The page on screen is the drawee whose left edge equals the pager's scrollX; the wait
        // lasts until that page draws the expected colour.
        TestBackend.runMainLooperUntil { pager.drawees(View.NO_ID).any { it.left == pager.scrollX && it.centre() == expected } }
        // Tapping strip index 2 opens page 3, and the viewer counts four photos although the strip
        // adapter held three.
        assertEquals("3/4", viewer.findViewById<TextView>(R.id.photo_browse_index_tv).text.toString())
        assertEquals(expected, pager.drawees(View.NO_ID).first { it.left == pager.scrollX }.centre())
    }

    @Test
    fun aFailedUploadIsReportedAndTheNextPickStillPublishes() {
        login()
        val fragment = showMine()
        // missing.png is never written, so this upload has no file to read.
        val missing = LocalMedia().apply { path = File(app.cacheDir, "missing.png").path }
        fragment.onActivityResult(2457, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(missing)))
        // ToastUtils shows its own text view in the toast
        fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        // The toast text is read from the toast's own message view.
        TestBackend.runMainLooperUntil { toast() == "上传失败" }

        assertEquals("上传失败", toast())
        // A full upload right after the failure still goes from two to four photos, so the failed
        // pick added nothing.
        uploadTwo(fragment)
    }

    @Test
    fun deletingAnUploadedPhotoFromTheViewerRemovesItThereInTheStripAndOnTheBackEnd() {
        // loginMember is called directly here because its token is needed for the back-end calls
        // below.
        val token = TestBackend.loginMember("13800001001")
        val fragment = showMine()
        // Index 0 is the newest upload. Its URL without the size query is how the photo is stored
        // on the back end.
        val deleted = uploadTwo(fragment).data[0].url!!.substringBefore('?')
        val (viewer, _) = openViewer(fragment.requireView(), 0)

        viewer.findViewById<TextView>(R.id.photo_browse_delete_tv).performClick()
        // The delete asks for confirmation; the OK button of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.common_dialog_tv_ok).performClick()
        TestBackend.runMainLooperUntil { viewer.findViewById<TextView>(R.id.photo_browse_index_tv).text == "1/3" }

        assertEquals("1/3", viewer.findViewById<TextView>(R.id.photo_browse_index_tv).text.toString())
        val photos = TestBackend.call("GET", "fatelove/v1.0/pt/member-basic-infos/action/member-detail-me", token).asJsonObject["photo"].asString
        // The member detail keeps photos as one comma-separated string. Three entries remain, and
        // none is the deleted URL.
        assertEquals(3 to false, photos.split(',').size to photos.contains(deleted))
        // Mine loads its photos again when it shows again
        controller.pause().resume()
        TestBackend.runMainLooperUntil { fragment.requireView().text(R.id.mine_photo_num) == "全部3张" }
        val strip = fragment.requireView().findViewById<RecyclerView>(R.id.mine_user_photos_rv).adapter as MinePhotoAdapter
        // startsWith is used because strip URLs carry the size query after the stored URL.
        assertEquals(false, strip.data.any { it.url!!.startsWith(deleted) })

        // another member's photo is not the user's to delete
        val other = TestBackend.login("13800002001")["authInfo"].asJsonObject["token"].asString
        val page = "fatelove/v1.0/pt/member-photos/action/photo-page?pageNo=1&pageSize=9"
        // The kid of the first photo on member 2001's own photo page.
        val kid = TestBackend.call("GET", page, other).asJsonObject["entities"].asJsonArray[0].asJsonObject["kid"].asString
        // Member 1001's token tries to delete 2001's photo. The back end answers with JSON null,
        // and 2001 still has two photos.
        assertTrue(TestBackend.call("POST", "fatelove/v1.0/pt/member-photos/action/delete", token, """[{"kid":"$kid"}]""").isJsonNull)
        assertEquals(2, TestBackend.call("GET", page, other).asJsonObject["entities"].asJsonArray.size())
    }

    @Test
    fun loggedOutTapOnAMenuRowOpensTheLoginModal() {
        // No login here, so the fragment runs logged out.
        val view = showMine().requireView()
        view.findViewById<LinearLayout>(R.id.mine_top_block_ll).getChildAt(0).performClick()
        // Idling runs the work the click posted, so the dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val modal = ShadowDialog.getLatestDialog()
        assertTrue(modal.isShowing)
        // The modal's content view is a ReactRootView, and the next assertion shows that no
        // activity was started instead.
        assertTrue(modal.window!!.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is ReactRootView)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun qrPopupEncodesTheRegisterUrlWithTheUsersId() {
        login()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val popup = ShareQRPopupView(activity)
        // XPopup shows the popup on the activity; its bitmap is filled in asynchronously, hence
        // the wait.
        XPopup.Builder(activity).asCustom(popup).show()
        TestBackend.runMainLooperUntil { popup.bitmap != null }

        val qr = popup.bitmap!!
        // RGBLuminanceSource takes ARGB ints row by row, here copied from the whole bitmap.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        // The expected text is NetworkConfig's webBaseUrl followed by /register/ and the user id
        // 1001.
        assertEquals(YdkConfigManager.getConfig(NetworkConfig::class.java).webBaseUrl + "/register/1001", text)

        // "save to album" writes the QR as a file
        popup.findViewById<TextView>(R.id.share_save_to_local).performClick()
        // The file is tempqr.jpg in the external downloads path. Only its size is compared, since
        // JPEG is lossy.
        val saved = File(PathUtils.getExternalDownloadsPath(), "tempqr.jpg").readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(qr.width to qr.height, saved.width to saved.height)
        // tapped before the avatar callback builds the QR, "save" keeps the popup open and saves nothing
        val early = ShareQRPopupView(activity)
        XPopup.Builder(activity).asCustom(early).show()
        // Clearing bitmap by hand puts the popup in the state before the QR is built.
        early.bitmap = null
        early.findViewById<TextView>(R.id.share_save_to_local).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A parent still present means the popup was not dismissed.
        assertNotNull(early.parent)
    }
}
