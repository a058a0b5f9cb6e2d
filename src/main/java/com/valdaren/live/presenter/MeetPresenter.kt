/*
 * Loads the reservation list for the attached IMeetView: onListReservation checks login state,
 * calls the reservation plans server and hands the unwrapped list or an error to the view through
 * mRealView.
 */
package com.valdaren.live.presenter

import com.valdaren.api.entity.ReservationWeekResult
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.database.DAOManager
import com.valdaren.live.iview.IMeetView
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.common.extensions.transformData
import com.valdaren.module_core.model.Optional
import com.valdaren.module_core.rx.RxCommonObserver

class MeetPresenter : BasePresenter<IMeetView>() {


    /**
     * 查询预邀请列表
     * */
    fun onListReservation() {
        // When no user is logged in, the method returns without sending a request, so the view
        // gets neither a list nor an error.
        if (DAOManager.getInstance().loginServ.isLogin) {
            ProvideFateloveApiServer.provideReservationPlansServer()
                    .listReservation()
                    .compose(mRealView?.transformData())
                    .subscribe(object : RxCommonObserver() {
                        override fun onNext(t: Any) {
                            try {
                                // The cast checks only that t is an Optional, not the element
                                // type; get() unwraps the list for listReservationSuccess, and an
                                // exception from either step goes to onError.
                                val result = t as Optional<List<ReservationWeekResult>>
                                mRealView?.listReservationSuccess(result.get())
                            } catch (e: Exception) {
                                this.onError(e)
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            val error = if (e is BaseException) {
                                e
                            } else {
                                handleError(e)
                            }
                            // showError is called with no code, because this presenter has only
                            // one request to report.
                            mRealView?.showError(error)
                        }
                    })

        }


    }


}
