/*
 * Shows a centered popup for a video-meeting reservation: the member's avatar, a gender ring,
 * nickname, fixed notice text and the reserved meeting time. onCreate calls initView, which fills
 * the views, picks the time title's top margin from the member's contactIdentity, and then calls
 * formtDataTime. formtDataTime either writes a formatted date with weekday, or, when the meeting
 * is at most 24 hours away and bespeakStatus is 3, starts a one-second RxJava countdown. The
 * countdown writes into the lazily found tvTime and is held in timerDisposable. Dismissing the
 * popup disposes that timer and then runs the callback registered through onConfirm.
 */
package com.valdaren.admire.widget

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.valdaren.admire.R
import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.api.entity.MemberVO
import com.valdaren.module_ui.utils.extensions.dp2px
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import com.valdaren.module_ui.widget.xpopup.core.CenterPopupView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class PointmentSuccessPopupView(
    context: Context,
    var member: MemberVO,
    var blindDateReservationVO: BlindDateReservationVO
) : CenterPopupView(context) {
    private var onConfirm: (() -> Unit)? = null
    override fun getImplLayoutId(): Int = R.layout.layout_appointment_success_pop

    /**
     * Holds the running countdown subscription; it is set by startTimer and cleared by endTimer.
     */
    private var timerDisposable: Disposable? = null
    override fun onCreate() {
        super.onCreate()
        initView()
    }

    /**
     * 设置用户信息
     */
    private fun initView() {

        // A null avatar is passed to the loader as an empty string.
        ImageLoader.loadImage(findViewById<SimpleDraweeView>(R.id.iv_user_img), member.avatar ?: "")
        findViewById<ImageView>(R.id.iv_img_circle).apply {
            // Gender 1 selects the male ring; every other value, including null, falls through to
            // the female ring.
            when (member.gender) {
                1 -> setImageResource(R.mipmap.icon_circle_man)
                else -> setImageResource(R.mipmap.icon_circle_woman)
            }

        }
        //用户昵称
        findViewById<TextView>(R.id.tv_user_name).apply {
            text = member.nickName
        }
        val titleText = findViewById<TextView>(R.id.tv_title)
        val tvExplain = findViewById<TextView>(R.id.tv_explain)
        titleText.text = "视频见面邀约成功"
        tvExplain.text =
            "请在视频见面时间前15分钟登录“寻芳觅缘”APP，届时系统会提醒你操作进入视频见面房间。如果因为你的原因错过本次视频见面时间，平台将根据《视频见面服务规则》视为本次视频见面服务已完成，概不退费。"

        val tvTimeTitle: TextView = findViewById(R.id.tv_title_time)
        val contactIdentity = member.contactIdentity
        val tvReplace = findViewById<TextView>(R.id.tv_replace)
        //设置是否显示文案
        when (contactIdentity) {
            // Identities 2 and 3 show the extra note line, so the time title is pushed 29dp below
            // it; any other identity hides the note and uses 15dp.
            2 -> {
                tvReplace.apply {
                    visibility = View.VISIBLE
                    text = "本邀约的见面对象是单身嘉宾的父母"
                }
                val params = tvTimeTitle.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = dp2px(29)
                // The params are assigned back so the view picks up the changed margin.
                tvTimeTitle.layoutParams = params
            }
            3 -> {
                tvReplace.apply {
                    visibility = View.VISIBLE
                    text = "本邀约的见面对象是单身嘉宾的朋友"
                }
                val params = tvTimeTitle.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = dp2px(29)
                tvTimeTitle.layoutParams = params
            }
            else -> {
                tvReplace.apply {
                    visibility = View.GONE
                    text = ""
                }
                val params = tvTimeTitle.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = dp2px(15)
                tvTimeTitle.layoutParams = params
            }
        }

        // This runs after the margin is set, and it may still hide the time title entirely.
        formtDataTime()

        findViewById<TextView>(R.id.tv_confim).apply {
            setOnClickListener {
                // dismiss leads to onDismiss, which stops the countdown and invokes the confirm
                // callback.
                dismiss()
            }
        }


    }

    /**
     * The callback is only stored here; onDismiss is its only caller.
     */
    fun onConfirm(onConfirm: () -> Unit) {
        this.onConfirm = onConfirm
    }

    /**
     * This is lazy because the view exists only after the layout is inflated; first access happens
     * inside onCreate.
     */
    private val tvTime: TextView by lazy {
        findViewById(R.id.tv_time)
    }

    /**
     * Text that does not match this pattern throws from parse, and the catch in formtDataTime
     * handles it.
     */
    private var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    private fun formtDataTime() {
        // A null or empty time hides both the time and its title.
        val dateText = blindDateReservationVO.beginTimeRange ?: ""
        val bespeakStatus = blindDateReservationVO.bespeakStatus
        val tvTimeTitle = findViewById<TextView>(R.id.tv_title_time)
        if (dateText.isEmpty()) {
            tvTime.visibility = View.GONE
            tvTimeTitle.visibility = View.GONE
        } else {
            tvTime.visibility = View.VISIBLE
            tvTimeTitle.visibility = View.VISIBLE
            try {
                val date = simpleDateFormat.parse(dateText)
                val time = date.time
               // 时间差
               if (time - System.currentTimeMillis() <= 24 * 60 * 60 * 1000 && bespeakStatus == 3) {
                   tvTimeTitle.text = "距离视频见面还剩"
                    tvTimeTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    // The text is set once right away because interval emits its first tick only
                    // after one second.
                    setTimerTime(time)
                    startTimer(time)
                } else {
                    val week = dayForWeek(time)
                    tvTime.text = SimpleDateFormat("MM月dd日 (周$week) HH:mm").format(date)
                    tvTimeTitle.text = "预约视频见面时间"
                    tvTimeTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }

            } catch (e: Throwable) {
                tvTime.visibility = View.GONE
                tvTimeTitle.visibility = View.GONE
            }
        }

    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
     * Sunday-first array. For example, Wednesday is 4, giving index 3 and "三".
     */
    private fun dayForWeek(mills: Long): String {
        var weeks = arrayOf("日", "一", "二", "三", "四", "五", "六")
        val calendar = Calendar.getInstance()
        try {
            calendar.time = Date(mills)
        } catch (e: Exception) {
            return ""
        }
        var week_index = calendar.get(Calendar.DAY_OF_WEEK) - 1
        if (week_index < 0) {
            week_index = 0
        }

        return weeks[week_index]
    }

    /**
     * Splits the remaining milliseconds into zero-padded parts. For example, 3,723,000 ms gives
     * hour 1, min (3,723,000−3,600,000)/60,000 = 2, and seconds 3,000/1000 = 3, so the text is
     * "01:02:03".
     */
    private fun setTimerTime(beginTime: Long) {


        val curretTime = System.currentTimeMillis()
        // Once the start time is reached, the display freezes at zero and the ticking stops.
        if (curretTime >= beginTime) {
            tvTime.text = "00:00:00"
            endTimer()
            return
        }
        val time = beginTime - curretTime
        val hour = (time / (1000 * 60 * 60)).toInt()
        val min = ((time - hour * 1000 * 60 * 60)) / (60 * 1000)
        val seconds = ((time - hour.toLong() * 1000 * 60 * 60 - min * 60 * 1000) / 1000).toInt()
        val hourText = if (hour < 10) "0$hour" else hour.toString()
        val minuteText = if (min < 10) "0$min" else min.toString()
        val secondsText = if (seconds < 10) "0$seconds" else "$seconds"
        tvTime.text = "$hourText:$minuteText:$secondsText"
    }

    private fun startTimer(beginTime: Long) {
        // Ticks are produced on the io scheduler but handled on the main thread so that the
        // TextView can be updated. Errors are ignored.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setTimerTime(beginTime)
            }, {
            })
    }


    private fun endTimer() {
        // The reference is cleared only when it was not already disposed.
        timerDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                timerDisposable = null
            }
        }
    }

    /**
     * The timer is stopped before the callback runs, so no further ticks touch the view after
     * dismissal.
     */
    override fun onDismiss() {
        super.onDismiss()
        endTimer()
        onConfirm?.invoke()
    }
}
