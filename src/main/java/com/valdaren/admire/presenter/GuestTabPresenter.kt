/*
 * Adds a data-search progress query to the base guest presenter, returning the response value
 * unwrapped through the view's transformData.
 */
package com.valdaren.admire.presenter

import com.valdaren.admire.iview.IGuestTabView
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.module_core.common.extensions.transformData

import io.reactivex.Observable

class GuestTabPresenter(queryType: Int) : GuestPresenter<IGuestTabView>(queryType) {
    //数据搜索进度
    fun dataProgress(): Observable<Double> {
        return ProvideFateloveApiServer.provideMemberBasicInfosServer().dataProgress()
                .compose(mRealView?.transformData())
                .map { it.get() }
    }

}
