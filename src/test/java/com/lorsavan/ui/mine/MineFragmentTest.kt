package com.lorsavan.ui.mine

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.lorsavan.TestBackend
import com.lorsavan.ui.views.ShareQRPopupView
import com.valdaren.database.DAOManager
import com.valdaren.module_ui.widget.xpopup.XPopup
import com.valdaren.network.NetworkConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ydk.core.YdkConfigManager

/** The Mine tab against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        TestBackend.start(app)
        // as Phoenix.init, with Java heap buffers: Fresco's native memory chunks (.so) can't load on the JVM
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
    }

    @After
    fun stop() {
        TestBackend.stop()
    }

    /** Logs in as member 1001 and stores its member detail, as HomeActivity does after a login. */
    private fun login() {
        val token = TestBackend.loginApp("13800001001")["authInfo"].asJsonObject["token"].asString
        DAOManager.getInstance().loginServ.updateMember(
            TestBackend.call("GET", "fatelove/v1.0/pt/member-basic-infos/action/member-detail-me", token).toString())
    }

    @Test
    fun qrPopupEncodesTheRegisterUrlWithTheUsersId() {
        login()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val popup = ShareQRPopupView(activity)
        XPopup.Builder(activity).asCustom(popup).show()
        TestBackend.runMainLooperUntil { popup.bitmap != null }

        val qr = popup.bitmap!!
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        assertEquals(YdkConfigManager.getConfig(NetworkConfig::class.java).webBaseUrl + "/register/1001", text)
    }
}
