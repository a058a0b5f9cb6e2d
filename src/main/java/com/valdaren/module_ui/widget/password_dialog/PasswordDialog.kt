/*
 * Shows a full-width dialog at the bottom of the screen with a password entry view linked to an
 * input-method view. The constructor sets the layout, then sizes and positions the window, then
 * wires the views. When the entry view reports finished input, the dialog closes itself and passes
 * the string to the listener set through setPaySuccessCallBack.
 */
package com.valdaren.module_ui.widget.password_dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.valdaren.module_ui.R

class PasswordDialog(context: Context) : Dialog(context, R.style.bottom_dialog), PayPwdView.InputCallBack {
    /**
     * Stays null until setPaySuccessCallBack is called.
     */
    private var inputCallBack: InputCallBack? = null
    init {
        init()
    }

    fun init() {
        setContentView(R.layout.layout_password_dialog)

        window!!.let { window ->
            val p = window.getAttributes()  //获取对话框当前的参数值
            p.width = WindowManager.LayoutParams.MATCH_PARENT  //宽度为屏幕宽度
            p.height = WindowManager.LayoutParams.WRAP_CONTENT  //高度
            window.setAttributes(p)     //设置生效
            window.setGravity(Gravity.BOTTOM)//底部
            window.setBackgroundDrawableResource(R.color.transparent_99)//灰色背景
            // Runs after setContentView, so findViewById can resolve the layout's views.
            initView()
        }
    }

    private fun initView(){
        // Registering this dialog makes onFinish receive the entered string.
        findViewById<PayPwdView>(R.id.password_ppv).let {payPwdView->
            payPwdView.setInputMethodView(findViewById<PwdInputMethodView>(R.id.password_pimv))
            payPwdView.setInputCallBack(this)
        }

        findViewById<ImageView>(R.id.password_iv).setOnClickListener {
           dismiss()
        }
    }


    fun setPaySuccessCallBack(inputCallBack: InputCallBack){
        this.inputCallBack = inputCallBack
    }

    interface InputCallBack {
        fun onInputFinish(result: String)
    }

    override fun onFinish(result: String) {
        dismiss()
        // The dialog closes before the listener is notified, and the result is dropped if no
        // listener is set.
        inputCallBack?.onInputFinish(result)
    }

}
