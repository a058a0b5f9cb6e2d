/*
 * Supplies the admire home screen with banner and marquee lists and keeps a login flag. Both
 * fetches take a service from the API provider, call it, compose the result with transformData
 * bound to the attached view, and unwrap each response with get(). The login flag is read once
 * from the database manager at construction and changes only through the loginState setter.
 */
package com.valdaren.admire.presenter

import com.valdaren.admire.iview.IAdmireView
import com.valdaren.api.entity.BannerInfo
import com.valdaren.api.entity.MarqueeInfo
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.database.DAOManager
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.module_core.common.extensions.transformData

import io.reactivex.Observable

/**
 * @Description  我的恋慕 首页
 */
class AdmirePresenter : BasePresenter<IAdmireView>() {
    private var isAppLogin: Boolean = false

    var loginState: Boolean
        get() = isAppLogin
        set(value) {
            isAppLogin = value
        }

    init {
        loginState = DAOManager.getInstance().loginServ.isLogin
    }

    fun bannerInfos(): Observable<List<BannerInfo>> {
        val params = mutableMapOf<String, Any>("position" to 1)
        return ProvideFateloveApiServer
                .provideBannerInfosServer()
                .listByPosition(params)
                .compose(mRealView?.let { transformData(it) })
                .map { it.get() }
    }

    /**
     * 获取轮播信息
     */
    fun getMarqueeInfo(): Observable<List<MarqueeInfo>> {
        return ProvideFateloveApiServer
                .provideMemberPromotersServer()
                .getMarqueeInfo()
                .compose(mRealView?.let { transformData(it) })
                .map { it.get() }
    }
}
