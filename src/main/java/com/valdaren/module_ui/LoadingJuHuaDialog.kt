/*
 * Shows a loading dialog with an optional message line and applies settings through a receiver
 * lambda. showDialog shows the dialog first and then runs the lambda. Dialog.onCreate runs on the
 * first show, so mLoadingText exists only after that point. Calls to loadingText must therefore
 * come inside the lambda or after it. The dismiss callback is kept in a field and run by the
 * listener set in onCreate.
 */
package com.valdaren.module_ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.growingio.android.sdk.autoburry.VdsAgent

class LoadingJuHuaDialog(ctx: Context) : Dialog(ctx, R.style.Loading_juhua_dialog) {
    private var onDismiss: (() -> Unit)? = null
    private lateinit var mLoadingText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_dialog_layout)
        mLoadingText = findViewById<TextView>(R.id.loading_tv)
        setCanceledOnTouchOutside(false)
        setOnDismissListener {
            onDismiss?.invoke()
        }
    }

    fun showDialog(func: LoadingJuHuaDialog.() -> Unit): LoadingJuHuaDialog {

        // When the dialog is already visible, show is skipped and the lambda is only applied
        // again.
        if (!isShowing) {
            show()
            VdsAgent.showDialog(this)
        }

        func()

        return this
    }

    fun loadingText(text: String) {

        // An empty string hides the message line instead of showing a blank label.
        if (text.isNullOrEmpty()) {
            mLoadingText.visibility = View.GONE
            VdsAgent.onSetViewVisibility(mLoadingText, View.GONE)
        } else {
            mLoadingText.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(mLoadingText, View.VISIBLE)
            mLoadingText.text = text
        }
    }

    fun cancelable(isCancelable: Boolean) {
        setCancelable(isCancelable)
    }

    fun onDismiss(func: () -> Unit) {
        onDismiss = func
    }

}
