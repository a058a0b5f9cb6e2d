/*
 * Shows a popup with the logged-in member's avatar, nickname and a QR code of their register link,
 * and lets the user share that QR to WeChat or save it to the gallery. onCreate loads the avatar
 * twice: once into the portrait view, and once as a Bitmap whose callback builds the QR with the
 * avatar as its logo and stores it in the bitmap field. onClick depends on that field. It writes
 * the field to a JPEG in Downloads and stops with a toast if the write fails. Otherwise it shares
 * or saves that file, then dismisses the popup.
 */
package com.lorsavan.ui.views

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.king.zxing.util.CodeUtils
import com.lorsavan.R
import com.valdaren.api.entity.MemberVO
import com.valdaren.database.DAOManager
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.rx.RxCommonObserver
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import com.valdaren.module_ui.widget.fresco_helper.listener.IResult
import com.valdaren.module_ui.widget.xpopup.core.CenterPopupView
import com.valdaren.module_ui.widget.xpopup.util.XPopupUtils
import com.valdaren.network.NetworkConfig
import java.io.File
import java.io.FileNotFoundException
import ydk.core.Ydk
import ydk.core.YdkConfigManager
import ydk.share.ShareModel
import ydk.share.YdkShare

class ShareQRPopupView(ctx: Context) :  CenterPopupView(ctx), View.OnClickListener{

    private val mYDKShare: YdkShare = Ydk.getModule(YdkShare::class.java)!!
    /**
     * Read lazily, on first use in onCreate; a null member leaves the nickname label empty.
     */
    private val user:MemberVO? by lazy {DAOManager.getInstance().loginServ?.getMember()}
    private var mConfig: NetworkConfig = YdkConfigManager.getConfig(NetworkConfig::class.java)
    /**
     * Holds the finished QR image; it is both what the QR view shows and what onClick writes to
     * disk.
     */
    var bitmap:Bitmap? = null
    var ctx = ctx

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.share_to_friends).setOnClickListener(this)
        findViewById<TextView>(R.id.share_save_to_local).setOnClickListener(this)
        Log.i("SSSSssss", Thread.currentThread().name)
        findViewById<SimpleDraweeView>(R.id.share_qr_portrait).apply {
            ImageLoader.loadImage(this,user?.avatar)
        }
        ImageLoader.loadImage(context, user?.avatar, object : IResult<Bitmap> {
            override fun onResult(bitmap: Bitmap?) {
                Log.i("SSSS", Thread.currentThread().name)
                // Encodes the same register link as the share popup, including the "0" fallback
                // id, at a size of 800. The avatar is given corner radius 40 and a white border of
                // width 80, then embedded as the code's logo.
                this@ShareQRPopupView.bitmap =
                    CodeUtils.createQRCode(
                        "${mConfig.getWebBaseUrl()}/register/" + (DAOManager.getInstance().loginServ.getLoginUserInfo()?.getUserId() ?: "0"),
                        800,
                        ImageUtils.toRoundCorner(bitmap, 40f, 80f, Color.WHITE)
                    )
                    // Replaces whatever the QR view showed with the newly built code.
                    findViewById<SimpleDraweeView>(R.id.share_qr_drawee).setImageBitmap(this@ShareQRPopupView.bitmap)
            }
        })
        // Falls back to empty text when there is no member or no nickname.
        findViewById<TextView>(R.id.share_qr_name_tv).text = user?.nickName?:""
    }

    override fun onClick(v: View?) {
        // Both buttons first write the current QR to the same Downloads file, overwriting any
        // earlier one, then use that file; before the QR is built neither button does anything.
        val path = PathUtils.getExternalDownloadsPath() + "/tempqr.jpg"
        val imageFile = File(path)
        if (!ImageUtils.save(bitmap, imageFile, Bitmap.CompressFormat.JPEG)) {
            ToastUtils.showShort("二维码还未生成")
            return
        }
        when(v?.id){
            R.id.share_to_friends -> {

                val model = ShareModel()

                // The "image" type and a file Uri point the share module at the saved JPEG instead
                // of a web link.
                model.setType("image")
                model.setImgUrl(Uri.fromFile(imageFile).toString())
                val obs = mYDKShare.share(context, "weChat", model)

                obs.subscribe(object : RxCommonObserver() {
                    override fun onNext(t: Any) {
                        // The cast only checks that the result is a HashMap; any other result type
                        // goes to onError.
                        try {
                            t as HashMap<*, *>
                        } catch (e: Exception) {
                            onError(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        (e as? BaseException ?: e.handleError())
                    }
                })
            }
            R.id.share_save_to_local -> {
                saveImageToGallery(imageFile)
                ToastUtils.showShort("已保存到相册")
            }
        }
        dismiss()
    }

    override fun getMaxWidth(): Int {
        // Same 86% of window width as the share popup, so both popups open at equal size.
        return ((XPopupUtils.getWindowWidth(context)*.86f).toInt())
    }

    override fun getImplLayoutId() = R.layout.share_qr_layout


    private fun saveImageToGallery(imageFile: File) {
        try {
            // Inserts a copy into the system image store under the file's name, then asks the
            // media scanner to index the Downloads file. A FileNotFoundException is only printed.
            MediaStore.Images.Media.insertImage(context.contentResolver, imageFile.absolutePath, imageFile.name, null)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

    }
}
