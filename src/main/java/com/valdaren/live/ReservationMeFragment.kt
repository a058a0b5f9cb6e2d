/*
 * Shows a paged list of reservations with pull-to-refresh and load-more, and reloads it on login
 * changes and status events. initView builds the adapter, wires item clicks, paging and refresh,
 * then starts the first load. onLoadData asks the presenter for data only while a user is logged
 * in. The presenter answers through onListSuccess for a fresh page, onLoadMore or onNotMore for
 * later pages, and showError with a load type, and each callback ends the matching spinner or
 * footer state.
 */
package com.valdaren.live

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.jiguang.plugins.push.common.NotificationCacheManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valdaren.admire.GuestDetailActivity
import com.valdaren.admire.widget.PointmentEvenBus
import com.valdaren.admire.widget.PopupUtil
import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.api.entity.PageList
import com.valdaren.database.DAOManager
import com.valdaren.live.adapter.ReservationMeAdapter
import com.valdaren.live.iview.IReservationMeView
import com.valdaren.live.presenter.ReservationMePresenter
import com.valdaren.module_core.base.fragment.BaseFragment
import com.valdaren.module_core.common.extensions.Internals
import com.valdaren.module_ui.LoginChangeEvent

import kotlinx.android.synthetic.main.fragment_reservation_me.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReservationMeFragment : BaseFragment<IReservationMeView, ReservationMePresenter>(), IReservationMeView {

    companion object {


        @JvmStatic
        fun newInstance(): ReservationMeFragment {
            return ReservationMeFragment()
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_reservation_me

    override fun getThis(): IReservationMeView {
        return this
    }

    override fun getPresent(): ReservationMePresenter {
        return ReservationMePresenter()
    }

    private var mAdapter: ReservationMeAdapter? = null

    /**
     * Time of the last handled item click in epoch milliseconds; starting at 0 lets the first
     * click through.
     */
    private var mItemClickTime = 0L

    override fun initView() {

        mAdapter = ReservationMeAdapter(ArrayList<BlindDateReservationVO>())
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = mAdapter?.getItem(position)
            when (view.id) {
                R.id.dvPhoto -> {
                    // 查看嘉宾
                    val params = arrayOf("kid" to (item?.infoKid ?: ""))
                    activity?.let {
                        Internals.internalStartActivity(it, GuestDetailActivity::class.java, params)
                    }
                }
                R.id.tvCall -> {
                    // 查看联系电话
                    val status = item?.bespeakStatus
                    // The contact popup opens only for status 1 items that have a kid, and the
                    // notification for that reservation is marked read first.
                    if (status != null && status == 1) {
                        val kid = item!!.kid
                        if (kid != null) {
                            // 已读该消息
                            NotificationCacheManager.getInstance()
                                .markAsReadByReservationId(kid)
                            PopupUtil.showOtherPointmentPopupView(mContext!!, kid)
                        }
                    }
                }
            }
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            // 防止快速重复点击
            if (System.currentTimeMillis() - mItemClickTime < 1000) {
                return@setOnItemClickListener
            }
            val item = mAdapter?.getItem(position)
            // Only status 3 items open the guest popup, but clicks on items of any status still
            // reset the click timer below.
            if (item?.bespeakStatus != null && item.bespeakStatus == 3) {
                mContext?.let {
                    PopupUtil.showGuestPopupView(it, item.userId ?: "")
                }
            }
            mItemClickTime = System.currentTimeMillis()
        }

        // 上拉加载
        mAdapter?.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener { onLoadData(true) },
            recyclerView
        )
        // The adapter shows this view whenever its list is empty, for example after a refresh
        // returns no entities.
        mAdapter?.setEmptyView(layoutInflater.inflate(R.layout.layout_no_data, null))
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener { onLoadData() }
        onLoadData()
    }

    /**
     * 加载数据
     */
    private fun onLoadData(isLoadMore: Boolean = false) {
        // When logged out, no request is made, so the refresh spinner is stopped here; otherwise
        // nothing would end it.
        if (DAOManager.getInstance().loginServ.isLogin()) {
            mPresenter.loadData(isLoadMore)
        } else {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onListSuccess(data: PageList<BlindDateReservationVO>) {
        swipeRefreshLayout.isRefreshing = false
        val entities = data.entities
        // Replaces the whole list, dropping any pages that load-more added earlier.
        mAdapter?.setNewData(entities)
    }

    override fun onNotMore() {
        mAdapter?.loadMoreEnd()
    }

    override fun onLoadMore(entities: List<BlindDateReservationVO>) {
        mAdapter?.addData(entities)
        // Appends the next page and re-arms the load-more trigger; onNotMore ends paging instead.
        mAdapter?.loadMoreComplete()
    }

    override fun initData() {
    }

    override fun showError(e: Throwable) {
        super.showError(e)
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showError(e: Throwable, loadType: Int) {
        super.showError(e, loadType)
        // First-load failures stop the refresh spinner, load-more failures put the footer into its
        // failed state, and other types get only the base handling.
        when (loadType) {
            ReservationMePresenter.TYPE_LOAD_DATA_FIRST_FAIL -> {
                swipeRefreshLayout.isRefreshing = false
            }
            ReservationMePresenter.TYPE_LOAD_DATA_MORE_FAIL -> {
                mAdapter?.loadMoreFail()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginChange(event: LoginChangeEvent) {
        // Reloads only for this event type with code 1001; other login change events are ignored.
        if (event.type == "com.nutritionplan.login.change" && 1001 == event.code) {
            onLoadData()
        }
    }

    /**
     * 状态发生变化刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChange(event: PointmentEvenBus) {
        // Any status change event reloads the list from its first page.
        onLoadData()
    }
}
