/*
 * Binds two kinds of rows in the guest grid: a profile-completion item, and a guest card for every
 * other itemType. Because holders are recycled, each card field is either filled or cleared and
 * hidden on every bind, so nothing from an earlier guest is left behind. tabQueryType decides
 * whether the like badge can show at all.
 */
package com.valdaren.admire.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.valdaren.admire.R
import com.valdaren.admire.presenter.TYPE_MEMBER_BUY
import com.valdaren.admire.presenter.TYPE_TAB_TWO
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import java.text.DecimalFormat
import ydk.core.utils.DensityUtils

/**
 * tabQueryType is fixed per tab by the fragment that creates the adapter.
 */
class CardGuestAdapter(var tabQueryType: Int) : BaseMultiItemQuickAdapter<GuestEntity, BaseViewHolder>(null) {

    /**
     * Each item type is bound to its own layout; convert sends any type other than
     * ITEM_DATA_PROGRESS to the guest card binding.
     */
    init {
        addItemType(ITEM_GUEST_CARD, R.layout.item_guest_card)
        addItemType(ITEM_DATA_PROGRESS, R.layout.item_guest_data_progress)
    }

    override fun convert(helper: BaseViewHolder, item: GuestEntity) {
        when (item.itemType) {
            ITEM_DATA_PROGRESS -> setAdvertisingView(helper, item)
            else -> {
                setGuestCardView(helper, item)
            }
        }
    }

    /**
     * 设置完成度提示的布局
     */
    private fun setAdvertisingView(helper: BaseViewHolder, item: GuestEntity) {
        // A null progress becomes 0, and toInt truncates, so 87.6 is shown as "87%".
        var dataProgress = (item?.dataProgress ?: 0.0).toInt()
        val progress = dataProgress.toString() + "%"
        val tipStr = "您的资料完善度为" + progress
        val spString = SpannableString(tipStr)

        // The span covers only the percentage, found by indexOf after the fixed prefix, and draws
        // it at 14sp; onClick does nothing.
        spString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {

            }

            override fun updateDrawState(ds: TextPaint) {
                //设置文字大小
                ds.textSize = DensityUtils.sp2px(mContext, 14f).toFloat()
            }

        }, spString.indexOf(progress), spString.indexOf(progress) + progress.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        helper.setText(R.id.tv_complete_ration, spString)
    }


    /**
     * item 设置普通的游客信息
     */
    @SuppressLint("SetTextI18n")
    private fun setGuestCardView(helper: BaseViewHolder, item: GuestEntity?) {
        val tvUserName = helper.getView<TextView>(R.id.tv_name)
        val tvAge = helper.getView<TextView>(R.id.tv_age)
        val tvMarriage = helper.getView<TextView>(R.id.tv_marriage)
        val tvEducation = helper.getView<TextView>(R.id.tv_education)
        val tvHeight = helper.getView<TextView>(R.id.tv_height)
        val tvLocation = helper.getView<TextView>(R.id.tv_city)
        val tvBrowse = helper.getView<TextView>(R.id.tv_browse)
        val tvMonologue = helper.getView<TextView>(R.id.tv_monologue)
        val pointFirst = helper.getView<View>(R.id.view_point_1)
        val pointSecond = helper.getView<View>(R.id.view_point_2)
        // A null gender becomes 0; only 1 picks the first pronoun in the like text, and any other
        // value picks the second.
        val gender = item?.userGender ?: 0

        var address = item?.addressName
        if (address.isNullOrEmpty()) {
            tvLocation.visibility = View.GONE
        } else {
            // Addresses longer than 5 characters are cut: "ABCDEFG" becomes "ABCDE...".
            if (address?.length!! > 5) {
                address = address?.substring(0, 5) + "..."
            }
            tvLocation.text = address
            tvLocation.visibility = View.VISIBLE

        }
        val viewCount = item?.viewCount
        // A missing, empty or "0" view count hides the browse label.
        if (viewCount.isNullOrEmpty() || TextUtils.equals(viewCount, "0")) {
            tvBrowse.text = ""
            tvBrowse.visibility = View.GONE
        } else {
            var count = Integer.parseInt(viewCount)
            var showCount = viewCount
            // Counts above 10000 are rounded down to the thousand and shown in units of ten
            // thousand: 12345 becomes 12000, then 1.2, then "1.2W". Exactly 10000 is shown
            // unchanged.
            if (count > 10000) {
                count -= (count % 1000)
                var f: Double = count / 10000.toDouble()
                showCount = DecimalFormat("##0.0").format(f) + "W"
            }
            tvBrowse.text = showCount
            tvBrowse.visibility = View.VISIBLE
        }

        val monologue = item?.monologue
        if (monologue.isNullOrEmpty()) {
            tvMonologue.text = ""
            tvMonologue.visibility = View.GONE
        } else {
            tvMonologue.text = monologue
            tvMonologue.visibility = View.VISIBLE
        }

        tvUserName.text = item?.userName ?: ""
        // A recycled card keeps no earlier guest's age or education.
        tvAge.text = ""
        // The age is shown only when it is positive, otherwise it stays blank.
        item?.userAge?.let {
            if (it > 0) {
                tvAge.text = "$it" + "岁"
            }
        }
        (item?.educationBackground ?: 0).let {

            // Education 0 or none hides both the text and the first separator dot.
            if (it == 0) {
                //学历
                tvEducation.text = ""
                tvEducation.visibility = View.GONE
                pointFirst.visibility = View.GONE
            } else {
                // Codes that getEducationBackgroundStr does not map get the "暂无" placeholder from
                // getEducationInfo.
                tvEducation.text = getEducationInfo(it)
                tvEducation.visibility = View.VISIBLE
                pointFirst.visibility = View.VISIBLE
            }
        }

        val height = item?.height
        // Only null hides the height; any other value, zero included, is shown with "cm".
        if (height == null) {
            //身高
            tvHeight.text = ""
            tvHeight.visibility = View.GONE
            pointSecond.visibility = View.GONE
        } else {
            tvHeight.text = "${height}cm"
            tvHeight.visibility = View.VISIBLE
            pointSecond.visibility = View.VISIBLE
        }

        // The member's marital status is used first, with item.item's as the fallback.
        val maritalStatus = item?.member?.maritalStatus ?: item?.item?.maritalStatus
        var marriage = getMaritalStatus(maritalStatus)
        if (TextUtils.isEmpty(marriage)) {
            tvMarriage.text = ""
            tvMarriage.visibility = View.GONE
        } else {
            tvMarriage.text = marriage
            tvMarriage.visibility = View.VISIBLE
        }

        //显示喜欢状态
        val llLikeState = helper.getView<View>(R.id.ll_like_state)
        // Only TYPE_TAB_TWO and TYPE_MEMBER_BUY tabs show like state; other tabs always hide the
        // badge.
        if (tabQueryType == TYPE_TAB_TWO || tabQueryType == TYPE_MEMBER_BUY) {
            val likeStatus = item?.likeStatus
            val icLike = helper.getView<ImageView>(R.id.ic_like)
            val tvLike = helper.getView<TextView>(R.id.tv_like)
            val she = if (gender == 1) "他" else "她"
            // Statuses 1 and 2 share the single-heart icon and colour and differ only in wording;
            // 3 uses the double icon; anything else, null included, hides the badge.
            when (likeStatus) {
                1 -> {
                    llLikeState.visibility = View.VISIBLE
                    icLike.setImageResource(R.mipmap.icon_like_one)
                    tvLike.text = "我喜欢的" + she
                    tvLike.setTextColor(Color.parseColor("#FF285B"))
                }
                2 -> {
                    llLikeState.visibility = View.VISIBLE
                    icLike.setImageResource(R.mipmap.icon_like_one)
                    tvLike.text = she + "喜欢了你"
                    tvLike.setTextColor(Color.parseColor("#FF285B"))
                }
                3 -> {
                    llLikeState.visibility = View.VISIBLE
                    icLike.setImageResource(R.mipmap.icon_like_double)
                    tvLike.text = "相互喜欢"
                    tvLike.setTextColor(Color.parseColor("#F15FFC"))
                }
                else -> {
                    llLikeState.visibility = View.GONE
                }
            }

        } else {
            llLikeState.visibility = View.GONE
        }

        //设置头像图片
        var userAvatar = item?.userAvatar ?: ""
        // A null avatar is passed to the loader as an empty string.
        var userImg = helper.getView<SimpleDraweeView>(R.id.iv_user_img)
        ImageLoader.loadImage(userImg, userAvatar)
    }


    /**
     * Returns the mapped education text, or the placeholder when the mapping gives null.
     */
    private fun getEducationInfo(edu: Int?): String {
        var info = getEducationBackgroundStr(edu)
        return info ?: "暂无"
    }
}
