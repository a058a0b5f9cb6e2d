/*
 * Shows a modal dialog whose only content is a white 100dp LoadingAnimatedView centred in a
 * transparent, untitled window. The constructor configures the window and content. showDialog
 * shows the dialog once and then runs an optional block with the dialog as receiver, so callers
 * can chain loadingText and cancelable.
 */
package com.valdaren.module_ui.widget.loading_animation

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import com.growingio.android.sdk.autoburry.VdsAgent
import com.valdaren.module_ui.R

class LoadingDialog(context: Context) : Dialog(context, R.style.Loading_Dialog) {
    var mLoadingAnimatedView: LoadingAnimatedView = LoadingAnimatedView(context)

    init {
        // The no-title feature has to be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#00FFFFFF")))
        }

        mLoadingAnimatedView.apply {
            setBackgroundColor(Color.WHITE)
        }
        setContentView(mLoadingAnimatedView)

        (mLoadingAnimatedView.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.CENTER
            width = 100.dp
            height = 100.dp

            mLoadingAnimatedView.layoutParams = this
        }
    }

    fun showDialog(func: (LoadingDialog.() -> Unit)? = null): LoadingDialog {
        // The guard stops a second show and a second VdsAgent report, but the block still runs on
        // every call.
        if (!isShowing) {
            show()
            VdsAgent.showDialog(this)
        }
        if (func != null) {
            this.func()
        }
        return this
    }

    fun loadingText(loadingText: String?) {
        mLoadingAnimatedView.updateTitle(loadingText)
    }

    fun cancelable(isCancelable: Boolean) {
        setCancelable(isCancelable)
    }
}
