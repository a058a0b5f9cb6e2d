/*
 * Shows a full-width positioned popup with a user's avatar and nickname taken from a
 * LiveMsgPopupVO. The popup closes in three ways: the close button, the detail button, or a
 * five-second timer. The detail button also marks the cached notification for the reservation as
 * read and opens the appointment popup for that reservation. timeDisposable holds the timer from
 * onCreate until it fires or the popup is destroyed.
 */
package com.valdaren.admire.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.jiguang.plugins.push.common.NotificationCacheManager
import com.facebook.drawee.view.SimpleDraweeView
import com.valdaren.admire.R
import com.valdaren.module_core.common.extensions.applySchedulers
import com.valdaren.module_ui.utils.extensions.SCREEN_WIDTH
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import com.valdaren.module_ui.widget.xpopup.core.PositionPopupView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LiveMsgPopup(context: Context, var liveMsgPopupVO: LiveMsgPopupVO) :
    PositionPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_live_msg_dialog
    }

    override fun getPopupWidth(): Int {
        return SCREEN_WIDTH()
    }

    override fun getMaxWidth(): Int {
        return SCREEN_WIDTH()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.tv_look_detail).setOnClickListener {
            // dismiss runs first, and showLivePop then opens the next popup using this view's
            // context.
            dismiss()
            showLivePop()
        }
        findViewById<SimpleDraweeView>(R.id.iv_user_img).apply {
            ImageLoader.loadImage(this,liveMsgPopupVO.avatar)
        }
        findViewById<TextView>(R.id.tv_user_name).apply {
            text = liveMsgPopupVO.nickName
        }
        // The timer emits once after 5 seconds. Its handler dismisses the popup and then clears
        // the field.
        timeDisposable = Observable.timer(5,TimeUnit.SECONDS)
            .compose(applySchedulers())
            .subscribe({
                dismiss()
                destroyTimeDisposable()
            },{

            })
    }

    private fun showLivePop(){
        // The same reservationId both marks the cached notification as read and selects which
        // appointment popup to open.
        NotificationCacheManager.getInstance()
            .markAsReadByReservationId(liveMsgPopupVO.reservationId)
       PopupUtil.showOtherPointmentPopupView(context,liveMsgPopupVO.reservationId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is released here when the popup goes away before the 5 seconds pass.
        destroyTimeDisposable()
    }
    private var timeDisposable: Disposable? =null
    /**
     * This can run twice, once from the timer and once from onDestroy. Because the field is nulled
     * the first time, the second call does nothing.
     */
    private fun destroyTimeDisposable() {
        if (timeDisposable != null) {
            if (!timeDisposable!!.isDisposed) {
                timeDisposable?.dispose()
            }
        }
        timeDisposable = null
    }

}
