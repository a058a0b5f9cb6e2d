/*
 * Shows the user's own reservations and redraws, once a second, the rows that are close to their
 * start time. A Timer tick moves to the main-thread Handler and scans mData. For each row inside
 * the time window, it sends a PAYLOAD message with the row index. handleMessage turns that message
 * into notifyItemChanged with the PAYLOAD payload, so onBindViewHolder redraws only the status
 * views through updateUI. A full bind runs convert and then updateUI. The Timer starts in init and
 * is cancelled when the adapter leaves its RecyclerView.
 */
package com.valdaren.live.adapter

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import cn.jiguang.plugins.push.common.NotificationCacheManager

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.live.R
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader

import java.util.Timer
import java.util.TimerTask

class MyAppointmentAdapter(data: List<BlindDateReservationVO>) :
    BaseQuickAdapter<BlindDateReservationVO, BaseViewHolder>(R.layout.layout_meet_list_item, data) {

    companion object {
        /**
         * Used both as the Message.what code and as the partial-bind payload, so handleMessage and
         * onBindViewHolder both compare against it.
         */
        const val PAYLOAD = 1

        //300秒 5分钟 毫秒
        const val MAX_TIME = 300000
    }

    private val mTimer = Timer()
    private val mHandler: Handler

    init {
        // Bound to the main Looper, so notifyItemChanged runs on the UI thread whatever thread
        // sends the message.
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                if (msg?.what == PAYLOAD) {
                    // arg1 holds the row index as it was when the tick scanned the list.
                    notifyItemChanged(msg.arg1, PAYLOAD)
                }
            }
        }
        // Starts at once and repeats every 1000 ms. run() is on the Timer thread, so it posts its
        // pass over the rows to mHandler: the list is read and views touched on the UI thread only.
        mTimer.schedule(object : TimerTask() {
            override fun run() {
                mHandler.post {
                    mData.forEachIndexed { index, blindDateReservationVO ->
                        val time = TimeUtils.string2Millis(blindDateReservationVO.beginTimeRange)
                        // Span between now and the row's start, in ms; a start 60000 ms ago gives
                        // 60000 and the row is refreshed, while one 600000 ms ago falls outside
                        // the window.
                        val diff = TimeUtils.getTimeSpan(TimeUtils.getNowMills(), time, TimeConstants.MSEC)
                        if (diff in 0..301000) {//毫秒，比5分钟多计1秒
                            // These messages queue behind the current pass, so the matching rows
                            // are redrawn after the loop ends, in index order.
                            val message = mHandler.obtainMessage(PAYLOAD)
                            message.arg1 = index
                            mHandler.sendMessage(message)
                        }
                    }
                }
            }
        }, 0, 1000)
    }

    // The list that showed this adapter is gone (MyAppointmentFragment's view is destroyed).
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // A cancelled Timer cannot be scheduled again, so this instance never refreshes rows
        // again, even if it is attached once more.
        mTimer.cancel()
    }

    /**
     * Empty payloads mean a full bind, where the base path runs convert. A PAYLOAD payload redraws
     * only the status, time, dot and call views and leaves name, avatar and description as they
     * were bound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (payloads[0] as Int == PAYLOAD) {
                updateUI(holder, position)
            }
        }
    }

    /**
     * Resets every view that any state changes, then applies the state for bespeakStatus; without
     * the reset, a recycled holder would keep another row's call button, dot or highlight. Looks
     * up the item in mData by position, so position must be a data index.
     */
    private fun updateUI(holder: BaseViewHolder, position: Int) {
        val item = mData[position]
        // gender 1 picks 他; any other value, null included, picks 她.
        val s = if (item.gender == 1) "他" else "她"
        val ivIcon = holder.getView<ImageView>(R.id.ivTime)
        val viewDot = holder.getView<View>(R.id.viewDot)
        val tvCall = holder.getView<TextView>(R.id.tvCall)
        val llLabel = holder.getView<LinearLayout>(R.id.llLabel)
        tvCall.visibility = View.GONE
        llLabel.setBackgroundResource(R.drawable.bg_item_label)
        val tvStatus = holder.getView<TextView>(R.id.tvStatus)
        tvStatus.visibility = View.VISIBLE
        tvStatus.setTextColor(Color.parseColor("#999999"))
        val ivSeeSuccess = holder.getView<ImageView>(R.id.ivSeeSuccess)
        ivSeeSuccess.visibility = View.GONE
        val tvTime = holder.getView<TextView>(R.id.tvTime)
        val ivTime = holder.getView<ImageView>(R.id.ivTime)
        tvTime.setTextColor(Color.parseColor("#000000"))
        ivTime.setColorFilter(Color.parseColor("#000000"))
        ivTime.visibility = View.VISIBLE
        viewDot.visibility = View.GONE
        when (item.bespeakStatus) {
            0 -> {
                //预约
                tvStatus.text = "待预约"
            }
            1 -> {
                tvStatus.text = "待${s}同意邀约"
            }
            2 -> {
                //支付失败
                tvStatus.text = "支付失败"
            }
            3 -> {
                //同意邀约
                val diff =
                    TimeUtils.getTimeSpan(TimeUtils.getNowMills(), TimeUtils.string2Millis(item.beginTimeRange), TimeConstants.MSEC)
                // Between 1 and 298999 ms after the start, the row shows the call button, the dot
                // and a countdown of MAX_TIME minus diff; for example, diff 60000 leaves 240000,
                // shown as 4分钟.
                if (1L <= diff && 299000 > diff) {
                    //是否在见面时间之内
                    tvStatus.visibility = View.GONE
                    ivIcon.visibility = View.GONE
                    tvCall.visibility = View.VISIBLE
                    viewDot.visibility = View.VISIBLE
                    holder.setText(R.id.tvTime, "视频见面结束还剩" + millis2FitTimeSpan(MAX_TIME - diff, 4))
                } else {
                    // Outside that window, the row shows the accepted text with the highlighted
                    // time label.
                    tvStatus.visibility = View.VISIBLE
                    ivIcon.visibility = View.VISIBLE
                    tvCall.visibility = View.GONE
                    viewDot.visibility = View.GONE
                    tvStatus.text = "${s}已接受了邀约"
                    holder.setText(R.id.tvTime, "应邀时间：${item.beginTimeRange}")
                    tvTime.setTextColor(Color.parseColor("#D826E4"))
                    ivTime.setColorFilter(Color.parseColor("#D826E4"))
                    llLabel.setBackgroundResource(R.drawable.bg_item_label_select)
                }
            }
            4 -> {
                //拒绝邀约
                tvStatus.text = "${s}拒绝邀约"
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
                tvStatus.text = "${s}放弃了视频见面"
                // Marks the notifications for this reservation as read on every bind; a null kid
                // is passed as an empty id.
                NotificationCacheManager.getInstance().markAsReadByReservationId(item.kid ?: "");
            }
            8 -> {
                tvStatus.text = "放弃了视频见面"
                NotificationCacheManager.getInstance().markAsReadByReservationId(item.kid ?: "");
            }
        }
    }

    /**
     * Sets the fields that do not change between ticks, then hands the status views to updateUI
     * using the holder's adapter position.
     */
    override fun convert(helper: BaseViewHolder, item: BlindDateReservationVO) {
        val s = if (item.gender == 1) "他" else "她"
        helper
            .addOnClickListener(R.id.tvCall)
            .addOnClickListener(R.id.dvPhoto)
            .addOnClickListener(R.id.tvCall)
            .setText(R.id.tvNikeName, item.targetUserName)
        ImageLoader.loadImage(helper.getView<SimpleDraweeView>(R.id.dvPhoto), item.avatar)
        val tvContactIdentity = helper.getView<TextView>(R.id.tvContactIdentity)
        // Values 2 and 3 show who meets on the guest's behalf; 1 hides the note.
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
            else -> tvContactIdentity.visibility = View.VISIBLE
        }
        helper.setText(R.id.tvTime, "邀约时间：${item.beginTimeRange}")
        val tvDes = helper.getView<TextView>(R.id.tvDes)
        // Only non-null fields go into the line, so a missing field leaves no stray separator; age
        // is cut to a whole number, so address X with age 28.0 gives X · 28岁.
        val mList = ArrayList<String>()
        item.workAddress?.let { mList.add(it) }
        item.age?.let { mList.add("${it.toInt()}岁") }
        item.marital?.let { mList.add(it) }
        item.educationBackground?.let { mList.add(it) }
        tvDes.text = mList.joinToString(" · ")
        updateUI(helper, helper.adapterPosition)
    }

    /**
     * Formats a span from the largest unit down, stops after precision units (capped at 5) and
     * skips units worth zero. With precision 4, 90500 gives 1分钟30秒, and the leftover 500 ms is
     * dropped because 毫秒 is the fifth unit. Zero gives "0 " plus the last unit in range, for
     * example "0 秒"; a negative span gets a leading minus.
     */
    private fun millis2FitTimeSpan(millis: Long, precision: Int): String {
        if(precision <= 0) {
            return ""
        }
        val precision = precision.coerceAtMost(5)
        val units = arrayOf("天", "小时", "分钟", "秒", "毫秒")
        if (millis == 0L) return "0 " + units[precision - 1]
        val sb = StringBuilder()
        var millis = millis
        if (millis < 0) {
            sb.append("-")
            millis = -millis
        }
        val unitLen = intArrayOf(TimeConstants.DAY, TimeConstants.HOUR, TimeConstants.MIN, TimeConstants.SEC, TimeConstants.MSEC)
        for (i in 0 until precision) {
            if (millis >= unitLen[i]) {
                val mode = millis / unitLen[i]
                millis -= mode * unitLen[i]
                sb.append(mode).append(units[i])
            }
        }
        return sb.toString()
    }
}
