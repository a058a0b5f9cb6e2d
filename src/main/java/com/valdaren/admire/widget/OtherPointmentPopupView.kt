/*
 * Full-screen popup that shows another user's invitation to a video meeting and lets the current
 * user accept or decline it. On creation it loads the reservation by reservationId, then loads the
 * inviter's member profile using the reservation's userId, and fills the avatar, name, intro
 * notice, monologue and three tag sections from it. The meeting time is formatted from the
 * reservation as soon as it arrives, separately from the member request. Accept and decline send
 * receiveStatus 1 or 2, post a PointmentEvenBus event carrying the id and status, then dismiss.
 * All requests share one loading-dialog field, so a dialog shown by one call can be hidden by a
 * later one.
 */
package com.valdaren.admire.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.valdaren.admire.R
import com.valdaren.admire.adapter.getTagBriefDetails
import com.valdaren.admire.adapter.getTagDetails
import com.valdaren.admire.adapter.getTagMemberDemand
import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.api.entity.MemberVO
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.module_core.common.extensions.applySchedulers
import com.valdaren.module_core.common.extensions.convertThrowable
import com.valdaren.module_core.common.extensions.transformData
import com.valdaren.module_ui.LoadingJuHuaDialog
import com.valdaren.module_ui.utils.extensions.dp2px
import com.valdaren.module_ui.widget.flowlayout.FlowLayout
import com.valdaren.module_ui.widget.flowlayout.TagAdapter
import com.valdaren.module_ui.widget.flowlayout.TagFlowLayout
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import com.valdaren.module_ui.widget.xpopup.impl.FullScreenPopupView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * 他人邀约
 **/

class OtherPointmentPopupView(context: Context, var reservationId: String) : FullScreenPopupView(context) {
    /**
     * Set when the reservation request succeeds; formtDataTime reads its beginTimeRange.
     */
    private var blindDateReservationVO: BlindDateReservationVO? = null
    /**
     * Set when the member request succeeds; every init* method reads it, and each handles it being
     * null.
     */
    private var member: MemberVO? = null
    private var timerDisposable: Disposable? = null
    /**
     * Lazy, so the view is looked up on first use from formtDataTime rather than when the popup is
     * constructed.
     */
    private val tvTime: TextView by lazy { findViewById<TextView>(R.id.tv_time) }
    private var mLoadingDialog: LoadingJuHuaDialog? = null
    /**
     * Parses the reservation's beginTimeRange, which must match this pattern exactly or
     * formtDataTime hides the time views.
     */
    private var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun getImplLayoutId(): Int {
        return R.layout.layout_other_appointment_you
    }

    override fun onCreate() {
        super.onCreate()
        // Starts the chained load: reservation first, then member details; the loading dialog
        // opened here is closed by whichever step ends the chain.
        getBlindDateReservationByIdApp()
        findViewById<TextView>(R.id.tv_reject)
                .setOnClickListener { // 拒绝TA的邀约
                    showJuHuaLoading("加载中")
                    // Decline sends status 2; the event and dismissal happen only on success, so
                    // on failure the popup stays open for a retry after the toast.
                    changeReceiveStatus(2).subscribe({
                        EventBus.getDefault().post(PointmentEvenBus(reservationId, 2))
                        hideJuHuaLoading()
                        dismiss()
                    }, {
                        hideJuHuaLoading()
                        ToastUtils.showShort(it.convertThrowable())
                    })
                }

        findViewById<TextView>(R.id.tv_comfim)
                .setOnClickListener {
                    // 同意邀约
                    showJuHuaLoading("加载中")
                    // Accept mirrors decline with status 1, and listeners receive the same
                    // reservationId with the chosen status.
                    changeReceiveStatus(1).subscribe({
                        EventBus.getDefault().post(PointmentEvenBus(reservationId, 1))
                        hideJuHuaLoading()
                        dismiss()
                    }, {
                        hideJuHuaLoading()
                        ToastUtils.showShort(it.convertThrowable())
                    })
                }

        findViewById<LinearLayout>(R.id.ll_close)
                .setOnClickListener {
                    // 关闭按钮
                    dismiss()
                }
        val tvStp = findViewById<TextView>(R.id.tv_stp)
        val stringTmp = "完成视频见面且符合平台规则，你将获得\n10缘豆奖励！"
        val spannableStringBuilder = SpannableString(stringTmp)
        // Index 19 is the first character after the newline (18 characters plus the newline come
        // first), so only the second line is bold.
        spannableStringBuilder.setSpan(StyleSpan(Typeface.NORMAL), 0, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 19, stringTmp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvStp.text = spannableStringBuilder

    }

    internal fun showJuHuaLoading(string: String) {
        // Closing any existing dialog first means at most one dialog is tracked, so a later
        // hideJuHuaLoading always closes the one currently shown.
        hideJuHuaLoading()
        mLoadingDialog = LoadingJuHuaDialog(getContext()).showDialog { loadingText(string) }
    }

    internal fun hideJuHuaLoading() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }

    /**
     * 改变接收状态 1 = 同意 2 = 拒绝
     */
    internal fun changeReceiveStatus(receiveStatus: Int): Observable<Boolean> {
        val params = LinkedHashMap<String, Any>()
        //预约id
        params["reservationId"] = reservationId
        // 1 = 同意 2 = 拒绝
        params["receiveStatus"] = receiveStatus
        // The map unwraps the value emitted after transformData, so subscribers receive the
        // Boolean directly.
        return ProvideFateloveApiServer.provideBlindDateReservationsServer()
                .changeReceiveStatus(params)
                .compose(transformData())
                .compose(applySchedulers())
                .map { it.get() }
    }

    /**
     * app根据预约ID查询
     */
    private fun getBlindDateReservationByIdApp() {
        showJuHuaLoading("加载中")
        val params = LinkedHashMap<String, Any>()
        //预约Id
        params["reservationId"] = reservationId
        ProvideFateloveApiServer.provideBlindDateReservationsServer()
                .getBlindDateReservationByIdApp(params)
                .compose(transformData())
                .compose(applySchedulers())
                .subscribe({
                    // The loading dialog stays up until the member request below finishes or
                    // fails; without a user id there is none, and it is hidden here.
                    blindDateReservationVO = it?.get()
                    // If the reservation or its userId is null, the elvis branch closes the dialog
                    // because no member request will follow.
                    blindDateReservationVO?.userId?.let { userId ->
                        memberDetailByUserId(userId)
                    } ?: hideJuHuaLoading()
                    // Runs whether or not a member request was started, so the time can show even
                    // when no member is loaded.
                    formtDataTime()
                }, {
                    hideJuHuaLoading()
                    ToastUtils.showShort(it.convertThrowable())
                })
    }

    /**
     * 通过ID获取member信息
     */
    private fun memberDetailByUserId(toUserId: String) {
        val params = LinkedHashMap<String, Any>()
        params["toUserId"] = toUserId
        ProvideFateloveApiServer.provideMemberBasicInfosServer().memberDetailByUserId(params)
                .compose(transformData())
                .compose(applySchedulers())
                .subscribe({
                    // Ends the loading dialog opened in getBlindDateReservationByIdApp, then fills
                    // every profile section in turn.
                    hideJuHuaLoading()
                    member = it?.get()
                    initView()
                    initTflDetail()
                    initTflMoreDetail()
                    initTflDemand()
                }, {
                    hideJuHuaLoading()
                    ToastUtils.showShort(it.convertThrowable())
                })
    }

    private fun initView() {
        // 头像
        val ivUserImg = findViewById<SimpleDraweeView>(R.id.iv_user_img)
        val avatar: String = member?.avatar ?: ""
        ImageLoader.loadImage(ivUserImg, avatar)
        val imgCircle = findViewById<ImageView>(R.id.iv_img_circle)
        // Any gender other than 1, including null, gets the woman's circle.
        when (member?.gender) {
            1 -> {
                imgCircle.setImageResource(R.mipmap.icon_circle_man)
            }
            else -> {
                imgCircle.setImageResource(R.mipmap.icon_circle_woman)
            }

        }
        // 昵称
        val tvUserName = findViewById<TextView>(R.id.tv_user_name)
        tvUserName.text = member?.nickName
        // 介绍
        val titleTime = findViewById<TextView>(R.id.tv_title_time)

        val contactIdentity: Int? = member?.contactIdentity
        val replace = findViewById<TextView>(R.id.tv_replace)
        // Identity 2 or 3 shows a notice that the meeting is with a parent or friend, and the
        // title below it moves to 29dp to make room; otherwise the notice is gone and the margin
        // goes back to 15dp.
        if (contactIdentity == 2) {
            // 父母的介绍
            replace.visibility = View.VISIBLE
            replace.text = "本邀约的见面对象是单身嘉宾的父母"
            val parm = titleTime.layoutParams as ConstraintLayout.LayoutParams
            parm.topMargin = 29.dp2px()
            titleTime.layoutParams = parm
        } else if (contactIdentity == 3) {
            // 朋友的介绍
            replace.visibility = View.VISIBLE
            replace.text = "本邀约的见面对象是单身嘉宾的朋友"
            val parm = titleTime.layoutParams as ConstraintLayout.LayoutParams
            parm.topMargin = 29.dp2px()
            titleTime.layoutParams = parm
        } else {
            // 他的介绍
            replace.visibility = View.GONE
            replace.text = ""
            // The margin is reset in every branch, so refilling the view for a different member
            // leaves no stale spacing.
            val parm = titleTime.layoutParams as ConstraintLayout.LayoutParams
            parm.topMargin = 15.dp2px()
            titleTime.layoutParams = parm
        }
        // 他对我说
        val tvRecommend = findViewById<TextView>(R.id.tv_recommend)
        val groupRecommend = findViewById<Group>(R.id.group_recommend)
        val minds = member?.monologue
        // An empty or null monologue hides the whole group instead of showing an empty block.
        if (!minds.isNullOrEmpty()) {
            tvRecommend.text = minds
            groupRecommend.visibility = View.VISIBLE
        } else {
            tvRecommend.text = ""
            groupRecommend.visibility = View.GONE
        }

        val titleZiliao = findViewById<TextView>(R.id.tv_title_ziliao)
        // Uses the same gender rule as the circle icon, so 1 gives 他 and anything else gives 她.
        val pronoun = when (member?.gender) {
            1 -> {
                "他"
            }
            else -> {
                "她"
            }

        }
        titleZiliao.text = "$pronoun" + "的资料"
    }

    /**
     * 他的基础详情
     */
    private fun initTflDetail() {
        val tfl = findViewById<TagFlowLayout>(R.id.tfl_detail)
        // Unlike the other two sections, this list is never checked for empty and its views always
        // keep their layout visibility.
        val details = member.getTagBriefDetails()
        tagFlowLayout(tfl, details)

    }

    /**
     * 他的更多详情
     */
    private fun initTflMoreDetail() {
        val tfl = findViewById<TagFlowLayout>(R.id.tfl_more_detail)
        val details = member.getTagDetails()
        // An empty list hides both the tag layout and its container, so no header is left with no
        // tags under it.
        if (details.isEmpty()) {
            tfl.visibility = View.GONE
            val ll = findViewById<View>(R.id.ll_more_detail)
            ll.visibility = View.GONE
        } else {
            tfl.visibility = View.VISIBLE
            val ll = findViewById<View>(R.id.ll_more_detail)
            ll.visibility = View.VISIBLE
            tagFlowLayout(tfl, details)
        }
    }

    /**
     * 他的要求
     */
    private fun initTflDemand() {
        val tfl = findViewById<TagFlowLayout>(R.id.tfl_demand)
        // A null member passes null to getTagMemberDemand; the section is then shown or hidden
        // according to the list it returns.
        val details = getTagMemberDemand(member?.memberDemandVO ?: null)
        if (details.isEmpty()) {
            tfl.visibility = View.GONE
            val ll = findViewById<View>(R.id.ll_demand)
            ll.visibility = View.GONE
        } else {
            tfl.visibility = View.VISIBLE
            val ll = findViewById<View>(R.id.ll_demand)
            ll.visibility = View.VISIBLE
            tagFlowLayout(tfl, details)
        }
    }

    private fun tagFlowLayout(tfl: TagFlowLayout, detailList: List<String>) {
        // Replaces the adapter on each call, so the previous tags are dropped rather than
        // appended.
        tfl.adapter = object : TagAdapter<String>(detailList) {
            override fun getView(parent: FlowLayout, position: Int, t: String?): View {
                // Each tag is a new text view with 10dp by 2dp padding on a light background with
                // 4dp rounded corners, built in code, so no layout resource is needed.
                val textView = AppCompatTextView(context)
                textView.text = t
                textView.textSize = 14f
                textView.setTextColor(Color.parseColor("#424654"))
                textView.setPadding(10.dp2px(), 2.dp2px(), 10.dp2px(), 2.dp2px())
                val drawable = GradientDrawable()
                drawable.cornerRadius = 4f.dp2px().toFloat()
                drawable.setColor(Color.parseColor("#F6F7FB"))
                textView.background = drawable
                return textView
            }
        }
    }

    /**
     * 格式化时间
     */
    private fun formtDataTime() {
        val titleTime = findViewById<TextView>(R.id.tv_title_time)
        val dateText = blindDateReservationVO?.beginTimeRange ?: ""
        // dateText is never null here because of the elvis above, so this only catches an empty
        // string; it hides both the label and the time.
        if (dateText.isNullOrEmpty()) {
            tvTime.visibility = View.GONE
            titleTime.visibility = View.GONE
            return
        }

        tvTime.visibility = View.VISIBLE
        titleTime.visibility = View.VISIBLE
        try {
            // A string that does not match the pattern throws, and the catch below hides both
            // views the same way the empty case does.
            val parsed = simpleDateFormat.parse(dateText)

            val week = dayForWeek(parsed.time)
            // The weekday character is built into the pattern; Chinese characters are not pattern
            // letters, so SimpleDateFormat prints them literally alongside the month, day, hour
            // and minute.
            val format = SimpleDateFormat("MM月dd日 (周$week) HH:mm")

            tvTime.text = format.format(parsed)
            titleTime.text = "预约视频见面时间"
            // Resets the title to the normal weight and fixed text each time a time is shown.
            titleTime.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } catch (e: Throwable) {
            tvTime.visibility = View.GONE
            titleTime.visibility = View.GONE
        }
    }

    private fun dayForWeek(millis: Long): String {
        val calendar = Calendar.getInstance()
        val weekDays = arrayOf("日", "一", "二", "三", "四", "五", "六")
        return try {
            calendar.time = Date(millis)
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekDays
            // directly: Sunday gives 0 → 日, Saturday gives 6 → 六.
            var w = calendar.get(Calendar.DAY_OF_WEEK) - 1
            if (w < 0)
                w = 0
            weekDays[w]
        } catch (e: Exception) {
            ""
        }

    }

    /**
     * 定时器
     */
    private fun setTimerTime(time: Long) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis >= time) {
            tvTime.text = "00:00:00"
            endTimer()
            return
        }
        var tmpTime = time - currentTimeMillis
        val h = (tmpTime / (3600 * 1000)).toInt()
        tmpTime -= (h * (3600 * 1000)).toLong()
        val m = (tmpTime / (60 * 1000)).toInt()
        tmpTime -= (m * (60 * 1000)).toLong()
        val s = (tmpTime / 1000).toInt()
        val strH = if (h < 10) "0$h" else (h).toString() + ""
        val strM = if (m < 10) "0$m" else (m).toString() + ""
        val strS = if (s < 10) "0$s" else (s).toString() + ""
        tvTime.text = "$strH:$strM:$strS"
    }

    private fun startTimer(time: Long) {
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setTimerTime(time)
                }, {})
    }

    private fun endTimer() {
        if (timerDisposable != null) {
            if (timerDisposable!!.isDisposed) {
                timerDisposable!!.dispose()
                timerDisposable = null
            }
        }
    }

    override fun onDismiss() {
        // Cleanup happens here, so it runs however the popup closes: the close button, either
        // answer, or the popup framework itself.
        super.onDismiss()
        endTimer()
    }
}
