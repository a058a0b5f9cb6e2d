/*
 * Drives a guest detail screen. On first load it either tells the view to fetch one member's
 * detail or hands it the pooled guest list for queryType and scrolls to position. Fetched members
 * are written back into GuestPool before the view is notified. For virtual payment, payOrders
 * creates an order, pays it and emits the pay number, which getPayStatus then polls with growing
 * delays until the status is 1. The remaining methods each call one server endpoint, and which
 * endpoints run depends on the queryType fixed at construction.
 */
package com.valdaren.admire.presenter

import com.valdaren.admire.iview.IGuestDetailView
import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.api.entity.InfoOrderSubmitDTO
import com.valdaren.api.entity.MemberVO
import com.valdaren.api.entity.OutputPayVO
import com.valdaren.api.entity.PayVO
import com.valdaren.api.entity.UserShellAccountVO
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.api.provider.ProvidePlatformPayApiServer
import com.valdaren.database.DAOManager
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.common.extensions.applySchedulers
import com.valdaren.module_core.common.extensions.transformData
import com.valdaren.module_core.model.Optional
import com.valdaren.module_core.rx.RxCommonObserver

import io.reactivex.Observable

import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit

import kotlin.math.pow

/**
 * 嘉宾详情页面公共逻辑P层
 */
class GuestDetailPresenter(queryType: Int, val position: Int) : GuestPresenter<IGuestDetailView>(
        queryType) {

    override fun firstLoadData() {
        // Detail-style pages (TYPE_DETAILE_PAGE or TYPE_MEMBER_BUY) skip the pool and only send
        // the code 3 to the view under LOAD_GUEST_MEMBER_DETAIL_FIRST, leaving the actual fetch to
        // later calls.
        if (isLookDetailePage()) {
            mRealView?.showResponse(3, LOAD_GUEST_MEMBER_DETAIL_FIRST)
        } else {
            // Other query types reuse the list already cached in GuestPool for this queryType,
            // then scroll to the index passed at construction.
            val list = GuestPool.getPoolList(queryType)
            mRealView?.showResponse(list, LOAD_GUEST_DATA_RESULT)
            mRealView?.firstLoadDataScrollTo(position)
        }
    }

    /**
     * 是否为观察详情页面
     */
    fun isLookDetailePage(): Boolean {
        return queryType == TYPE_DETAILE_PAGE || queryType == TYPE_MEMBER_BUY
    }

    private fun isMeDetail(kid: String): Boolean {
        // True only when the app is logged in and the stored login member's kid equals the given
        // kid.
        return isAppLogin() && DAOManager.getInstance().loginServ.member?.kid == kid
    }

    /**
     * 查看详情
     */
    fun getMemberDetail(kid: String?, callBack: ResultCallBack<MemberVO?>? = null) {
        // A null or empty kid reports an error to the view and sends no request; the callback is
        // not invoked in this case.
        if (kid.isNullOrEmpty()) {
            mRealView?.showError(IllegalArgumentException("请求接口参数错误"), LOAD_GUEST_MEMBER_DETAIL)
            return
        }
        // On a detail page showing the logged-in user's own profile, memberHome is called without
        // this map; in every other case memberDetail receives the kid.
        val map = mutableMapOf<String, Any>()
        map["kid"] = kid!!
        (if (queryType == TYPE_DETAILE_PAGE && isMeDetail(kid)) ProvideFateloveApiServer.provideMemberBasicInfosServer().memberHome()
        else ProvideFateloveApiServer.provideMemberBasicInfosServer().memberDetail(map))
                .compose(if (mRealView != null) mRealView!!.transformData() else null)
                .subscribe({
                    // The pool is updated first, then the view gets the kid under
                    // LOAD_GUEST_MEMBER_DETAIL, then the callback gets the member.
                    GuestPool.updatePoolMember(queryType, it.get())
                    mRealView?.showResponse(kid!!, LOAD_GUEST_MEMBER_DETAIL)
                    callBack?.onResult(it.get())
                }, {
                    mRealView?.showError(it, LOAD_GUEST_MEMBER_DETAIL)
                    callBack?.onError(it)
                })
    }

    //region virtual 支付相关实现

    /**
     * 用户贝壳账户可用余额信息
     */
    private fun getAllAvaliableNum(): Observable<Optional<UserShellAccountVO>> {
        return ProvideFateloveApiServer.provideShellAccountsServer().getAllAvaliableNum()
                .compose(transformData())
    }

    /**
     * 根据返回的账户余额，进行分类处理
     *
     * @return 3:消费余额足够 ；4:收益余额足够 ； 0:余额为空或不足
     */
    fun judgeAvaliableNum(pay: Double): Observable<Int> {
        // Consume balance is checked before income balance. Example: with consume "5", income "20"
        // and pay 10, the consume check fails and the income check gives 4; with consume "15", the
        // result is 3.
        return getAllAvaliableNum()
                .flatMap {
                    val shellAccountVO = it.get()
                    val incomeAvaliavleBalance = shellAccountVO?.incomeAvaliavleBalance
                    val consumeAvaliavleBalance = shellAccountVO?.consumeAvaliavleBalance
                    return@flatMap when {
                        consumeAvaliavleBalance.isNullOrEmpty() && incomeAvaliavleBalance.isNullOrEmpty() ->
                            Observable.just(0)
                        !consumeAvaliavleBalance.isNullOrEmpty() && consumeAvaliavleBalance!!.toDouble() >= pay ->
                            Observable.just(3)
                        !incomeAvaliavleBalance.isNullOrEmpty() && incomeAvaliavleBalance!!.toDouble() >= pay ->
                            Observable.just(4)
                        else -> Observable.just(0)
                    }
                }
                .compose(mRealView?.bindToLife())
                .compose(applySchedulers())
    }

    /**
     * 中转
     */
    fun payOrders(accountRoleType: Int, targetBasicInfoId: String): Observable<String> {
        // The emitted string is the pay number, which callers can pass to getPayStatus to poll the
        // result.
        return createInfoPayOrders(accountRoleType, targetBasicInfoId)
                .map {
                    it.get()?.let {
                        return@map it.payNo
                    }
                }
                .flatMap { pay(it) }
                .compose(mRealView?.bindToLife())
                .compose(applySchedulers())
    }

    /**
     * 创建支付订单
     */
    private fun createInfoPayOrders(accountRoleType: Int, targetBasicInfoId: String): Observable<Optional<OutputPayVO>> {
        val dto = InfoOrderSubmitDTO()
        dto.accountRoleType = accountRoleType
        dto.targetBasicInfoId = targetBasicInfoId
        // The created order comes back wrapped in Optional, and its payNo feeds pay.
        return ProvideFateloveApiServer.provideInfoOrdersServer().create(dto)
                .compose(transformData())
    }

    /**
     * 请求支付
     */
    private fun pay(payNum: String?): Observable<String> {
        // A null or empty pay number fails the stream with BaseException before any payment
        // request is sent.
        return if (payNum.isNullOrEmpty()) {
            Observable.error(BaseException(error_msg = "支付参数异常"))
        } else {
            val vo = PayVO()
            vo.payNo = payNum
            ProvidePlatformPayApiServer.providePayInfosServer().virtualCurrencyPay(vo)
                    .compose(transformData())
                    .flatMap {
                        // The payment response body is dropped; downstream only sees the pay
                        // number it was called with.
                        return@flatMap Observable.just(payNum)
                    }
        }
    }

    /**
     * 检测支付是否成功
     */
    fun getPayStatus(payNum: String, count: Int, resultCallBack: ResultCallBack<Int?>) {
        // The delay is 100 * 2^(count-1) ms, fixed at 6400 from count 7 onward. Count 1 waits 100
        // ms, count 3 waits 400 ms and count 6 waits 3200 ms.
        Observable.timer(if (count >= 7) 6400 else (2.0.pow(count - 1) * 100).toLong(), TimeUnit.MILLISECONDS)
                .compose(mRealView?.bindToLife())
                .compose(applySchedulers())
                .subscribe({
                    getStatus(payNum)
                            .subscribe({
                                // Any status other than 1, including null, schedules another poll
                                // with count+1, and this method sets no retry limit.
                                if (it != null && it == 1) {
                                    resultCallBack.onResult(1)
                                } else {
                                    getPayStatus(payNum, count + 1, resultCallBack)
                                }
                            }, {
                                // NoSuchElementException is retried the same way as an unpaid
                                // status, while any other error ends polling through onError.
                                if (it is NoSuchElementException) {
                                    getPayStatus(payNum, count + 1, resultCallBack)
                                } else {
                                    resultCallBack.onError(it)
                                }
                            })
                }, {})
    }


    /**
     * 支付查询
     */
     internal fun getStatus(payNum: String): Observable<Int?> {
        val map = mutableMapOf<String, Any>()
        map["payNo"] = payNum
        return ProvideFateloveApiServer.provideInfoOrdersServer().getStatus(map)
                .compose(if (mRealView != null) mRealView!!.transformData() else null)
                .map {
                    // The status body is parsed with toInt, and getPayStatus treats only 1 as
                    // paid.
                    return@map it.get()?.toInt()
                }
    }
    //endregion


    fun getReservationInfo(targetUserId: String): Observable<Optional<BlindDateReservationVO>> {
        val map = mutableMapOf<String, Any>()
        map["targetUserId"] = targetUserId
        return ProvideFateloveApiServer.provideBlindDateReservationsServer().getReservationInfo(map)
                .compose(if (mRealView != null) mRealView!!.transformData() else null)
    }

    /**
     * 更新关注状态
     * likeStatus 为 1 或 3 时 type 传 2，否则传 1
     */
    fun updateLikeStatus(targetUserId: String, likeStatus: Int?): Observable<Optional<Boolean>> {
        val map = mutableMapOf<String, Any>()
        map["targetUserId"] = targetUserId
        // A likeStatus of 1 or 3 sends type 2, and anything else, including null, sends type 1.
        map["type"] = if (likeStatus == 1 || likeStatus == 3) 2 else 1
        return ProvideFateloveApiServer.provideMemberRelationLikesServer()
                .like(map)
                .compose(if (mRealView != null) mRealView!!.transformData() else null)
    }


    /**
     * 上传查看的详情用户id
     */
     fun viewPush(kId: String) {
        val map = mutableMapOf<String, Any>()
        map["kid"] = kId
        // The result is not returned to callers. The observer only checks the emitted item and
        // routes failures to error handling.
        ProvideFateloveApiServer.provideMemberBasicInfosServer().viewPush(map)
                .compose(if (mRealView != null) mRealView!!.transformData() else null)
                .subscribe(object : RxCommonObserver() {
                    override fun onNext(t: Any) {
                        try {
                            // The cast checks that the emitted item is an Optional, and a failed
                            // cast is sent on to onError.
                            t as Optional<*>
                        } catch (e: Exception) {
                            onError(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // RxCommonObserver's own error handling runs first, before the throwable
                        // is converted to a BaseException.
                        super.onError(e)
                        val bExcept = e as? BaseException ?: handleError(e)
                    }
                })

    }
}
