/*
 * Binds full swipe cards for guests, with like state, profile tags and a bottom area laid out in
 * one of three ways. setBottomActionState picks the layout from isMeItem and buyFlag: the member's
 * own card and bought cards get the expanded detail panel, and other cards get the action buttons
 * and match view. Both isAppLogon and memberEntity are read on every bind, so changing them only
 * takes effect on a rebind. Partial rebinds through payload codes refresh just the like views or
 * scroll the card back to the top without a full bind.
 */
package com.valdaren.admire.adapter

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.valdaren.admire.R
import com.valdaren.admire.widget.PhotoRecycleView
import com.valdaren.api.entity.MemberVO
import com.valdaren.module_ui.utils.extensions.dp2px
import com.valdaren.module_ui.widget.flowlayout.FlowLayout
import com.valdaren.module_ui.widget.flowlayout.TagAdapter
import com.valdaren.module_ui.widget.flowlayout.TagFlowLayout
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import com.valdaren.module_ui.widget.fresco_helper.photoview.PhotoX

/**
 * Text colours paired by index with bgColorsArrays; both lists hold four entries, so one modulo
 * index fits both.
 */
val textColorsArrays: MutableList<String> = mutableListOf("#F15FFC", "#539CFF", "#A07DFF", "#FFA000")
val bgColorsArrays: MutableList<String> = mutableListOf("#FEF5FF", "#EFF6FF", "#F7F5FF", "#FFFAE9")

/**
 * Payload codes passed with a partial item change; onBindViewHolder matches them to do a partial
 * rebind.
 */
const val PAY_LOADS_ITEM_LIKE: Int = 1000
const val PAY_LOADS_SCROLL_TOP: Int = 1001

class CardSwipeAdapter(
    var isAppLogon: Boolean,
    var memberEntity: MemberVO?
) : BaseQuickAdapter<GuestEntity, BaseViewHolder>(R.layout.item_card_swipe) {

    override fun convert(helper: BaseViewHolder, item: GuestEntity) {
        setInformation(helper, item)
        setBottomActionState(helper, item)
        addChildClick(helper)
    }

    /**
     * With no payload the full bind runs through convert; otherwise only the first payload is used
     * and any others are ignored.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty())
            onBindViewHolder(holder, position)
        else {
            val payload = payloads[0]
            when (payload) {
                PAY_LOADS_ITEM_LIKE -> {
                    val item = mData[position]
                    setLikeView(holder, item)
                }
                PAY_LOADS_SCROLL_TOP -> {
                    // Only scrolls the card's content to the top; no data is rebound.
                    holder.getView<NestedScrollView>(R.id.nested_scroll_view).smoothScrollTo(0, 0)
                }
            }
        }
    }

    /**
     * The card counts as the member's own only while logged in and the kid matches memberEntity's;
     * a null kid also matches when memberEntity or its kid is null.
     */
    private fun isMeItem(kid: String?): Boolean {
        var flag = false
        if (isAppLogon && kid == memberEntity?.kid)
            flag = true
        return flag
    }

    /**
     * The own card hides all like controls; statuses 1 to 3 show a labelled group with its own
     * icon and text.
     */
    private fun setLikeView(helper: BaseViewHolder, item: GuestEntity) {
        val userGender = item.userGender ?: 0
        val name = if (userGender == 1) "他" else "她"
        val likeStatus = item.likeStatus
        val ivLike: ImageView = helper.getView(R.id.iv_like)
        val tvLike: TextView = helper.getView(R.id.tv_like)
        val groupLike: Group = helper.getView(R.id.group_like)
        if (isMeItem(item.kId)) {
            groupLike.visibility = View.GONE
            ivLike.visibility = View.GONE
        } else if (likeStatus == 1) {//我喜欢了他
            tvLike.text = "我喜欢了$name"
            groupLike.visibility = View.VISIBLE
            ivLike.visibility = View.VISIBLE
            ivLike.setImageResource(R.mipmap.icon_swipe_like)
        } else if (likeStatus == 2) {//他（她）悄悄地喜歡了你
            tvLike.text = "$name" + "悄悄地喜欢了你"
            groupLike.visibility = View.VISIBLE
            ivLike.visibility = View.VISIBLE
            ivLike.setImageResource(R.mipmap.icon_like_heart)
        } else if (likeStatus == 3) {//相互喜歡
            tvLike.text = "你们相互喜欢"
            ivLike.visibility = View.VISIBLE
            groupLike.visibility = View.VISIBLE
            ivLike.setImageResource(R.mipmap.icon_swipe_like)
        } else {
            // With no like state the heart icon still shows, without a label, so it can be tapped
            // through the iv_like click registered in addChildClick.
            ivLike.setImageResource(R.mipmap.icon_like_heart)
            ivLike.visibility = View.VISIBLE
            groupLike.visibility = View.GONE
        }
    }

    /**
     * Calls setLikeView first, so a full bind and a PAY_LOADS_ITEM_LIKE rebind draw the same like
     * state.
     */
    private fun setInformation(helper: BaseViewHolder, item: GuestEntity) {
        val userGender = item.userGender ?: 0
        setLikeView(helper, item)
        val contactIdentity = item.contactIdentity
        val llReplace: View = helper.getView(R.id.ll_replace)
        // Identities 2 and 3 show a banner saying who supplied the profile; any other value hides
        // and clears it.
        if (contactIdentity == 2) {
            llReplace.visibility = View.VISIBLE
            helper.setText(R.id.tv_replace, "该信息由单身嘉宾父母提供")
        } else if (contactIdentity == 3) {
            llReplace.visibility = View.VISIBLE
            helper.setText(R.id.tv_replace, "该信息由单身嘉宾朋友提供")
        } else {
            llReplace.visibility = View.GONE
            helper.setText(R.id.tv_replace, "")
        }
        val ivUserImg: SimpleDraweeView = helper.getView(R.id.iv_user_img)
        val userAvatar = item.userAvatar
        ImageLoader.loadImage(ivUserImg, userAvatar ?: "")
        val userName = item.userName
        helper.setText(R.id.tv_use_name, userName ?: "")
        val ivSex: ImageView = helper.getView(R.id.iv_sex)
        // Only gender 1 gets the man icon; null, 0 and other values get the woman icon.
        when (userGender) {
            1 -> ivSex.setImageResource(R.mipmap.icon_man)
            else -> ivSex.setImageResource(R.mipmap.icon_woman)
        }
        val userCode = item.userCode
        helper.setText(R.id.tv_id, "ID：$userCode")
        val monologue = item.monologue
        val groupRecommend: Group = helper.getView(R.id.group_recommend)
        if (monologue.isNullOrEmpty()) {
            helper.setText(R.id.tv_recommend, "")
            groupRecommend.visibility = View.GONE
        } else {
            helper.setText(R.id.tv_recommend, monologue)
            groupRecommend.visibility = View.VISIBLE
        }
        // Brief tags use plain unstyled text views, unlike the coloured chips from
        // buildTagFlowLayout.
        val list = item.getTagBriefDetails()
        val flowLayout: TagFlowLayout = helper.getView(R.id.tfl_detail)
        val tagAdapterDetail = object : TagAdapter<String>(list) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val textView = AppCompatTextView(mContext)
                textView.text = t
                return textView
            }
        }
        flowLayout.adapter = tagAdapterDetail
    }

    private fun addChildClick(helper: BaseViewHolder) {
        // Registers the child views whose taps go to the adapter's child click listener instead of
        // the item click.
        helper.addOnClickListener(R.id.ll_look_data)
        helper.addOnClickListener(R.id.ll_look_video)
        helper.addOnClickListener(R.id.ll_look_video2)
        helper.addOnClickListener(R.id.iv_like)
    }

    /**
     * The own card hides both button rows and the match view and shows the detail panel; a
     * logged-in viewer with buyFlag gets the video-only row plus the panel; everyone else gets the
     * two-button row and the match view.
     */
    private fun setBottomActionState(helper: BaseViewHolder, item: GuestEntity) {
        val clbottombtn1: View = helper.getView(R.id.cl_bottom_btn_1)
        val clbottombtn2: View = helper.getView(R.id.cl_bottom_btn_2)
        if (isMeItem(item.kId)) {
            clbottombtn1.visibility = View.GONE
            clbottombtn2.visibility = View.GONE
            setMatchView(helper, item, false)
            addMoreView(helper, item, true)
        } else if (isAppLogon && item.buyFlag()) {
            clbottombtn1.visibility = View.GONE
            setMatchView(helper, item, false)
            clbottombtn2.visibility = View.VISIBLE
            setClbottombtn2(helper, item)
            addMoreView(helper, item, true)
        } else {
            clbottombtn1.visibility = View.VISIBLE
            setClbottombtn1(helper, item)
            clbottombtn2.visibility = View.GONE
            setMatchView(helper, item, true)
            addMoreView(helper, item, false)
        }
    }

    private fun setClbottombtn1(helper: BaseViewHolder, item: GuestEntity) {
        val member = item.member
        val blindDateReservation = member?.blindDateReservationVO
        val videoNum = member?.videoNum
        val buyNum = item.member?.buyNum
        // A missing or empty count becomes 0.
        val integer = if (videoNum.isNullOrEmpty()) 0 else videoNum.toInt()
        val buyNumInteger = if (buyNum.isNullOrEmpty()) 0 else buyNum.toInt()
        val llNumberData: View = helper.getView(R.id.ll_number_data)
        val tvLookDataNum: TextView = helper.getView(R.id.tv_look_data_num)
        val tvLookData: View = helper.getView(R.id.tv_look_data)
        val llNumberLive: View = helper.getView(R.id.ll_number_live)
        val tvLookLiveNum: TextView = helper.getView(R.id.tv_look_live_num)
        val tvLookVideo: TextView = helper.getView(R.id.tv_look_video)
        if (blindDateReservation == null) {
            tvLookVideo.text = "视频见面"
        } else {
            // A non-null reservation changes the video button label to show it is booked.
            tvLookVideo.text = "已预约"
        }
        // At 100 or more buyers the count is shown and the label moves up to vertical bias 0.33;
        // below 100 it is centred at 0.5. Both branches set the bias because the holder may keep
        // the previous card's value.
        if (buyNumInteger >= 100) {
            llNumberData.visibility = View.VISIBLE
            tvLookDataNum.text = "$buyNumInteger" + "人"
            tvLookData.layoutParams = (tvLookData.layoutParams as ConstraintLayout.LayoutParams).apply { this.verticalBias = 0.33f }
        } else {
            llNumberData.visibility = View.GONE
            tvLookDataNum.text = ""
            tvLookData.layoutParams = (tvLookData.layoutParams as ConstraintLayout.LayoutParams).apply { this.verticalBias = 0.5f }
        }
        if (integer >= 100) {
            llNumberLive.visibility = View.VISIBLE
            tvLookLiveNum.text = "$integer" + "人"
            tvLookVideo.layoutParams = (tvLookVideo.layoutParams as ConstraintLayout.LayoutParams).apply { this.verticalBias = 0.33f }
        } else {
            llNumberLive.visibility = View.GONE
            tvLookLiveNum.text = ""
            tvLookVideo.layoutParams = (tvLookVideo.layoutParams as ConstraintLayout.LayoutParams).apply { this.verticalBias = 0.5f }
        }
    }

    /**
     * Variant for bought cards: only the video button, with the same reservation label and the
     * same 100 threshold and bias rules as setClbottombtn1.
     */
    private fun setClbottombtn2(helper: BaseViewHolder, item: GuestEntity) {
        val member = item.member
        val blindDateReservation = member?.blindDateReservationVO
        val videoNum = member?.videoNum
        val integer = if (videoNum.isNullOrEmpty()) 0 else videoNum.toInt()
        val llNumberLive: View = helper.getView(R.id.ll_number_live2)
        val tvLookLiveNum: TextView = helper.getView(R.id.tv_look_live_num2)
        val tvLookVideo: TextView = helper.getView(R.id.tv_look_video2)
        if (blindDateReservation == null) {
            tvLookVideo.text = "视频见面"
        } else {
            tvLookVideo.text = "已预约"
        }
        if (integer >= 100) {
            llNumberLive.visibility = View.VISIBLE
            tvLookLiveNum.text = "$integer" + "人"
            tvLookVideo.layoutParams =
                (tvLookVideo.layoutParams as ConstraintLayout.LayoutParams).apply { this.verticalBias = 0.33f }
        } else {
            llNumberLive.visibility = View.GONE
            tvLookLiveNum.text = ""
            tvLookVideo.layoutParams =
                (tvLookVideo.layoutParams as ConstraintLayout.LayoutParams).apply { this.verticalBias = 0.5f }
        }
    }

    /**
     * The login button click is registered whenever the match view shows, even though its
     * container is hidden while logged in.
     */
    private fun setMatchView(helper: BaseViewHolder, item: GuestEntity, showMatchView: Boolean) {
        val matchView: View = helper.getView(R.id.cl_match_view)
        if (!showMatchView) {
            matchView.visibility = View.GONE
            return
        }
        matchView.visibility = View.VISIBLE
        val flNoLogin: View = helper.getView(R.id.fl_no_login)
        helper.addOnClickListener(R.id.tv_match_login)
        if (isAppLogon) {
            flNoLogin.visibility = View.GONE
            // A null score is shown as "0%".
            val matchScore = item.matchScore ?: 0
            helper.setText(R.id.tv_match_grade, "$matchScore%")
            val userGender = item.userGender ?: 0
            val name = if (userGender == 1) "他" else "她"
            helper.setText(R.id.tv_match_title, "与${name}般配度")//他（她）
            val url = memberEntity?.avatar
            val gender = memberEntity?.gender
            val ivImg1: SimpleDraweeView = helper.getView(R.id.iv_user_img_match1)
            // Without an avatar URL the member's own image falls back to a default picture chosen
            // by gender, with 1 giving the man picture and anything else the woman one.
            if (TextUtils.isEmpty(url)) {
                when (gender) {
                    1 -> ImageLoader.loadDrawable(ivImg1, R.mipmap.default_icon_man)
                    else -> ImageLoader.loadDrawable(ivImg1, R.mipmap.default_icon_woman)
                }
            } else ImageLoader.loadImage(ivImg1, url ?: "")
            val ivMatchCircle1: ImageView = helper.getView(R.id.iv_match_circle1)
            when (gender) {
                1 -> ivMatchCircle1.setImageResource(R.mipmap.icon_circle_man)
                else -> ivMatchCircle1.setImageResource(R.mipmap.icon_circle_woman)
            }

            val ivImg2: SimpleDraweeView = helper.getView(R.id.iv_user_img_match2)
            val ivMatchCircle2: ImageView = helper.getView(R.id.iv_match_circle2)
            val userAvatar = item.userAvatar
            ImageLoader.loadImage(ivImg2, userAvatar ?: "")
            // The guest's ring colour follows the guest's gender, while the first ring follows the
            // member's.
            when (userGender) {
                1 -> ivMatchCircle2.setImageResource(R.mipmap.icon_circle_man)
                else -> ivMatchCircle2.setImageResource(R.mipmap.icon_circle_woman)
            }
        } else {
            flNoLogin.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the container first, so a recycled holder never keeps an earlier panel; a new panel
     * is inflated on every bind that shows it.
     */
    private fun addMoreView(helper: BaseViewHolder, item: GuestEntity, visibility: Boolean) {
        val flMore: FrameLayout = helper.getView(R.id.fl_more)
        flMore.removeAllViews()
        if (!visibility) {
            flMore.visibility = View.GONE
            return
        }
        flMore.visibility = View.VISIBLE
        var photoList = emptyList<String>()
        val inflater = LayoutInflater.from(mContext)
        val photo = item.member?.photo
        val view = inflater.inflate(R.layout.lauout_more_detail, null, false)
        flMore.addView(view)
        val tvTitleZiliao: TextView = view.findViewById(R.id.tv_title_ziliao)
        val userGender = item.userGender ?: 0
        val name = if (userGender == 1) "他" else "她"
        tvTitleZiliao.text = "${name}的资料"
        val photoRecyclerView = flMore.findViewById<PhotoRecycleView>(R.id.recyclerview_photo)
        val viewGuide: View = flMore.findViewById(R.id.view_guide)
        val tvNum: TextView = flMore.findViewById(R.id.tv_photo_num)
        // hide the swipe guide once the user starts scrolling the album
        photoRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Any rightward scroll (dx > 0) hides the guide; nothing shows it again until the next
            // bind.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dx > 0) viewGuide.visibility = View.GONE
            }
        })
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds an 8dp gap to the right of every photo.
                outRect.right = dp2px(8)
            }
        }
        photoRecyclerView.addItemDecoration(itemDecoration)
        photoRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        val adapter = PhotoAdapter()
        photoRecyclerView.adapter = adapter
        // Photos arrive as one comma-separated string: "a,b,c" gives three entries and a title
        // count of 3.
        photoList = if (TextUtils.isEmpty(photo)) {
            emptyList()
        } else {
            photo?.split(",") ?: emptyList()
        }
        tvNum.text = "个人相册（${photoList.size}）"
        // The photo count is handed to PhotoRecycleView through setItemSize.
        photoRecyclerView.setItemSize(photoList.size)
        if (photoList.isEmpty()) {
            photoRecyclerView.visibility = View.GONE
            viewGuide.visibility = View.GONE
            tvNum.visibility = View.GONE
        } else {
            photoRecyclerView.visibility = View.VISIBLE
            // The swipe guide shows only with 4 or more photos.
            if (photoList.size >= 4)
                viewGuide.visibility = View.VISIBLE
            else
                viewGuide.visibility = View.GONE
            tvNum.visibility = View.VISIBLE
        }
        adapter.setNewData(photoList)
        // Opens the photo viewer on a copy of the list, starting at the tapped position.
        adapter.setOnItemClickListener { _, _, position ->
            val photoStringList = ArrayList<String>()
            photoStringList.addAll(photoList)
            PhotoX.with(mContext)
                .setPhotoStringList(photoStringList)
                .enabledAnimation(false)
                .setCurrentPosition(position)//开始播放Position
                .toggleLongClick(true)//是否开启长按事件
                .start()
        }
        val groupDetail: Group = flMore.findViewById(R.id.group_detail)
        val member = item.member
        // A null member hides the detail tags, and an empty tag list hides the group while still
        // setting the adapter.
        if (member != null) {
            val listDetail = member.getTagDetails()
            if (listDetail.isEmpty()) {
                groupDetail.visibility = View.GONE
            } else {
                groupDetail.visibility = View.VISIBLE
            }
            val flowLayoutDetail: TagFlowLayout = flMore.findViewById(R.id.tfl_detail)
            buildTagFlowLayout(flowLayoutDetail, listDetail)
        } else groupDetail.visibility = View.GONE
        val groupCondition: Group = flMore.findViewById(R.id.group_condition)
        val memberDemand = item.memberDemand
        // The demand tags follow the same rule: a null memberDemand hides the group, and an empty
        // list hides it too.
        if (memberDemand != null) {
            val listDemand = getTagMemberDemand(memberDemand)
            if (listDemand.isEmpty()) {
                groupCondition.visibility = View.GONE
            } else {
                groupCondition.visibility = View.VISIBLE
            }
            val flowLayoutDemand: TagFlowLayout = flMore.findViewById(R.id.tfl_condition)
            buildTagFlowLayout(flowLayoutDemand, listDemand)
        } else groupCondition.visibility = View.GONE
    }

    /**
     * Each tag takes the colour pair at position modulo 4, so position 5 uses the second text and
     * background colours.
     */
    private fun buildTagFlowLayout(tagFlowLayout: TagFlowLayout, list: List<String>) {
        tagFlowLayout.adapter = object : TagAdapter<String>(list) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val textView = AppCompatTextView(mContext)
                textView.text = t
                textView.textSize = 14f
                val index = position % textColorsArrays.size
                textView.setTextColor(Color.parseColor(textColorsArrays[index]))
                textView.setPadding(dp2px(12), dp2px(2.5f).toInt(), dp2px(12), dp2px(2.5f).toInt())
                val bgColor = bgColorsArrays[index]
                val drawable = GradientDrawable()
                drawable.cornerRadius = dp2px(4f)
                drawable.setColor(Color.parseColor(bgColor))
                textView.background = drawable
                return textView
            }
        }
    }
}
