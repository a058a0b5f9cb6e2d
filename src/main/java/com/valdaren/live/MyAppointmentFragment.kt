/*
 * Shows the signed-in user's appointment list in a paged, pull-to-refresh RecyclerView and lets a
 * row start a video call. initView builds the adapter, wires clicks, load-more and refresh, then
 * triggers the first load through onLoadData, which asks the presenter only while logged in. The
 * presenter answers through the view callbacks: onListSuccess replaces the list, onLoadMore
 * appends, onNotMore ends paging, onCreateRoomSuccess opens LiveActivity and showError cleans up
 * by load type. A call request passes a network check, then an MQTT connection check, before the
 * presenter is asked to invite.
 */
package com.valdaren.live

import androidx.recyclerview.widget.LinearLayoutManager
import cn.jiguang.plugins.push.common.NotificationCacheManager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.valdaren.admire.GuestDetailActivity
import com.valdaren.admire.widget.PopupUtil
import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.api.entity.LiveInviteResult
import com.valdaren.api.entity.PageList
import com.valdaren.database.DAOManager
import com.valdaren.live.adapter.MyAppointmentAdapter
import com.valdaren.live.iview.IMyAppointmentView
import com.valdaren.live.presenter.MyAppointmentPresenter
import com.valdaren.module_core.base.fragment.BaseFragment
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.extensions.Internals
import com.valdaren.module_ui.LoginChangeEvent
import com.valdaren.module_ui.widget.xpopup.XPopup
import com.valdaren.module_ui.widget.xpopup.interfaces.OnCancelListener
import com.valdaren.module_ui.widget.xpopup.interfaces.OnConfirmListener
import com.valdaren.mqtt.MqttEngine
import kotlinx.android.synthetic.main.fragment_my_appointment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyAppointmentFragment : BaseFragment<IMyAppointmentView, MyAppointmentPresenter>(), IMyAppointmentView {
    companion object {
        @JvmStatic
        fun newInstance(): MyAppointmentFragment = MyAppointmentFragment()
    }

    /**
     * Set in initView; before that it is null, which is why the callbacks use safe calls.
     */
    private var mAdapter : MyAppointmentAdapter?=null

    override fun getLayoutRes(): Int = R.layout.fragment_my_appointment

    override fun getThis(): IMyAppointmentView {
        return this
    }

    override fun getPresent(): MyAppointmentPresenter {
        return MyAppointmentPresenter()    }

    /**
     * Time of the last accepted row click: a click at 5000 ms sets it, one at 5600 ms (600 < 1000)
     * is dropped, one at 6100 ms is accepted.
     */
    private var mItemClickTime: Long =0


    override fun initView() {

        mAdapter = MyAppointmentAdapter(arrayListOf())
        mAdapter!!.setOnItemChildClickListener { _, view, position ->

           val item =  mAdapter?.getItem(position)

            when(view.id){
                R.id.dvPhoto->{
                    // A missing targetInfoKid is sent as an empty string instead of skipping the
                    // launch.
                    val pairs = arrayOf(
                            "kid" to (item?.targetInfoKid?:"")
                    )

                    activity?.apply {
                        Internals.internalStartActivity(this, GuestDetailActivity::class.java, pairs)

                    }
                }
                R.id.tvCall->{

                    //网络状态判断
                    if (!NetworkUtils.isConnected()) {
                        // Confirming opens the system wireless settings; isHideCancel defaults to
                        // true, so only the confirm button shows.
                        showPopup(content = "你的手机没有任何网络信号，无法拨打视频见面服务，请检查你的网络信号，恢复正常后再操作！",
                                confirmListener = {
                                    NetworkUtils.openWirelessSettings()
                                })
                        return@setOnItemChildClickListener
                    }

                    //MQTT服务去连接判断
                    val mQttService = MqttEngine.getMQttService()

                    // Even with a network, a disconnected MQTT service blocks the call.
                    if (!mQttService.isConnected()) {
                        showPopup(content = "你的手机网络信号差，无法拨打视频见面服务，请检查你的网络信号，恢复正常后再操作！",
                                confirmListener = {})
                        return@setOnItemChildClickListener
                    }



                    // Without a reservation kid nothing happens; with one, its cached
                    // notifications are marked read, and the spinner stays until
                    // onCreateRoomSuccess or the apply-error branch of showError hides it.
                    item?.kid?.apply {
                        NotificationCacheManager.getInstance().markAsReadByReservationId(this)

                        showJuHuaLoading("邀请中...")
                        mPresenter.onApplyUser(this)
                    }


                }
            }


        }
        mAdapter!!.setOnItemClickListener{ _, _, position ->
            if(System.currentTimeMillis() - mItemClickTime < 1000) return@setOnItemClickListener
            val item =  mAdapter?.getItem(position)
            // Only status 3 opens the guest popup; other statuses do nothing but still reset the
            // click time.
            if(item?.bespeakStatus == 3){
                mContext?.apply{
                    PopupUtil.showGuestPopupView(this,item.targetUserId?:"")
                }
            }

            mItemClickTime = System.currentTimeMillis()

        }
        // Load-more passes true so the presenter pages forward; refresh and the first load use the
        // default false.
        mAdapter?.setOnLoadMoreListener({ onLoadData(true) },recyclerView)

        // Inflated without a parent and shown by the adapter whenever its list is empty.
        val noDataView = layoutInflater.inflate(R.layout.layout_no_data, null)
        mAdapter?.emptyView = noDataView

        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        swipeRefreshLayout.setOnRefreshListener { onLoadData() }


        onLoadData()

    }

    /**
     * When logged out no request is made and only the refresh spinner is stopped, so the old list
     * stays on screen.
     */
    private fun onLoadData(isLoadMore: Boolean = false){
        if(DAOManager.getInstance().getLoginServ().isLogin()){
            mPresenter.loadData(isLoadMore)
        }else{
            swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * LiveActivity opens only when both the context and the bespeakId are non-null; otherwise the
     * spinner is just hidden.
     */
    override fun onCreateRoomSuccess(data:LiveInviteResult) {
        hideJuHuaLoading()
        mContext?.let { context ->
            data.activityInfo?.bespeakId?.let { bespeakId ->
                LiveActivity.start(context, LiveActivity.TYPE_JOIN_CALLING, bespeakId, data.toUser)
            }
        }
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        // Taken off the list, the adapter stops its countdown timer; initView makes a new one.
        recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * Replaces the whole list, serving both the first load and pull-to-refresh.
     */
    override fun onListSuccess(data: PageList<BlindDateReservationVO>) {
        swipeRefreshLayout.isRefreshing = false
        var entities = data.entities
        mAdapter?.apply {
            setNewData(entities)
        }
    }

    /**
     * Tells the adapter paging has ended, so scrolling no longer triggers load-more.
     */
    override fun onNotMore() {
        mAdapter?.loadMoreEnd()
    }

    /**
     * Appends the page, then resets the load-more state so the next scroll to the end can ask
     * again.
     */
    override fun onLoadMore(entities: List<BlindDateReservationVO>) {
        mAdapter?.addData(entities)
        mAdapter?.loadMoreComplete()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginChange(event: LoginChangeEvent){
        // Reloads only for this exact type string with code 1001; every other login event is
        // ignored.
        if(event.type == "com.nutritionplan.login.change"){
            if(event.code == 1001){
                onLoadData()
            }
        }
    }

    /**
     * Base handling runs first; load types not listed here get nothing more.
     */
    override fun showError(e: Throwable, loadType: Int) {
        super.showError(e, loadType)
        when(loadType){
            MyAppointmentPresenter.TYPE_LOAD_DATA_FIRST_FAIL ->{
                swipeRefreshLayout.isRefreshing = false
            }
            MyAppointmentPresenter.TYPE_LOAD_DATA_MORE_FAIL ->{
                mAdapter?.loadMoreFail()

            }
            MyAppointmentPresenter.TYPE_APPLY_USER_ERROR ->{
                hideJuHuaLoading()
                // The message is toasted only when e is a BaseException; other failures show no
                // toast here.
                var baseException = e as? BaseException
               baseException?.apply {
                   ToastUtils.showShort(error_msg)
               }


            }
        }


    }


    /**
     * Any RefreshEvenBus reloads the first page; its type field is not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: RefreshEvenBus) {
         onLoadData()
    }

    /**
     * 显示弹出框
     */
    private fun showPopup(
        title: String = "提示", content: String, cancelBtnText: String = "取消",
        confirmBtnText: String = "确定", confirmListener: (() -> Unit)? = null,
        cancelListener: (() -> Unit)? = null, isHideCancel: Boolean = true
    ) {
        // Back and outside taps cannot dismiss the dialog, so the user must press a button.
        XPopup.Builder(mContext)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                title,
                content,
                cancelBtnText,
                confirmBtnText,
                OnConfirmListener { confirmListener?.invoke() },
                OnCancelListener { cancelListener?.invoke() },
                isHideCancel
            )
            .show()
    }

}
