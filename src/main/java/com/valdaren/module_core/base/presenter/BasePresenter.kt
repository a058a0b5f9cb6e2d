package com.valdaren.module_core.base.presenter

import com.valdaren.database.DAOManager
import com.valdaren.module_core.base.IBaseView

/**
 * A screen's presenter; mRealView is the screen once attachView ran.
 */
open class BasePresenter<V : IBaseView> {
    var mRealView: V? = null

    fun attachView(view: V) {
        mRealView = view
    }

    /** Whether a user is logged in (a stored login). */
    fun isLogin(): Boolean = DAOManager.getInstance().loginServ.isLogin
}
