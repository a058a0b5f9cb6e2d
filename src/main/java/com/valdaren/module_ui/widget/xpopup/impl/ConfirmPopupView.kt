/*
 * Fills a centred two-button dialog from the constructor's texts once, in onCreate, which the base
 * calls after the first inflate. Each button calls its listener, when one is set, and then
 * dismisses; an empty text hides its view instead of showing the layout's default.
 */
package com.valdaren.module_ui.widget.xpopup.impl

import android.content.Context
import android.view.View
import android.widget.TextView
import com.valdaren.module_ui.R
import com.valdaren.module_ui.widget.xpopup.core.CenterPopupView
import com.valdaren.module_ui.widget.xpopup.interfaces.OnCancelListener
import com.valdaren.module_ui.widget.xpopup.interfaces.OnConfirmListener

/**
 * A title, a text and two buttons; either button runs its listener, then dismisses. A
 * [bindLayoutId] layout replaces the default one and holds the same TextViews: tv_title,
 * tv_content, tv_cancel, tv_confirm.
 */
class ConfirmPopupView(
    context: Context,
    private val bindLayoutId: Int,
    private val title: CharSequence?,
    private val content: CharSequence?,
    private val cancelText: CharSequence?,
    private val confirmText: CharSequence?,
    private val confirmListener: OnConfirmListener?,
    private val cancelListener: OnCancelListener?,
    private val isHideCancel: Boolean
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int =
        if (bindLayoutId != 0) bindLayoutId else R.layout._xpopup_center_impl_confirm

    override fun onCreate() {
        setText(R.id.tv_title, title)
        setText(R.id.tv_content, content)
        setText(R.id.tv_cancel, cancelText)
        setText(R.id.tv_confirm, confirmText)
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        // Runs after setText, so the cancel button is hidden when either isHideCancel is set or
        // its text is empty.
        if (isHideCancel) cancel.visibility = View.GONE
        cancel.setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }
    }

    /**
     * Every id must exist in the layout as a TextView; null and empty text both make the view
     * gone.
     */
    private fun setText(id: Int, text: CharSequence?) {
        val view = findViewById<TextView>(id)
        if (text.isNullOrEmpty()) view.visibility = View.GONE else view.text = text
    }
}
