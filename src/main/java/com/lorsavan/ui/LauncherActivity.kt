/*
 * Runs the first-launch flow: an agreement dialog, a permission request, a one-time feature intro,
 * then HomeActivity. Two SPUtils booleans record whether the agreement was accepted and whether
 * the intro was seen, so later launches skip to the first unfinished step. Declining the agreement
 * opens an exit notice that can return to the agreement dialog or finish the activity.
 */
package com.lorsavan.ui

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.SPUtils
import com.lorsavan.R
import com.lorsavan.ui.presenter.LauncherPresenter
import com.lorsavan.ui.views.AgreementDialog
import com.lorsavan.ui.views.ExitNoticeDialog
import com.lorsavan.ui.views.ILauncherView
import com.lorsavan.ui.views.NewFeatureIntro
import com.lorsavan.ui.views.setOnIntroDone
import com.valdaren.module_core.base.activity.BaseActivity
import io.reactivex.functions.Consumer
import ydk.core.Ydk

class LauncherActivity : BaseActivity<ILauncherView, LauncherPresenter>(), ILauncherView {

    override fun initStatusBar() {

    }

    /**
     * Stored in SPUtils; the key strings are used as they stand.
     */
    val KEY_LAUNCH_AGGREMENT = "lunch_agreement_shown"
    val KEY_FEATURE_INTRO = "feature_intro_shown"

    override fun getPresent(): LauncherPresenter {
        return LauncherPresenter()
    }

    override fun getThis(): ILauncherView {
        return this
    }

    override fun getLayout(): Int {
        return R.layout.activity_launcher
    }

    override fun initData() {
    }

    override fun initView() {
        showAggrementDialog()
    }


    private fun showAggrementDialog() {
        if (SPUtils.getInstance().getBoolean(KEY_LAUNCH_AGGREMENT, false)) {
            showFeaturePages()
        } else {
            // The first callback records acceptance and then asks for permissions. Of the other
            // two, one finishes the activity and one opens the exit notice.
            AgreementDialog(this, {
                // The last argument false makes SPUtils apply the write asynchronously rather than
                // commit it.
                SPUtils.getInstance().put(KEY_LAUNCH_AGGREMENT, true, false)
                checkoutPermissions()
            }, { finish() }, { showExitNoticeDialog() }).show()
        }
    }

    /**
     * 提示dialog
     */
    private fun showExitNoticeDialog() {

        ExitNoticeDialog(this, { showAggrementDialog() }, { finish() }, { finish() }).show()

    }

    private fun checkoutPermissions() {
        //权限
        Ydk.getPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(
                Consumer { showFeaturePages() },
                Consumer { showFeaturePages() }
        )
    }

    private fun showFeaturePages() {
        if (!SPUtils.getInstance().getBoolean(KEY_FEATURE_INTRO, false)) {
            // The intro stays visible until its done callback saves the flag and leaves.
            findViewById<FrameLayout>(R.id.flFeaturePages).visibility = View.VISIBLE

            findViewById<NewFeatureIntro>(R.id.clFeatureIntro).setOnIntroDone {
                SPUtils.getInstance().put(KEY_FEATURE_INTRO, true)
                enterMainPage()
            }
        } else {
            enterMainPage()
        }
    }

    private fun enterMainPage() {
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing removes the launcher, so going back from HomeActivity does not return to it.
        finish()
    }
}
