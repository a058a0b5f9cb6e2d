/*
 * Shows the in-call screen. It inflates its layout, attaches a video surface, shows a countdown
 * and passes taps on four labels to optional callbacks. Each setter stores one callback, and
 * onClick picks the callback by view id; a tap does nothing if that callback was never set. Taps
 * on tvBottom1 fire their callback only after a quick burst of taps, tracked by a rolling array of
 * tap times.
 */
package com.valdaren.live.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.valdaren.live.R
import com.valdaren.live.utils.TimeUtils
import kotlinx.android.synthetic.main.layout_live_call_view.view.*

import org.webrtc.sdk.SophonSurfaceView

/**********************************************
Description: 正在通话页
 **********************************************/
class LiveCallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        /**
         * Number of taps on tvBottom1 that must land inside the DURATION window before the
         * bottom-text callback fires.
         */
        private const val COUNTS = 5
        /**
         * Length of that window in milliseconds, measured on the uptime clock.
         */
        private const val DURATION = 1000L
        const val TAG = "LiveEndView"
    }

    /**
     * Runs before the mHits initializer below, because Kotlin runs init blocks and property
     * initializers in declaration order, so initView must not touch mHits.
     */
    init {
        initView()
    }

    /**
     * The last COUNTS tap times on tvBottom1, oldest first; a 0 marks a slot not yet filled.
     */
    private var mHits = LongArray(COUNTS)

    private fun initView() {
        inflate(context, R.layout.layout_live_call_view, this)
        tvExit.setOnClickListener(this)
        tvReport.setOnClickListener(this)
        tvSeeInfo.setOnClickListener(this)
        tvBottom1.setOnClickListener(this)
    }

    /**
     * 设置视频显示
     */
    fun setSurfaceView(view: SophonSurfaceView) {
        llSurfaceView.addSources(view, true)
    }

    private var mExitListener: (() -> Unit)? = null
    fun setOnExitListener(callBack: () -> Unit) {
        mExitListener = callBack
    }

    private var mSeeInfoListener: (() -> Unit)? = null
    fun setOnSeeInfoListener(callBack: () -> Unit) {
        mSeeInfoListener = callBack
    }

    private var mReportListener: (() -> Unit)? = null
    fun setOnReportListener(callBack: () -> Unit) {
        mReportListener = callBack
    }

    private var mBottomTextListener: (() -> Unit)? = null
    fun setBottomTextListener(callBack: () -> Unit) {
        mBottomTextListener = callBack
    }

    /**
     * GONE rather than INVISIBLE, so the label also stops taking space in the layout.
     */
    fun hideBottom2Label() {
        tvBottom2.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            tvExit.id -> mExitListener?.invoke()
            tvReport.id -> mReportListener?.invoke()
            tvSeeInfo.id -> mSeeInfoListener?.invoke()
            tvBottom1.id -> {
                // fires after COUNTS clicks within DURATION
                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                // mHits[0] holds the time of the tap COUNTS-1 taps back. Example: with taps at 0,
                // 200, 400, 600 and 800 ms, mHits[0] is 0 at the fifth tap, and 0 >= 800 - 1000,
                // so it fires. An unfilled 0 slot fails once uptime exceeds DURATION.
                if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
                    // Clearing the array means a full new set of COUNTS quick taps is needed
                    // before the next fire; without it, every extra quick tap would fire again.
                    mHits = LongArray(COUNTS)
                    mBottomTextListener?.invoke()
                }
            }
        }
    }

    /**
     * 设置剩余时长
     */
    fun setCountDownTime(time: Int) {

        tvTime.text = TimeUtils.toTime(time)

    }
}
