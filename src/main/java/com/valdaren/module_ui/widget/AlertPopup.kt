package com.valdaren.module_ui.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.valdaren.module_ui.R
import com.valdaren.module_ui.utils.LogUtil
import com.valdaren.module_ui.widget.popup.basepopup.BasePopupWindow

class AlertPopup(ctx: Context) : BasePopupWindow(ctx), View.OnClickListener {

    private var mCancelCallback: (() -> Unit)? = null
    private var mConfirmCallback: (() -> Unit)? = null
    private lateinit var mConfirmTv: TextView
    private lateinit var mCancelTv: TextView
    private lateinit var mContent: TextView

    init {
        mConfirmTv = contentView.findViewById(R.id.popup_alert_tv_ok)
        mCancelTv = contentView.findViewById(R.id.popup_alert_tv_cancel)
        mContent = contentView.findViewById(R.id.popup_alert_tv_content)
        setPopupWindowFullScreen(true)
        // Both buttons share onClick, which tells them apart by view id.
        arrayOf(mConfirmTv, mCancelTv).forEach(fun(it: TextView) {
            it.setOnClickListener(this)
        })
        LogUtil.e("test_share", "window has init")
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.buy_allert_popup_layout)
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * A click on either button dismisses the popup, whether or not its callback was set.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.popup_alert_tv_ok -> mConfirmCallback?.invoke()
            R.id.popup_alert_tv_cancel -> mCancelCallback?.invoke()
        }
        dismiss()
    }

    /**
     * func sets text and callbacks on this popup before it is shown; returning this allows further
     * chaining.
     */
    fun show(func: (AlertPopup.() -> Unit)): AlertPopup {
        func.invoke(this)
        showPopupWindow()
        return this
    }

    fun content(content: String) {
        mContent.text = content
    }

    /**
     * A later call replaces both the text and the callback; only the last one runs.
     */
    fun onCancel(cancelText: String = "取消", func: () -> Unit) {
        mCancelTv.text = cancelText
        mCancelCallback = func
    }

    fun onConfirm(confirmText: String = "确定", func: () -> Unit) {
        mConfirmTv.text = confirmText
        mConfirmCallback = func
    }

    fun dismissOnTouchOutside(dismiss: Boolean): AlertPopup {
        setOutSideDismiss(dismiss)
        return this
    }

}
