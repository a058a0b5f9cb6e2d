/*
 * Shows the end-of-call screen when an invitation ends without a meeting. The exit button goes to
 * an optional callback. setData reads fromUser from the invite result to fill in the name and
 * photo. The type constant picks the message: cancellation or refusal.
 */
package com.valdaren.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.valdaren.api.entity.LiveInviteResult
import com.valdaren.live.R
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import kotlinx.android.synthetic.main.layout_live_end_view.view.*

/**********************************************
Description: 通话结束页
 **********************************************/
class LiveEndView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "LiveEndView"
        /**
         * The only type values setData handles; any other string updates the name and photo but
         * sets no message.
         */
        const val TYPE_REFUSE_INVITE = "TYPE_REFUSE_INVITE"
        const val TYPE_CANCEL_INVITE = "TYPE_CANCEL_INVITE"
    }

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.layout_live_end_view, this)
        // mListener is read at tap time, so setExitListener may be called any time after
        // construction; with no listener set, the tap does nothing.
        btnExit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mListener?.invoke()
            }
        })
    }

    private var mListener: (() -> Unit)? = null
    fun setExitListener(listener: () -> Unit) {
        mListener = listener
    }

    fun setData(applyUserJoin: LiveInviteResult, type: String) {

        val fromUser = applyUserJoin.fromUser

        // If fromUser is null, setData leaves the whole screen unchanged.
        if (fromUser != null) {
            tvNikeName.text = fromUser.nickName
            ImageLoader.loadImage(dvImg, fromUser.userImg)
            when (type) {
                TYPE_CANCEL_INVITE -> {//对方取消见面
                    tvTip.visibility = View.GONE
                    tvDes.setText("对方取消本次视频见面")
                }
                TYPE_REFUSE_INVITE -> {//对方拒绝见面
                    // Only the refusal case shows tvTip; the cancellation case hides it.
                    tvTip.visibility = View.VISIBLE
                    tvDes.setText("对方没有应邀本次视频见面")
                }
            }
        }

    }


}
