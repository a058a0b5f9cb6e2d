/*
 * Builds a centered popup that shows an invited member's avatar, gender ring and nickname, fixed
 * invitation titles, a note about who the meeting is with, and the reservation's start time with
 * its weekday. onCreate calls initView, which fills the views, sets the second title's top margin
 * from contactIdentity and then formats the time. The callback stored by onConfirm is shared by
 * the confirm button and onDismiss. The explain link opens a web screen whose address is built
 * from the configured base URL.
 */
package com.valdaren.admire.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.valdaren.admire.R
import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.api.entity.MemberVO
import com.valdaren.module_ui.utils.RNUtil
import com.valdaren.module_ui.utils.extensions.dp2px
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import com.valdaren.module_ui.widget.xpopup.core.CenterPopupView
import com.valdaren.network.NetworkConfig

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import ydk.core.YdkConfigManager

class PointmentPopupView(context: Context, var member: MemberVO, var blindDateReservationVO: BlindDateReservationVO) : CenterPopupView(context) {

    /**
     * Set through onConfirm(); while null, neither confirming nor dismissing runs anything.
     */
    private var onConfirm:(()->Unit)? = null
    private val tvTime by lazy { findViewById<TextView>(R.id.tv_time) }
    /**
     * beginTimeRange must match this pattern exactly, and it is read in the default time zone.
     */
    private var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    fun onConfirm(onConfirm:(()->Unit)){
        this.onConfirm = onConfirm
    }

    override fun getImplLayoutId(): Int = R.layout.layout_appointment_pop

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView(){
        // A null avatar is loaded as an empty string.
        ImageLoader.loadImage(findViewById(R.id.iv_user_img) as SimpleDraweeView,member.avatar?:"")
        var iv_img_circle = findViewById(R.id.iv_img_circle) as ImageView
        // Any gender value other than 1 gets the woman ring.
        if(member.gender == 1){
            iv_img_circle.setImageResource(R.mipmap.icon_circle_man)
        }else{
            iv_img_circle.setImageResource(R.mipmap.icon_circle_woman)
        }
        var tv_user_name = findViewById(R.id.tv_user_name) as TextView
        tv_user_name.text = member.nickName
        var tv_title = findViewById(R.id.tv_title) as TextView
        tv_title.text = "已邀约视频见面"
        var tv_title2 = findViewById(R.id.tv_title_2) as TextView
        tv_title2.text = "等待对方同意"
        var contactIdentity = member.contactIdentity
        var tv_replace = findViewById(R.id.tv_replace) as TextView
        // Identities 2 and 3 show a note and move tv_title2 down to 29dp. Every other value hides
        // and clears the note and uses 15dp, so each case sets the margin explicitly.
        when (contactIdentity) {
            2 ->{
                tv_replace.visibility = View.VISIBLE
                tv_replace.text = "本邀约的见面对象是单身嘉宾的父母"
                // The cast requires tv_title2 to sit in a ConstraintLayout. Assigning the params
                // back is what applies the changed margin.
                var layoutParams = tv_title2.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = dp2px(29)
                tv_title2.layoutParams = layoutParams
            }
            3 ->{
                tv_replace.visibility = View.VISIBLE
                tv_replace.text = "本邀约的见面对象是单身嘉宾的朋友"
                var layoutParams = tv_title2.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = dp2px(29)
                tv_title2.layoutParams = layoutParams
            }
            else -> {
                tv_replace.visibility = View.GONE
                tv_replace.text = ""
                var layoutParams = tv_title2.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = dp2px(15)
                tv_title2.layoutParams = layoutParams
            }
        }
        formtDataTime()
        // Confirming dismisses first, then runs the callback, once: onDismiss then finds none.
        findViewById<TextView>(R.id.tv_confim).setOnClickListener {
            dismiss()
            onConfirm?.invoke()
            onConfirm = null
        }
        findViewById<TextView>(R.id.tv_explain2).setOnClickListener {
            // The page address is the web base URL plus /videoAgreement, placed under a "source"
            // bundle next to the header title.
            val mNetConfig: NetworkConfig = YdkConfigManager.getConfig(
                NetworkConfig::class.java
            )
            val bundle = Bundle()
            val source = Bundle()
            source.putString("uri", "${mNetConfig.webBaseUrl}/videoAgreement")
            bundle.putBundle("source", source)
            bundle.putString("headerTitle", "视频见面服务规则")
            RNUtil.openRNPage(context,"WebViewScreen",bundle)
        }
    }

    private fun formtDataTime(){
        val tv_title_time = findViewById(R.id.tv_title_time) as TextView
        // A null or empty begin time hides both time views.
        var strTime  = blindDateReservationVO.beginTimeRange?:""
        if(strTime.isEmpty()){
            tvTime.visibility = View.GONE
            tv_title_time.visibility = View.GONE
        }else {
            tvTime.visibility = View.VISIBLE
            tv_title_time.visibility = View.VISIBLE
            try {

                // A string that does not match makes parse throw, and the catch hides both views.
                var data = simpleDateFormat.parse(strTime)
                val week = dayForWeek(data.time)
                // For example, a start on a Monday at 09:05 ends with "(周一) 09:05".
                tvTime.text = SimpleDateFormat("MM月dd日 (周${week}) HH:mm").format(data)
                tv_title_time.text = "邀约视频见面时间"
                tv_title_time.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            } catch (e: Throwable) {
                tvTime.visibility = View.GONE
                tv_title_time.visibility = View.GONE
            }
        }
    }

    /**
     *  获取星期
     * **/
    private fun dayForWeek(time: Long): String {
        var calendar = Calendar.getInstance();
        val weeks = arrayOf("日", "一", "二", "三", "四", "五", "六");
        try {
            calendar.time = Date(time)
        }catch (e : Exception){
            return ""
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weeks
        // directly. Sunday maps to 0, which is "日".
        var week_index = calendar.get(Calendar.DAY_OF_WEEK) - 1
        // Keeps the index in range if the field were ever below 1.
        if (week_index < 0) {
            week_index = 0;
        }
        return weeks[week_index];
    }

    /**
     * Any other dismissal also runs the confirm callback.
     */
    override fun onDismiss() {
        super.onDismiss()
        // This path does not clear the callback, unlike the confirm button.
        onConfirm?.invoke()
    }
}
