/*
 * Shows a centered dialog, 80% of the screen wide, that reports the user's profile completeness as
 * a percentage, both in text and on a progress bar. Either button closes the dialog and runs the
 * caller's callback. Only the OK button then opens the "UserInfoScreen" page through RNUtil.
 */
package com.valdaren.admire.widget

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.valdaren.admire.R
import com.valdaren.module_ui.utils.RNUtil
import com.valdaren.module_ui.utils.extensions.SCREEN_WIDTH
import com.valdaren.module_ui.widget.xpopup.core.CenterPopupView

class CompleteDataPopupView(
    context: Context,
    var completeData: Double?,
    var clickLintener: () -> Unit
) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.lauout_complete_data_dialog
    }

    override fun getMaxWidth(): Int {
        return (SCREEN_WIDTH() * 0.8).toInt()
    }

    override fun getPopupWidth(): Int {
        return (SCREEN_WIDTH() * 0.8).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closing.
        findViewById<View>(R.id.tv_ok_btn).setOnClickListener {
            dismiss()
            clickLintener()
            RNUtil.openRNPage(context, "UserInfoScreen")
        }
        findViewById<View>(R.id.tv_cancel_btn).setOnClickListener {
            dismiss()
            clickLintener()
        }
        // toInt truncates toward zero, so 87.9 shows as 87%, and a null value shows as 0%. The
        // progress bar gets the same value.
        findViewById<TextView>(R.id.tv_complete_ration).text =
            "您的资料完善度为${completeData?.toInt()?:0}%"
        findViewById<ProgressBar>(R.id.progressBar).progress = completeData?.toInt()?:0
    }
}
