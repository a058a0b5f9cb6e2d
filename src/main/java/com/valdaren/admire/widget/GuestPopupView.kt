/*
 * Shows a centered popup, 80% of the screen in each dimension, with the profile of the user whose
 * id is kid. onCreate hides the leave-message group, wires the close button and starts an
 * asynchronous request. On success, the result is stored in member and setView fills the avatar,
 * name, monologue and three tag sections from it. On failure, a toast is shown and the views stay
 * as the layout defines them. member is the only state these methods share, and setView must run
 * only after it is assigned.
 */
package com.valdaren.admire.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.valdaren.admire.R
import com.valdaren.admire.adapter.getTagBriefDetails
import com.valdaren.admire.adapter.getTagDetails
import com.valdaren.admire.adapter.getTagMemberDemand
import com.valdaren.api.entity.MemberVO
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.module_core.common.extensions.applySchedulers
import com.valdaren.module_core.common.extensions.convertThrowable
import com.valdaren.module_core.common.extensions.transformData
import com.valdaren.module_ui.utils.extensions.SCREEN_HEIGHT
import com.valdaren.module_ui.utils.extensions.SCREEN_WIDTH
import com.valdaren.module_ui.utils.extensions.dp2px
import com.valdaren.module_ui.widget.flowlayout.FlowLayout
import com.valdaren.module_ui.widget.flowlayout.TagAdapter
import com.valdaren.module_ui.widget.flowlayout.TagFlowLayout
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import com.valdaren.module_ui.widget.xpopup.core.CenterPopupView

class GuestPopupView(context: Context, var kid: String) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_guest_popupview
    }

    override fun onCreate() {
        super.onCreate()
        // The leave-message group is hidden every time, whatever the response holds.
        findViewById<android.view.View>(R.id.group_leave_message).visibility =
            android.view.View.GONE
        findViewById<android.view.View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // The views are filled only when the response arrives, not here.
        memberDetailByUserId()
    }

    /**
     * The height cap and the height are both 80% of the screen height, so a 2000 px screen gives
     * 1600 px.
     */
    override fun getMaxHeight(): Int {
        return (SCREEN_HEIGHT() * 0.8).toInt()
    }

    override fun getPopupHeight(): Int {
        return (SCREEN_HEIGHT() * 0.8).toInt()
    }

    override fun getMaxWidth(): Int {
        return (SCREEN_WIDTH() * 0.8).toInt()
    }

    override fun getPopupWidth(): Int {
        return (SCREEN_WIDTH() * 0.8).toInt()
    }


    /**
     * This stays null until the request succeeds, and it can still be null after success, so every
     * reader uses safe calls or nullable helpers.
     */
    private var member: MemberVO? = null
    private fun memberDetailByUserId() {
        // The target user is sent under the key "toUserId".
        val params = mutableMapOf<String, Any>().apply {
            put("toUserId", kid)
        }
        ProvideFateloveApiServer.provideMemberBasicInfosServer()
            .memberDetailByUserId(params)
            .compose(transformData()).compose(applySchedulers())
            .subscribe({
                // setView runs even when get() yields null. The views then fall back to empty
                // text, the woman icon, and whatever the tag helpers return for a null member.
                member = it?.get()
                setView()
            }, {
                ToastUtils.showShort(it.convertThrowable())
            })
    }

    private fun setView() {
        initMemberView()
        initTflDetail()
        initTflMoreDetail()
        initTflDemand()
    }

    /**
     * The gender is read once and reused for both the circle icon and the title pronoun.
     */
    private fun initMemberView() {
        findViewById<SimpleDraweeView>(R.id.iv_user_img).apply {
            // A missing avatar is passed to ImageLoader as an empty string, not as null.
            val avatarUrl = member?.avatar ?: ""
            ImageLoader.loadImage(this, avatarUrl)
        }
        val gender = member?.gender
        findViewById<ImageView>(R.id.iv_img_circle).apply {
            // Only gender 1 picks the man circle. Any other value, including null, picks the woman
            // circle.
            if (gender == 1) setImageResource(R.mipmap.icon_circle_man) else setImageResource(
                R.mipmap.icon_circle_woman
            )
        }
        findViewById<TextView>(R.id.tv_user_name).apply {
            text = member?.nickName
        }
        findViewById<TextView>(R.id.tv_recommend).apply {
            val recommendStr = member?.monologue
            val group = this@GuestPopupView.findViewById<Group>(R.id.group_recommend)
            // TextUtils.isEmpty treats null and "" alike. Either one hides the whole recommend
            // group, not just this text view.
            if (TextUtils.isEmpty(recommendStr)) {
                text = ""
                group.visibility = android.view.View.GONE
            } else {
                text = recommendStr
                group.visibility = android.view.View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.tv_title_ziliao).apply {
            // Uses the same gender rule: 1 gives the male pronoun and anything else the female
            // one, producing titles such as "他的资料".
            val name = if (gender == 1) "他" else "她"
            text = "${name}的资料"
        }
    }

    /**
     * The brief-details section is always bound and never hidden, even if its list is empty.
     */
    private fun initTflDetail() {
        val layout = findViewById<TagFlowLayout>(R.id.tfl_detail)
        val detailList = member.getTagBriefDetails()
        tagFlowLayout(layout, detailList)
    }

    private fun initTflMoreDetail() {
        val layout = findViewById<TagFlowLayout>(R.id.tfl_more_detail)
        val detailList = member.getTagDetails()
        // An empty list hides both the flow layout and its ll_more_detail container. Visibility is
        // set in both branches, so the result does not depend on the layout's defaults.
        if (detailList.isEmpty()) {
            layout.visibility = android.view.View.GONE
            findViewById<android.view.View>(R.id.ll_more_detail).visibility =
                android.view.View.GONE
        } else {
            layout.visibility = android.view.View.VISIBLE
            findViewById<android.view.View>(R.id.ll_more_detail).visibility =
                android.view.View.VISIBLE
            tagFlowLayout(layout, detailList)
        }
    }

    private fun initTflDemand() {
        val layout = findViewById<TagFlowLayout>(R.id.tfl_demand)
        // Demand tags come from member's memberDemandVO. A null member passes null here.
        val detailList = getTagMemberDemand(member?.memberDemandVO)
        if (detailList.isEmpty()) {
            layout.visibility = android.view.View.GONE
            // Hides the ll_demand container together with the flow layout, mirroring
            // initTflMoreDetail.
            findViewById<android.view.View>(R.id.ll_demand).visibility = android.view.View.GONE
        } else {
            layout.visibility = android.view.View.VISIBLE
            findViewById<android.view.View>(R.id.ll_demand).visibility = android.view.View.VISIBLE
            tagFlowLayout(layout, detailList)
        }
    }


    /**
     * Each call installs a new adapter over detailList. Every tag is a text view built in code:
     * 14sp text, 10 dp horizontal and 2 dp vertical padding, on a background with 4 dp rounded
     * corners.
     */
    private fun tagFlowLayout(tagFlowLayout: TagFlowLayout, detailList: List<String>) {
        tagFlowLayout.adapter = object : TagAdapter<String>(detailList) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): android.view.View {
                val tv = AppCompatTextView(context).apply {
                    text = t
                    textSize = 14f
                    setTextColor(Color.parseColor("#424654"))
                    setPadding(dp2px(10), dp2px(2), dp2px(10), dp2px(2))
                }
                val background = GradientDrawable().apply {
                    cornerRadius = dp2px(4f).toFloat()
                    setColor(Color.parseColor("#F6F7FB"))
                }
                tv.background = background
                return tv
            }
        }
    }
}
