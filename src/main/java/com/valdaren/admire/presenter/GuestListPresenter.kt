/*
 * Presenter for the guest list view, adding nothing beyond BasePresenter.
 */
package com.valdaren.admire.presenter

import com.valdaren.admire.iview.IGuestListView
import com.valdaren.module_core.base.presenter.BasePresenter

class GuestListPresenter : BasePresenter<IGuestListView>()
