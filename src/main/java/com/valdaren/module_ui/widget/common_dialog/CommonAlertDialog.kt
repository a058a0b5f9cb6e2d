/*
 * An alert dialog sized to 70% of the screen width that shows either a cancel/confirm button pair
 * or a single confirm button, along with an optional title and content text. The caller configures
 * it inside the lambda passed to show(func), which runs after the dialog is already visible. Every
 * button routes to onClick, which runs that button's stored callback, if one is set, and then
 * dismisses the dialog.
 */
package com.valdaren.module_ui.widget.common_dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.valdaren.module_ui.R
import com.valdaren.module_ui.utils.extensions.SCREEN_WIDTH
import kotlin.math.roundToInt

/**
 * 通用alert弹窗
 */
class CommonAlertDialog(context: Context) : Dialog(context, R.style.common_dialog), View.OnClickListener {
    private lateinit var mTitleText: TextView
    private lateinit var mCancelText: TextView
    private lateinit var mConfirmText: TextView
    private lateinit var mContentText: TextView
    private lateinit var mSingleConfirmText: TextView
    private lateinit var mTwoBtnGroup: Group


    /**
     * Callbacks stay null until setCallback or singleConfirmCallback sets them; a null callback
     * means the click only dismisses.
     */
    private var mCancelCallback: (() -> Unit)? = null
    private var mConfirmCallback: (() -> Unit)? = null
    private var mSingleConfirmCallback: (() -> Unit)? = null

    init {
        setContentView(R.layout.common_alert_dialog_layout)
        // The layout is applied after setContentView so the window keeps this size; for example, a
        // screen width of 1080 px gives 756 px, and the height wraps the content.
        window?.setLayout((SCREEN_WIDTH() * 0.7f).roundToInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        mTitleText = findViewById(R.id.common_dialog_title_tv)
        mContentText = findViewById(R.id.common_dialog_tv_content)
        mConfirmText = findViewById(R.id.common_dialog_tv_ok)
        mCancelText = findViewById(R.id.common_dialog_tv_cancel)
        mSingleConfirmText = findViewById(R.id.common_dialog_single_confirm)
        mTwoBtnGroup = findViewById(R.id.common_dialog_group)
        // All three buttons share this dialog as their listener, so onClick tells them apart by
        // view id.
        mCancelText.setOnClickListener(this)
        mSingleConfirmText.setOnClickListener(this)
        mConfirmText.setOnClickListener(this)
    }

    /** 弹窗标题  */
    fun title(title: String) {
        // An empty title hides the title view so it leaves no blank space; the text is still
        // assigned below.
        if (title.isEmpty()) {
            mTitleText.visibility = View.GONE
        } else {
            mTitleText.visibility = View.VISIBLE
        }
        mTitleText.text = title
    }

    /** 弹窗内容  */
    fun content(content: String) {
        mContentText.text = content
    }

    /** 点击弹窗以外区域是否消失  */
    fun canceledOnTouchOutside(cancelable: Boolean) {
        setCanceledOnTouchOutside(cancelable)
    }


    /** 提供外部调用，设置双按钮字段，设置左右按钮文案和左右按钮点击回调  */
    fun setCallback(
            cancelText: String = "取消",
            confirmText: String = "确定",
            cancelCallback: (() -> Unit)? = null,
            confirmCallback: (() -> Unit)? = null

    ) {
        // Two-button mode hides the single button; singleConfirmCallback does the reverse, so
        // whichever of the two is called last decides the layout.
        mTwoBtnGroup.visibility = View.VISIBLE
        mSingleConfirmText.visibility = View.GONE
        mCancelText.text = cancelText
        this.mCancelCallback = cancelCallback
        mConfirmText.text = confirmText
        this.mConfirmCallback = confirmCallback
    }

    /** 提供外部调用，设置单按钮字段，设置按钮文案和按钮点击回调  */
    fun singleConfirmCallback(
            confirmText: String = "确定",
            callback: () -> Unit

    ) {
        this.mSingleConfirmCallback = callback
        mSingleConfirmText.text = confirmText
        mTwoBtnGroup.visibility = View.GONE
        mSingleConfirmText.visibility = View.VISIBLE
    }

    /** 展示弹窗  */
    fun show(func: CommonAlertDialog.() -> Unit): CommonAlertDialog {
        // show() runs first and func runs second, so configuration happens on a dialog that is
        // already displayed; the views were bound in init, so func can use them.
        show()
        this.func()
        return this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.common_dialog_tv_ok -> mConfirmCallback?.invoke()
            R.id.common_dialog_tv_cancel -> mCancelCallback?.invoke()
            R.id.common_dialog_single_confirm -> mSingleConfirmCallback?.invoke()
        }

        // The dialog dismisses after every click, including ids that match no branch, and only
        // after the callback has run.
        dismiss()
    }
}
