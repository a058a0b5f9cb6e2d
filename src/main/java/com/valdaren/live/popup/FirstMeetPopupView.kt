/*
 * Shows a centered popup with two explanatory texts and an OK button, where one phrase in each
 * text is recolored in the primary color. onCreate builds the spans and wires the button. onClick
 * runs the optional callback and then dismisses the popup.
 */
package com.valdaren.live.popup

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.valdaren.live.R
import com.valdaren.module_ui.widget.xpopup.core.CenterPopupView

class FirstMeetPopupView : CenterPopupView, View.OnClickListener {

    /**
     * Optional; when it is null, OK only dismisses the popup.
     */
    private val callBack: (() -> Unit)?

    constructor(context: Context, callBack: (() -> Unit)? = null) : super(context) {
        this.callBack = callBack
    }

    override fun getImplLayoutId(): Int = R.layout.layout_first_meet_popup_view
    override fun onCreate() {
        super.onCreate()

        val tip1 = "视频见面帮你在线相亲，严肃筛选，身份认证守护每个爱意，一对一与TA随时随地视频见面。 "
        val tipSp1 = SpannableString(tip1)
        val yi = "一对一"
        // Overrides updateDrawState without calling super, so only the text color changes and the
        // default link underline is not applied. onClick does nothing.
        val colorSpan1 = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.resources.getColor(R.color.colorPrimary)
            }

            override fun onClick(widget: View) {
            }
        }
        // The span covers exactly the first occurrence of yi, from its index to that index plus
        // its length.
        tipSp1.setSpan(
            colorSpan1, tipSp1.indexOf(yi), tipSp1.indexOf(yi) + yi.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )


        val t2 = "你不仅能邀约你喜欢的人视频见面，喜欢你的人也可以邀约你视频见面，当有人邀约你视频见面，你准时赴约并完成视频见面且视频过程中无任何违法、违规行为，你还能获得10缘豆的奖励！"
        val s2 = SpannableString(t2)
        val b = "10缘豆的奖励！"
        val colorSpan2 = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.resources.getColor(R.color.colorPrimary)
            }

            override fun onClick(widget: View) {
            }
        }
        s2.setSpan(
            colorSpan2, s2.indexOf(b), s2.indexOf(b) + b.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )


        findViewById<TextView>(R.id.tvTip1).text = tipSp1
        findViewById<TextView>(R.id.tvTip2).text = s2

        findViewById<Button>(R.id.btnOk).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Matches on the OK button's id. A null view gives a null id, which matches no branch.
            findViewById<Button>(R.id.btnOk).id -> {
                callBack?.invoke()
                dismiss()
            }
        }
    }


}
