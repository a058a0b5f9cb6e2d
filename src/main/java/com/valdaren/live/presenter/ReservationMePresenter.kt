/*
 * Pages through the bookings made with the current user, ten rows per request, and hands each page
 * to the attached view. loadData(false) resets the counter to page one, and loadData(true) asks
 * for the next page. The counter sits in the companion object, so every instance of this presenter
 * shares it, separately from the counter in MyAppointmentPresenter.
 */
package com.valdaren.live.presenter

import com.valdaren.api.entity.MeReservationInfo
import com.valdaren.api.entity.PageList
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.live.iview.IReservationMeView
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.common.extensions.applySchedulersWithLifecycle
import com.valdaren.module_core.rx.RxCommonObserver
import com.valdaren.network.http.model.BaseModel

/**
 * ================================================
 * 功    能：预约我的列表
 * ================================================
 */
class ReservationMePresenter : BasePresenter<IReservationMeView>() {

    companion object {
        //首页加载异常
        const val TYPE_LOAD_DATA_FIRST_FAIL: Int = 2
        //加载更多异常
        const val TYPE_LOAD_DATA_MORE_FAIL: Int = 3
        // 列表页码
        private var pageNo = 1
        private const val PAGE_SIZE = 10
    }


    /**
     * 获取预约我的列表
     * isLoadMore 是否加载更多
     */
    fun loadData(isLoadMore: Boolean = false) {
        val param = mutableMapOf<String, Any>()
        if (!isLoadMore) {
            pageNo = 1;
        }
        param["pageNo"] = pageNo
        param["pageSize"] = PAGE_SIZE
        ProvideFateloveApiServer.provideBlindDateReservationsServer().reservationMeList(param)
            .compose(mRealView?.applySchedulersWithLifecycle())
            .subscribe(object : RxCommonObserver() {
                override fun onNext(t: Any) {
                    try {
                        (t as BaseModel<PageList<MeReservationInfo>>).data.run {
                            // For example, the first reply moves pageNo from 1 to 2. A later reply
                            // of 10 rows moves it to 3, while a reply of 4 rows is shown and then
                            // ends paging.
                            if (pageNo == 1) {
                                pageNo++
                                mRealView?.onListSuccess(this)
                            } else {
                                val dataList = entities
                                // A null, empty or short page ends paging after its rows are
                                // shown.
                                if (dataList.isNullOrEmpty() || dataList.size < PAGE_SIZE) {
                                    if (!dataList.isNullOrEmpty()) mRealView?.onLoadMore(dataList)
                                    mRealView?.onNotMore()
                                } else {
                                    pageNo++
                                    mRealView?.onLoadMore(dataList)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Cast failures and exceptions thrown by view callbacks are reported the
                        // same way as request errors.
                        onError(e)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Errors that are not a BaseException pass through handleError. The code is
                    // FIRST_FAIL while pageNo is still 1.
                    mRealView?.showError(if (e is BaseException) e else e.handleError(),
                        if (pageNo == 1) TYPE_LOAD_DATA_FIRST_FAIL else TYPE_LOAD_DATA_MORE_FAIL)
                }
            })
    }
}
