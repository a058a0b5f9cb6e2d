/*
 * Loads paged guest lists for one query type and caches them in GuestPool. The queryType picks the
 * endpoint: the likes list, the bought list, or the default search. Every endpoint derives its
 * page number from the pool's page counter. Results are appended to the pool and passed to the
 * view with a code that tells a first load apart from a later page. Login state is read at
 * construction and can be replaced through setLogin.
 */
package com.valdaren.admire.presenter

import com.valdaren.admire.adapter.GuestEntity
import com.valdaren.admire.iview.IGuestView
import com.valdaren.api.entity.IndexSearchDTO
import com.valdaren.api.entity.MemberVO
import com.valdaren.api.entity.SearchEsInfoVO
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.database.DAOManager
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.common.extensions.applySchedulers
import com.valdaren.module_core.common.extensions.transformData
import com.valdaren.module_core.rx.RxCommonObserver

import io.reactivex.Observable

/**
 * 异性Presenter的基类
 */

abstract class GuestPresenter<V : IGuestView>(protected val queryType: Int) : BasePresenter<V>() {

    private var appLogin: Boolean = false

    //与当前用户性别相对的性别
    private var useGender = 2

    init {
        // Reads login state once at construction, so later changes are seen only through setLogin.
        appLogin = DAOManager.getInstance().loginServ.isLogin()
        getFromUseGender()
    }

    fun setLogin(isLogin: Boolean) {
        appLogin = isLogin
        getFromUseGender()
    }

    fun isAppLogin(): Boolean = appLogin

    private fun getFromUseGender() {
        val gender = DAOManager.getInstance().loginServ.member?.gender ?: 1
        // A member gender of 2 gives 1. Any other value gives 2, including no logged-in member,
        // which defaults to gender 1.
        useGender = when (gender) {
            2 -> 1
            else -> 2
        }
    }

    /**
     * 第一次异性数据集加载
     */
    open fun firstLoadData() {
        // Clearing first drops old entries and resets the page counter, so the request asks for
        // pageNo 1.
        GuestPool.clearPool(queryType)
        loadData(true)
    }

    /**
     * 获取缓存所有异性数据集合
     */
    fun getAllData(): List<GuestEntity> {
        return GuestPool.getPoolList(queryType)
    }

    open fun loadMore() {
        loadData(false)
    }

    private fun loadData(isFirst: Boolean) {
        // The observable is built before the login check, but for the likes tab without login it
        // is never subscribed, so the view receives no callback at all.
        var observable: Observable<List<GuestEntity>> = when (queryType) {
            TYPE_TAB_TWO -> relationLikes()
            TYPE_MEMBER_BUY -> memberBuyList()
            else -> search()
        }

        // 未登录时不加载喜欢列表
        if (queryType == TYPE_TAB_TWO && !appLogin) {
            return
        }
        observable.subscribe(object : RxCommonObserver() {
            override fun onNext(t: Any) {
                try {
                    // Unchecked cast. A failure lands in the catch block and is reported through
                    // onError.
                    t as List<GuestEntity>
                    // The page counter advances only on a non-empty page. An empty page leaves it
                    // unchanged, so the next loadMore asks for the same pageNo again. The view
                    // still receives the list even when it is empty.
                    if (!t.isEmpty()) {
                        GuestPool.addPoolCurrentPage(queryType)
                        GuestPool.addToPool(queryType, t)
                    }
                    mRealView?.showResponse(t, if (isFirst) LOAD_GUEST_DATA_RESULT_FIREST else LOAD_GUEST_DATA_RESULT)

                } catch (e: Exception) {
                    onError(e)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Errors that are not already BaseException are converted by handleError before
                // they reach the view.
                val exception = when {
                    e is BaseException -> e
                    else -> handleError(e)
                }
                if (isFirst) {
                    mRealView?.showError(exception, LOAD_GUEST_DATA_RESULT_FIREST)
                    return
                }
                mRealView?.showError(exception, LOAD_GUEST_DATA_RESULT)
            }
        })
    }


    private fun search(): Observable<List<GuestEntity>> {
        // The next page is the number of non-empty pages loaded plus one, so after two such pages
        // it requests page 3.
        var pageNo = GuestPool.getPoolCurrentPage(queryType) + 1
        return ProvideFateloveApiServer.provideMemberDataServer()
                .search(IndexSearchDTO().apply {
                    pageSize = LOAD_PAGE_SIZE
                    this.pageNo = pageNo
                    this.queryType = this@GuestPresenter.queryType
                    gender = GuestPool.getGender()
                })
                .compose(mRealView?.transformData())
                .map { it.get()?.entities ?: emptyList() }
                .map { it.searchEsInfoVOToGuestEntity() }
    }


    //相关喜欢和相关喜欢你
    private fun relationLikes(): Observable<List<GuestEntity>> {
        var pageNo = GuestPool.getPoolCurrentPage(queryType) + 1
        // LinkedHashMap keeps the parameters in insertion order: pageSize, pageNo, then gender.
        return ProvideFateloveApiServer.provideMemberRelationLikesServer().listPage(LinkedHashMap<String, Any>()
                .apply {
                    put("pageSize", LOAD_PAGE_SIZE)
                    put("pageNo", pageNo)
                    put("gender", GuestPool.getGender())
                })
                .compose(mRealView?.transformData())
                .compose(applySchedulers())
                .map { it.get()?.entities ?: emptyList() }
                .map { it.searchEsInfoVOToGuestEntity() }
    }

    //购买过的列表
    private fun memberBuyList(): Observable<List<GuestEntity>> {
        var pageNo = GuestPool.getPoolCurrentPage(queryType) + 1
        return ProvideFateloveApiServer.provideMemberBasicInfosServer().memberBuyList(LinkedHashMap<String, Any>()
                .apply {
                    put("pageSize", LOAD_PAGE_SIZE)
                    put("pageNo", pageNo)
                })
                .compose(mRealView?.transformData())
                .compose(applySchedulers())
                .map { it.get()?.entities ?: emptyList() }
                .map { it.memberVOToGuestEntity() }
    }


    private fun List<SearchEsInfoVO>.searchEsInfoVOToGuestEntity(): List<GuestEntity> = map {
        GuestEntity(it)
    }

    private fun List<MemberVO>.memberVOToGuestEntity(): List<GuestEntity> = map {
        GuestEntity(it)
    }

}

/**
 * These are the result codes passed to showResponse and showError. The FIREST code marks a first
 * load.
 */
const val LOAD_GUEST_DATA_RESULT = 0
const val LOAD_GUEST_DATA_RESULT_FIREST = 1
const val LOAD_GUEST_MEMBER_DETAIL = 2
const val LOAD_GUEST_MEMBER_DETAIL_FIRST = 3
