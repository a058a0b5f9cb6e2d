/*
 * Shows a centred share popup whose icon and label pairs each start one share path, then closes
 * the popup. Every tap goes through onClick to weChatShare with a type string. The type "qr" opens
 * a separate QR popup. The types "weChat" and "weChatMoment" build a ShareModel with a fixed
 * title, text, icon and a register link holding the logged-in user's id, then pass it to the
 * YdkShare module. The observable it returns is subscribed to with an observer that only reports
 * errors.
 */
package com.lorsavan.ui.views

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorsavan.R
import com.valdaren.database.DAOManager
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.rx.RxCommonObserver
import com.valdaren.module_ui.widget.font_text.FontTextView
import com.valdaren.module_ui.widget.xpopup.XPopup
import com.valdaren.module_ui.widget.xpopup.core.CenterPopupView
import com.valdaren.module_ui.widget.xpopup.util.XPopupUtils
import com.valdaren.network.NetworkConfig
import ydk.core.Ydk
import ydk.core.YdkConfigManager
import ydk.share.ShareModel
import ydk.share.YdkShare

class SharePopupView(ctx: Context) :  CenterPopupView(ctx), View.OnClickListener{

    /**
     * Fetched from Ydk when the popup is constructed; the !! makes construction throw if no share
     * module is registered.
     */
    private val mYDKShare: YdkShare = Ydk.getModule(YdkShare::class.java)!!
    private var mConfig: NetworkConfig = YdkConfigManager.getConfig(NetworkConfig::class.java)
    var ctx = ctx

    override fun onCreate() {
        super.onCreate()
        findViewById<FontTextView>(R.id.share_dismiss_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.share_qr_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.share_qr_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.share_wechat_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.share_wechat_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.share_wechat_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.share_friend_circle_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.share_friend_circle_tv).setOnClickListener(this)
    }

    /**
     * Icon and label of each pair map to the same branch, so tapping either starts the same share.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.share_dismiss_tv -> dismiss()
            R.id.share_qr_iv,
            R.id.share_qr_tv -> {
                weChatShare("qr")
            }
            R.id.share_wechat_iv,
            R.id.share_wechat_tv -> {
                weChatShare("weChat")
            }
            R.id.share_friend_circle_iv, R.id.share_friend_circle_tv -> {
                weChatShare("weChatMoment")
            }
        }
        // Runs after every tap, so each share path also closes this popup.
        dismiss()
    }

    private fun weChatShare(type: String) {
        if(type == "qr"){
            // The QR popup is shown with its own builder and destroyed on dismiss; no ShareModel
            // is built for this type.
            XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(ShareQRPopupView(context)).show()
            return
        }
        val model = ShareModel()

        val title = "邀你加入”寻芳觅缘”APP,既有奖又能快速脱单"
        val content = "身边的单身一族都在寻芳觅缘找对象，在海量的单身嘉宾中寻觅你的芳缘…"
        val icon =
            "https://cdn.example/app/icon/app-icon-512.png"
        // With no login info the id falls back to "0"; a user with id 42 gets the web base url
        // followed by /register/42.
        val url =
            "${mConfig.getWebBaseUrl()}/register/" + (DAOManager.getInstance().loginServ.getLoginUserInfo()?.getUserId() ?: "0")
        model.setTitle(title)
        model.setContent(content)
        model.setImgUrl(icon)
        model.setUrl(url)
        // The type string is passed straight to the share module, which picks the target from it.
        val obs = mYDKShare.share(ctx, type, model)

        obs.subscribe(object : RxCommonObserver() {
            override fun onNext(t: Any) {
                try {
                    // The cast only checks that the share result is a HashMap; a result of any
                    // other type is routed to onError.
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

    override fun getImplLayoutId() = R.layout.share_pop_up_layout

    override fun getMaxWidth(): Int {
        // Width is 86% of the window, so a 1080 px wide window gives 928 after toInt truncates
        // 928.8.
        return ((XPopupUtils.getWindowWidth(context)*.86f).toInt())
    }
}
