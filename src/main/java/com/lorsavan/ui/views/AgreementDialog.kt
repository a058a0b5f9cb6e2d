/*
 * Builds a dialog from a layout, wires its cancel and agree buttons, and fills the content view
 * with fixed agreement text in which two titles are clickable. Tapping a title calls
 * RNUtil.openRNPage with "WebViewScreen" and a bundle holding a "headerTitle" and a nested
 * "source" bundle whose "uri" is the configured web base URL plus a path. All setup runs in the
 * constructor, so the dialog is ready once built.
 */
package com.lorsavan.ui.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.lorsavan.R
import com.valdaren.module_core.common.extensions.findColor
import com.valdaren.module_ui.utils.RNUtil
import com.valdaren.network.NetworkConfig
import ydk.core.YdkConfigManager

/**
 * Shows the agreement text with two linked titles. Agree runs onAgree, cancel runs onCancel (each
 * after dismiss), and any key press runs onKey.
 */
class AgreementDialog(
    context: Context,
    private val onAgree: () -> Unit,
    private val onKey: () -> Unit,
    private val onCancel: () -> Unit
) : Dialog(context, R.style.common_dialog) {

    /**
     * Keeps the constructor context for opening the linked pages and for the highlight colour.
     */
    private var mContext: Context = context

    init {
        setContentView(R.layout.layout_agreement_dialog)
        // Must come after setContentView, because initView looks its views up in that layout.
        initView()
    }

    private fun initView() {
        // A tap outside the window does not close the dialog, so neither callback runs.
        setCanceledOnTouchOutside(false)
        val tvContent = findViewById<TextView>(R.id.agreement_dialog_tv_content)
        val tvCancel = findViewById<TextView>(R.id.agreement_dialog_tv_cancel)
        val tvAgree = findViewById<TextView>(R.id.agreement_dialog_tv_agree)

        tvCancel.setOnClickListener {
            dismiss()
            onCancel.invoke()
        }
        tvAgree.setOnClickListener {
            dismiss()
            onAgree.invoke()
        }
        // Read once and shared by both spans, but getWebBaseUrl() is called only when a title is
        // tapped.
        val networkConfig = YdkConfigManager.getConfig(NetworkConfig::class.java)
        // 协议具体内容
        val ssb = SpannableString(
            "欢迎使用“寻芳觅缘”，我们将通过《用户协议》和《隐私协议》帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。\n" +
                    "为了向您提供更好的服务，我们需要收集您的设备信息、位置信息等个人信息；您可以访问、更正、删除和管理您的个人信息权利。" +
                    " \n\n" +
                    "阅读完整版 " + "《寻芳觅缘用户服务协议》" + " 和 " + "《寻芳觅缘隐私政策》"
        )
        //设置点击事件
        val userAgreement = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                val sourceBundle = Bundle()
                // The target is base URL + "/serviceAgreement". The privacy span below builds its
                // URL the same way with "/privacyAgreement".
                sourceBundle.putString("uri", networkConfig.getWebBaseUrl() + "/serviceAgreement")
                bundle.putBundle("source", sourceBundle)
                bundle.putString("headerTitle",  "用户协议")

                RNUtil.openRNPage(mContext, "WebViewScreen", bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Skipping super drops ClickableSpan's default styling, such as the underline, so
                // the title only takes the primary colour.
                ds.color = context.resources.getColor(R.color.colorPrimary)// 设置文本颜色
            }
        }
        // The span runs from the first index of the full bracketed title to that index plus its
        // length. The full title occurs only once, later than the shorter 《用户协议》. If the text
        // stops containing it, indexOf gives -1 and setSpan throws.
        ssb.setSpan(
            userAgreement,
            ssb.indexOf("《寻芳觅缘用户服务协议》", 0, false),
            ssb.indexOf("《寻芳觅缘用户服务协议》", 0, false) + "《寻芳觅缘用户服务协议》".length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val privacyAgreement = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                val sourceBundle = Bundle()
                sourceBundle.putString("uri", networkConfig.getWebBaseUrl() + "/privacyAgreement")
                bundle.putBundle("source", sourceBundle)
                bundle.putString("headerTitle",  "隐私政策")

                RNUtil.openRNPage(mContext, "WebViewScreen", bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.resources.getColor(R.color.colorPrimary)// 设置文本颜色
            }
        }
        ssb.setSpan(
            privacyAgreement,
            ssb.indexOf("《寻芳觅缘隐私政策》", 0, false),
            ssb.indexOf("《寻芳觅缘隐私政策》", 0, false) + "《寻芳觅缘隐私政策》".length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        //重点：使用此方法点击事件才可生效
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        // A white highlight keeps a tapped title from showing a coloured press background.
        tvContent.highlightColor =
            mContext.findColor(R.color.color_white)// 设置点击后的高亮颜色
            tvContent.text = ssb
    }

    /**
     * Runs onKey for every key, not just back. It returns false, so the key is not consumed
     * here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        onKey.invoke()
        return false
    }
}
