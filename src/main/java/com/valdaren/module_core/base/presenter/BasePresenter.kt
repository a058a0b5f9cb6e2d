package com.valdaren.module_core.base.presenter

import com.valdaren.database.DAOManager
import com.valdaren.module_core.base.IBaseView

/**
 * A screen's presenter; mRealView is the screen once attachView ran. V is "in" (the presenter takes
 * its view), as BaseFragment and its subclasses declare it.
 */
open class BasePresenter<in V : IBaseView> {
    var mRealView: @UnsafeVariance V? = null

    fun attachView(view: V) {
        mRealView = view
    }

    /** Whether a user is logged in (a stored login). */
    fun isLogin(): Boolean = DAOManager.getInstance().loginServ.isLogin
}
