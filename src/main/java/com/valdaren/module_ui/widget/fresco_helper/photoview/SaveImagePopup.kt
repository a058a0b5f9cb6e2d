/*
 * Shows a popup with a save button and a cancel button, built from save_image_layout. A tap on
 * either button runs the callback stored for it, if any, and then dismisses the popup. Callbacks
 * are read only when a button is tapped. They can therefore be set inside show's lambda or chained
 * after show returns.
 */
package com.valdaren.module_ui.widget.fresco_helper.photoview

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.valdaren.module_ui.R
import com.valdaren.module_ui.widget.popup.basepopup.BasePopupWindow

/**
 * Description : 保存图片的弹窗
 * 示例代码：
 * SaveImagePopup(context).show {
 * }.onConfirm {
 *      将图片保存到本地
 * }
 *
 */
class SaveImagePopup(ctx: Context) : BasePopupWindow(ctx), View.OnClickListener {

    private val mSaveTv: TextView

    private val mCancelTv: TextView

    private var mSaveImageCallback: (() -> Unit)? = null

    private var mCancelCallback: (() -> Unit)? = null

    /**
     * contentView must already hold the inflated layout here, because both buttons are looked up
     * in it and their ids must exist.
     */
    init {
        mSaveTv = contentView.findViewById(R.id.save_image_tv)
        mCancelTv = contentView.findViewById(R.id.cancel_save_image_tv)
        mSaveTv.setOnClickListener(this)
        mCancelTv.setOnClickListener(this)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.save_image_layout)
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 360)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 360)
    }

    /**
     * The callback runs before dismiss. A button with no callback set only dismisses.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.save_image_tv -> {
                mSaveImageCallback?.invoke()
                dismiss()
            }
            R.id.cancel_save_image_tv -> {
                mCancelCallback?.invoke()
                dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * func runs on this popup before it is shown, so setters called inside it take effect first.
     */
    fun show(func: SaveImagePopup.() -> Unit): SaveImagePopup {
        return apply {
            func()
            showPopupWindow()
        }
    }


    /**
     * 点击了取消按钮
     */
    fun onCancel(callback: () -> Unit): SaveImagePopup {
        return apply {
            mCancelCallback = callback
        }
    }

    /**
     * 点击了保存按钮
     */
    fun onConfirm(callback: () -> Unit): SaveImagePopup {
        return apply {
            mSaveImageCallback = callback
        }
    }
}
