package com.valdaren.module_ui.update

import android.app.Activity

object UpdateManager {
    /**
     * True while the checking screen is paused.
     */
    var mIsPause = false

    /**
     * No update source exists for this app, so the installed version is the newest and no upgrade
     * is needed.
     */
    fun checkUpdate(activity: Activity, listener: OnUpdateLintener) {
        listener.showUpdateDialog(false)
    }

    interface OnUpdateLintener {
        fun showUpdateDialog(needUpgrade: Boolean)
    }
}
