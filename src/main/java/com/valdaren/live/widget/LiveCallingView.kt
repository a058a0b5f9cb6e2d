/*
 * Shows the outgoing-call screen while the video connection is being set up. setData fills in the
 * callee's name and photo and picks label and status text from blindType. The caller drives
 * setCountDownTime, which updates the timer and switches the tip text whenever the value is a
 * multiple of ten. A tap on btnDropped is passed to the dropped callback if one is set.
 */
package com.valdaren.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.valdaren.api.entity.UserResult
import com.valdaren.live.R
import com.valdaren.live.utils.TimeUtils
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import kotlinx.android.synthetic.main.layout_live_calling_view.view.*

/**********************************************
Description: 正在呼叫页
 **********************************************/
class LiveCallingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    companion object {
        const val TAG = "CallView"

        const val MAX_TIMER = 10 * 1000//10 秒
    }

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.layout_live_calling_view, this)
        btnDropped.setOnClickListener(this)
    }

    /**
     * 显示图片
     */
    fun loadPhoto(url: String) {
        ImageLoader.loadImage(dvImg, url)
    }

    // The two tip texts that setCountDownTime switches between, in this order.
    private val mStrArr = arrayOf("视频连接中请勿退出", "被邀方没有按时上线与你视频见面，平台将根据《视频见面服务协议》相关规则，本次视频见面服务不产生费用。")
    // Counts tip switches; taken modulo mStrArr.size, it selects index 0, 1, 0, 1 and so on.
    private var mSwitchIndex = 0

    /**
     * 设置数据
     */
    fun setData(userResult: UserResult) {

        tvName.text = userResult.nickName

        ImageLoader.loadImage(dvImg, userResult.userImg)

        // blindType 2 and 3 each show the label and set their own texts. Any other value hides the
        // label and leaves tvFlag as it was.
        when (userResult.blindType) {
            2 -> {
                tvLabel.visibility = View.VISIBLE
                tvLabel.setText("该信息由单身嘉宾父母提供")
                tvFlag.setText("与嘉宾父母的视频正在连接中…")
            }
            3 -> {
                tvLabel.visibility = View.VISIBLE
                tvLabel.setText("该信息由单身嘉宾朋友提供")
                tvFlag.setText("与嘉宾朋友的视频正在连接中…")
            }
            else -> tvLabel.visibility = View.GONE
        }

    }


    /**
     * 设置剩余时长
     */
    fun setCountDownTime(time: Int) {

        chronometer.text = TimeUtils.toTime(time)

        // Also true for 0 and for negative multiples of ten. Example: counting down from 30, the
        // first tip shows at 30 and the second at 20, assuming 30 was the first such call.
        if (time % 10 == 0) {
            tvTip.text = mStrArr[mSwitchIndex % mStrArr.size]
            mSwitchIndex++
        }
    }

    private var mDroppedCallBack: (() -> Unit)? = null
    fun setOnDroppedListener(callBack: () -> Unit) {
        mDroppedCallBack = callBack
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            btnDropped.id -> {
                mDroppedCallBack?.invoke()
            }
        }
    }
}
