/*
 * Shows a centered end-of-session popup with the user's photo, nickname and a reward section
 * chosen by type. The constructor fixes the type, user and callback. onCreate applies them to the
 * layout and wires the OK button, whose click only runs the callback.
 */
package com.valdaren.live.popup

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.valdaren.api.entity.UserResult
import com.valdaren.live.R
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import com.valdaren.module_ui.widget.xpopup.core.CenterPopupView

class LiveEndPopupView : CenterPopupView, View.OnClickListener {

    /**
     * Values for type; each one selects which of the reward row and the no-reward text is visible.
     */
    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_GET_REWARD = 2
        const val TYPE_NO_REWARD = 3
    }

    private val type: Int
    private val callBack: (() -> Unit)?
    private val userResult : UserResult


    constructor(
        context: Context,
        type: Int,
        userResult: UserResult,
        callBack: (() -> Unit)? = null
    ) : super(context) {
        this.type = type
        this.callBack = callBack
        this.userResult = userResult
    }

    override fun getImplLayoutId(): Int = R.layout.layout_live_end_popup_view
    override fun onCreate() {
        super.onCreate()

        // Each branch sets both views, and TYPE_NORMAL hides both. A type outside 1 to 3 matches
        // no branch, so both views keep the layout's own visibility.
        when (type) {
            TYPE_NORMAL -> {
                findViewById<LinearLayout>(R.id.llGedReward).visibility = View.GONE
                findViewById<TextView>(R.id.tvNoReward).visibility = View.GONE
            }
            TYPE_GET_REWARD -> {
                findViewById<LinearLayout>(R.id.llGedReward).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNoReward).visibility = View.GONE
            }
            TYPE_NO_REWARD -> {
                findViewById<LinearLayout>(R.id.llGedReward).visibility = View.GONE
                findViewById<TextView>(R.id.tvNoReward).visibility = View.VISIBLE
            }
        }

        // 更新用户图片
        ImageLoader.loadImage(findViewById<SimpleDraweeView>(R.id.dvPhoto),
            userResult.userImg)

        // 更新用户昵称
        findViewById<TextView>(R.id.tvNikeName).setText(userResult.nickName)

        findViewById<Button>(R.id.btnOk).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The popup is not dismissed here, unlike FirstMeetPopupView. With a null callback the
            // click does nothing.
            findViewById<Button>(R.id.btnOk).id -> {
                callBack?.invoke()
            }
        }
    }


}
