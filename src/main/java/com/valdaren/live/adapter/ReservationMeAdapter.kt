/*
 * Shows the reservations other users made to this user and binds every row fully in convert, with
 * no timed refresh. Because of that, the status 3 window text changes only when a row is bound
 * again. convert fills in the name, avatar, proxy note and time, resets the status views, sets
 * them by bespeakStatus, and ends with the description line.
 */
package com.valdaren.live.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jiguang.plugins.push.common.NotificationCacheManager

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.live.R
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader

class ReservationMeAdapter(data: List<BlindDateReservationVO>) :
    BaseQuickAdapter<BlindDateReservationVO, BaseViewHolder>(R.layout.layout_meet_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: BlindDateReservationVO) {
        // gender 1 picks 他; any other value, null included, picks 她.
        val s = if (item.gender == 1) "他" else "她"
        helper
            .addOnClickListener(R.id.tvCall)
            .addOnClickListener(R.id.dvPhoto)
            .addOnClickListener(R.id.tvCall)
            .setText(R.id.tvNikeName, item.userName)
        ImageLoader.loadImage(helper.getView<SimpleDraweeView>(R.id.dvPhoto), item.avatar)
        val tvContactIdentity = helper.getView<TextView>(R.id.tvContactIdentity)
        // Any value other than 2 or 3 hides the view.
        when (item.contactIdentity) {
            1 -> tvContactIdentity.visibility = View.GONE
            2 -> {
                tvContactIdentity.visibility = View.VISIBLE
                tvContactIdentity.text = "该嘉宾由父母替${s}视频见面"
            }
            3 -> {
                tvContactIdentity.visibility = View.VISIBLE
                tvContactIdentity.text = "该嘉宾由朋友替${s}视频见面"
            }
            else -> tvContactIdentity.visibility = View.GONE
        }
        helper.setText(R.id.tvTime, "邀约时间：${item.beginTimeRange}")
        // These resets run before the when because rows are recycled; each state then changes only
        // the views it needs.
        val llLabel = helper.getView<LinearLayout>(R.id.llLabel)
        llLabel.setBackgroundResource(R.drawable.bg_item_label)
        val tvCall = helper.getView<TextView>(R.id.tvCall)
        tvCall.visibility = View.GONE
        val tvStatus = helper.getView<TextView>(R.id.tvStatus)
        tvStatus.visibility = View.VISIBLE
        tvStatus.setTextColor(Color.parseColor("#999999"))
        val ivSeeSuccess = helper.getView<ImageView>(R.id.ivSeeSuccess)
        ivSeeSuccess.visibility = View.GONE
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val ivTime = helper.getView<ImageView>(R.id.ivTime)
        tvTime.setTextColor(Color.parseColor("#000000"))
        ivTime.setColorFilter(Color.parseColor("#000000"))
        when (item.bespeakStatus) {
            0 -> {
                //预约
                tvStatus.text = "待预约"
            }
            // Status 1 hides the status text and shows the call view with 待我确认 in its place.
            1 -> {
                tvCall.text = "待我确认"
                tvCall.visibility = View.VISIBLE
                tvStatus.visibility = View.GONE
            }
            2 -> {
                //支付失败
                tvStatus.text = "支付失败"
            }
            3 -> {
                //同意邀约
                val diff =
                    TimeUtils.getTimeSpan(TimeUtils.getNowMills(), TimeUtils.string2Millis(item.beginTimeRange), TimeConstants.SEC)
                if (1L <= diff && 300 >= diff) {//300秒 5分钟
                    //是否在时间之内
                    tvStatus.text = "等待对方发起视频见面"
                    tvStatus.setTextColor(Color.parseColor("#FA9211"))
                } else {
                    tvStatus.text = "同意邀约"
                    helper.setText(R.id.tvTime, "应邀时间：${item.beginTimeRange}")
                    tvTime.setTextColor(Color.parseColor("#D826E4"))
                    ivTime.setColorFilter(Color.parseColor("#D826E4"))
                    llLabel.setBackgroundResource(R.drawable.bg_item_label_select)
                }
            }
            4 -> {
                //拒绝邀约
                tvStatus.text = "拒绝邀约"
            }
            5 -> {
                //视频见面失败
                tvStatus.text = "${s}未接通视频见面"
            }
            6 -> {
                //视频见面成功
                tvStatus.text = "与${s}视频见面成功"
                tvStatus.visibility = View.GONE
                tvCall.visibility = View.GONE
                ivSeeSuccess.visibility = View.VISIBLE
            }
            7 -> {
                tvStatus.text = "放弃预约"
                // Marks this reservation's notifications as read on every bind; a null kid becomes
                // an empty id.
                NotificationCacheManager.getInstance().markAsReadByReservationId(item.kid ?: "");
            }
            8 -> {
                tvStatus.text = "对方放弃了本次视频见面"
                NotificationCacheManager.getInstance().markAsReadByReservationId(item.kid ?: "");
            }
        }
        val tvDes = helper.getView<TextView>(R.id.tvDes)
        // Null fields are left out, so the · separator sits only between values that exist, and
        // age is cut to a whole number.
        val mList = ArrayList<String>()
        item.workAddress?.let { mList.add(it) }
        item.age?.let { mList.add("${it.toInt()}岁") }
        item.marital?.let { mList.add(it) }
        item.educationBackground?.let { mList.add(it) }
        tvDes.text = mList.joinToString(" · ")
    }


}
