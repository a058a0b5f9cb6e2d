package com.lorsavan.ui.views

import android.app.Dialog
import android.content.Context
import android.view.KeyEvent
import android.widget.TextView
import com.lorsavan.R

class ExitNoticeDialog(
    context: Context,
    private val onAgree: () -> Unit,
    private val onKey: () -> Unit,
    private val onCancel: () -> Unit
) : Dialog(context, R.style.common_dialog) {

    private var mContext: Context = context

    init {
        setContentView(R.layout.layout_exit_notice_dialog)
        initView()
    }

    private fun initView() {
        setCanceledOnTouchOutside(false)
        // The exit layout reuses the agreement dialog's view ids.
        val tvCancel = findViewById<TextView>(R.id.agreement_dialog_tv_cancel)
        val tvAgree = findViewById<TextView>(R.id.agreement_dialog_tv_agree)

        // Unlike agree, cancel leaves the dialog showing, so onCancel decides whether it closes.
        tvCancel.setOnClickListener {
            onCancel.invoke()
        }
        tvAgree.setOnClickListener {
            dismiss()
            onAgree.invoke()
        }
    }

    /**
     * Runs onKey for any key and does not consume it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        onKey.invoke()
        return false
    }
}
