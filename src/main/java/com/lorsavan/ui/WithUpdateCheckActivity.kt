/*
 * Base for home screens that check for updates: checkUpdate clears UpdateManager's pause flag and
 * calls onUpgradePassed only when no upgrade is needed. onPause sets the flag again.
 */
package com.lorsavan.ui

import com.lorsavan.ui.views.IHomeView
import com.valdaren.module_core.base.IBaseView
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.module_ui.update.UpdateManager

/**
 * 首页含有更新基类
 */
abstract class WithUpdateCheckActivity<V : IBaseView, P : BasePresenter<V>> : BaseRouterActivity<V, P>(), IHomeView {
    override fun onPause() {
        super.onPause()
        UpdateManager.mIsPause = true
    }

    fun checkUpdate() {
        UpdateManager.mIsPause = false
        UpdateManager.checkUpdate(this, object : UpdateManager.OnUpdateLintener {
            override fun showUpdateDialog(needUpgrade: Boolean) {
                // When an upgrade is needed, onUpgradePassed is not called here.
                if (!needUpgrade) {
                    onUpgradePassed()
                }
            }

        })
    }

    /**
     * 升级检测通过
     */
    abstract fun onUpgradePassed()


}
