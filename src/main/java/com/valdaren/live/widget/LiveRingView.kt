/*
 * A ringing panel for an incoming call: it inflates its layout, shows the caller's name, avatar
 * and label from a UserResult, updates a countdown with a tip line, and passes hang-up and connect
 * taps to callbacks set by the host. The click streams read the listener fields only when a tap
 * arrives, so callbacks can be set or replaced at any time after construction.
 */
package com.valdaren.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.valdaren.api.entity.UserResult
import com.valdaren.live.R
import com.valdaren.live.utils.TimeUtils
import com.valdaren.module_core.rx.RxCommonObserver
import com.valdaren.module_core.rx.clicks
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader

import java.util.concurrent.TimeUnit

class LiveRingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * This block runs before the property initializers declared below it, so initView must not
     * read mStrArr, mSwitchIndex or the listener fields directly; the click observers read the
     * listeners only later, when a tap is delivered.
     */
    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.layout_live_ring_view, this)
        //挂断
        val hangUpBtn = this.findViewById<TextView>(R.id.tvHangUp)
        // Only the first tap in each 5000 ms window passes, and later taps in that window are
        // dropped. A tap while no listener is set still starts the window. Anything the callback
        // throws goes to the observer's onError instead of out of the stream.
        hangUpBtn.clicks().throttleFirst(5000, TimeUnit.MILLISECONDS)
                .subscribe(object : RxCommonObserver(){
                    override fun onNext(t: Any) {
                        try {
                            mHangUpListener?.invoke()
                        } catch (e: Exception) {
                            onError(e)
                        }
                    }
                })

        //接通
        val connectBtn = findViewById<TextView>(R.id.tvConnect)
        connectBtn.clicks().throttleFirst(5000, TimeUnit.MILLISECONDS)
                .subscribe(object : RxCommonObserver(){
                    override fun onNext(t: Any) {
                        try {
                            mConnectListener?.invoke()
                        } catch (e: Exception) {
                            onError(e)
                        }
                    }
                })
    }
    private var mHangUpListener: (()->Unit)? = null

    fun setHangUpListener(callBack:()->Unit){
        this.mHangUpListener = callBack
    }

    private var mConnectListener: (()->Unit)? = null

    fun setConnectListener(callBack:()->Unit){
        this.mConnectListener = callBack
    }

    fun setData(userResult: UserResult) {
        this.findViewById<TextView>(R.id.tvName).setText(userResult.nickName)
        val dvImg = this.findViewById<SimpleDraweeView>(R.id.dvImg)
        ImageLoader.loadImage(dvImg, userResult.userImg)
        // Values 2 and 3 show tvLabel and set both the label and tvFlag text. Any other value
        // hides tvLabel and leaves tvFlag as it was.
        when(userResult.blindType){
            2->{
                //父母
                this.findViewById<TextView>(R.id.tvLabel).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.tvLabel).setText("该信息由单身嘉宾父母提供")
                this.findViewById<TextView>(R.id.tvFlag).setText("与嘉宾父母的视频正在连接中…")
            }
            3->{
                //朋友
                this.findViewById<TextView>(R.id.tvLabel).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.tvLabel).setText("该信息由单身嘉宾朋友提供")
                this.findViewById<TextView>(R.id.tvFlag).setText("与嘉宾朋友的视频正在连接中…")
            }
            else->{
                this.findViewById<TextView>(R.id.tvLabel).visibility = View.GONE
            }
        }
    }
    private var mSwitchIndex : Int = 0
    private val mStrArr = arrayOf("完成视频见面且符合平台《视频见面服务规则》，你将获得获得10缘豆奖励！")

    /**
     * For example, time 30 gives 30 % 10 == 0, so tvTip gets mStrArr[mSwitchIndex % 1], which is
     * element 0 while the array holds one entry, and then the index goes up by one. Time 0 also
     * matches.
     */
    fun setCountDownTime(time: Int) {
        findViewById<TextView>(R.id.chronometer).setText(TimeUtils.toTime(time))
        // 每 10 个单位切换一次提示文案
        if (time % 10 == 0){
            findViewById<TextView>(R.id.tvTip).setText(mStrArr[mSwitchIndex % mStrArr.size])
            mSwitchIndex++
        }
    }

    companion object {
        const val TAG = "LiveEndView"
    }
}
