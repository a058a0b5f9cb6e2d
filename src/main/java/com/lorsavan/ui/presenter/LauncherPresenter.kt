package com.lorsavan.ui.presenter

import com.lorsavan.ui.views.ILauncherView
import com.valdaren.module_core.base.presenter.BasePresenter

/**
 * The launcher's presenter: LauncherActivity asks nothing of it beyond the base.
 */
class LauncherPresenter : BasePresenter<ILauncherView>()
