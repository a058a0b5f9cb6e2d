/*
 * Drives a view through two server calls: asking to create a room for a booking id, and paging
 * through the user's bookings ten rows at a time. Each call builds a parameter map, runs the
 * request through a view-supplied transformer and reports the result or error to the attached
 * view. The view reference may be null, in which case callbacks are skipped. The page counter
 * lives in the companion object, so every instance of this presenter shares it, and
 * loadData(false) must run before loadData(true) so that paging starts at page one.
 */
package com.valdaren.live.presenter

import com.valdaren.api.entity.LiveInviteResult
import com.valdaren.api.entity.MyAppointmentInfo
import com.valdaren.api.entity.PageList
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.api.provider.ProvidePlatformImApiServer
import com.valdaren.live.iview.IMyAppointmentView
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.common.extensions.applySchedulersWithLifecycle
import com.valdaren.module_core.common.extensions.transformData
import com.valdaren.module_core.model.Optional
import com.valdaren.module_core.rx.RxCommonObserver
import com.valdaren.network.http.model.BaseModel

/**
 * ================================================
 * 功    能：我的预约presenter
 * ================================================
 */
class MyAppointmentPresenter : BasePresenter<IMyAppointmentView>() {

    companion object {
        //申请创建房间异常
        const val TYPE_APPLY_USER_ERROR: Int = 1
        //首页加载异常
        const val TYPE_LOAD_DATA_FIRST_FAIL: Int = 2
        //加载更多异常
        const val TYPE_LOAD_DATA_MORE_FAIL: Int = 3
        // 列表页码
        private var pageNo = 1
        private const val PAGE_SIZE = 10
    }

    /**
     * 申请创建房间
     */
    fun onApplyUser(bespeakId: String) {
        val param = mutableMapOf<String, Any>()
        param["bespeakId"] = bespeakId
        ProvidePlatformImApiServer.provideLiveActivitysServer().createRoom(param)
            .compose(mRealView?.transformData())
            .subscribe(object : RxCommonObserver() {
                // A failed cast or a throwing view callback is routed to onError, so the view sees
                // it as an apply error. A null payload from get() triggers no callback at all.
                override fun onNext(t: Any) {
                    try {
                        (t as Optional<LiveInviteResult>).get()?.run {
                            mRealView?.onCreateRoomSuccess(this)
                        }
                    } catch (e: Exception) {
                        onError(e)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A BaseException is passed through unchanged, and any other error is first
                    // converted by handleError.
                    mRealView?.showError(if (e is BaseException) e else e.handleError(),
                        TYPE_APPLY_USER_ERROR)
                }
            })
    }

    /**
     * 获取我的预约列表
     * isLoadMore 是否加载更多
     */
    fun loadData(isLoadMore: Boolean = false) {
        val param = mutableMapOf<String, Any>()
        if (!isLoadMore) {
            pageNo = 1;
        }
        param["pageNo"] = pageNo
        param["pageSize"] = PAGE_SIZE
        ProvideFateloveApiServer.provideBlindDateReservationsServer().myReservationList(param)
            .compose(mRealView?.applySchedulersWithLifecycle())
            .subscribe(object : RxCommonObserver() {
                override fun onNext(t: Any) {
                    try {
                        (t as BaseModel<PageList<MyAppointmentInfo>>).data.run {
                            // The first page always advances the counter and goes to onListSuccess
                            // whole, with no size check, so onNotMore is never raised for it.
                            if (pageNo == 1) {
                                pageNo++
                                mRealView?.onListSuccess(this)
                            } else {
                                val dataList = entities
                                // A null, empty or short page (e.g. 7 of 10) ends paging after
                                // its rows are shown.
                                if (dataList.isNullOrEmpty() || dataList.size < PAGE_SIZE) {
                                    if (!dataList.isNullOrEmpty()) mRealView?.onLoadMore(dataList)
                                    // On a short page the counter is not advanced, so another
                                    // load-more asks for the same page again.
                                    mRealView?.onNotMore()
                                } else {
                                    pageNo++
                                    mRealView?.onLoadMore(dataList)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        onError(e)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The counter tells which load failed: it is still 1 if the first page failed,
                    // and 2 or more once a first page has succeeded.
                    mRealView?.showError(if (e is BaseException) e else e.handleError(),
                        if (pageNo == 1) TYPE_LOAD_DATA_FIRST_FAIL else TYPE_LOAD_DATA_MORE_FAIL)
                }
            })
    }
}
