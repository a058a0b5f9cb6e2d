/*
 * Shows guest profile cards in a ViewPager2 through a CardSwipeAdapter, with data from
 * GuestDetailPresenter and the shared GuestPool. The intent's queryType and position choose the
 * pool and the starting card. In list mode, each page selection records the index in GuestPool,
 * loads member details for that card and two on each side, and asks for more at the last card. In
 * single-profile mode, a loaded member detail replaces the list with one entry. Card buttons lead
 * to priced profile viewing, video dating reservation, liking or login, each reported through
 * growingIO; login events reset the adapter's member state, and a newbie guide follows the first
 * loaded profile.
 */
package com.valdaren.admire

import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.valdaren.admire.adapter.CardSwipeAdapter
import com.valdaren.admire.adapter.GuestEntity
import com.valdaren.admire.adapter.PAY_LOADS_ITEM_LIKE
import com.valdaren.admire.adapter.PAY_LOADS_SCROLL_TOP
import com.valdaren.admire.adapter.getAgeRange
import com.valdaren.admire.adapter.getEducationBackgroundStr
import com.valdaren.admire.adapter.getGenderStr
import com.valdaren.admire.adapter.getMonthlyProfileStr
import com.valdaren.admire.iview.IGuestDetailView
import com.valdaren.admire.presenter.GuestDetailPresenter
import com.valdaren.admire.presenter.GuestPool
import com.valdaren.admire.presenter.LOAD_GUEST_DATA_RESULT
import com.valdaren.admire.presenter.LOAD_GUEST_DATA_RESULT_FIREST
import com.valdaren.admire.presenter.LOAD_GUEST_MEMBER_DETAIL
import com.valdaren.admire.presenter.LOAD_GUEST_MEMBER_DETAIL_FIRST
import com.valdaren.admire.presenter.LOAD_PAGE_SIZE
import com.valdaren.admire.presenter.ResultCallBack
import com.valdaren.admire.presenter.TYPE_DETAILE_PAGE
import com.valdaren.admire.widget.PopupUtil
import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.api.entity.MemberVO
import com.valdaren.database.DAOManager
import com.valdaren.module_core.base.activity.BaseActivity
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.extensions.convertThrowable
import com.valdaren.module_core.common.extensions.isLogin
import com.valdaren.module_ui.LoginChangeEvent
import com.valdaren.module_ui.utils.GrowingIOUtil
import com.valdaren.module_ui.utils.RNUtil
import com.valdaren.module_ui.utils.extensions.SCREEN_WIDTH
import com.valdaren.module_ui.utils.extensions.dp2px
import com.valdaren.module_ui.widget.newbie_guide.NewbieGuide
import com.valdaren.module_ui.widget.newbie_guide.core.Controller
import com.valdaren.module_ui.widget.newbie_guide.listener.OnGuideChangedListener
import com.valdaren.module_ui.widget.newbie_guide.model.GuidePage
import com.valdaren.module_ui.widget.newbie_guide.model.HighLight
import com.valdaren.module_ui.widget.newbie_guide.model.RelativeGuide
import com.valdaren.module_ui.widget.xpopup.XPopup
import com.valdaren.module_ui.widget.xpopup.interfaces.OnCancelListener
import com.valdaren.module_ui.widget.xpopup.interfaces.OnConfirmListener
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.NoSuchElementException
import ydk.core.activityresult.RxActivityResult
import ydk.navigation.Navigation
import ydk.navigation.react.LocalArguments
import ydk.react.ArgumentsUtils

/**
 * Acts as the presenter's view: results and failures come back through showResponse and showError,
 * keyed by load-type constants.
 */
class GuestDetailActivity : BaseActivity<IGuestDetailView, GuestDetailPresenter>(), IGuestDetailView {

    override fun getLayout(): Int {
        return R.layout.activity_guest_detail
    }

    override fun getThis(): IGuestDetailView {
        return this
    }

    override fun getPresent(): GuestDetailPresenter {
        // The pool's current index is set before the presenter is built, so GuestPool and the
        // presenter start at the same card; missing extras fall back to TYPE_DETAILE_PAGE and 0.
        queryType = intent.getIntExtra("queryType", TYPE_DETAILE_PAGE)
        val position = intent.getIntExtra("position", 0)
        GuestPool.setDetailCurrentIndex(queryType, position)
        return GuestDetailPresenter(queryType, position)
    }

    override fun initData() {
        // Kid of the opened profile; LOAD_GUEST_MEMBER_DETAIL_FIRST applies !! to it, and
        // onDestroy uses it to clear the pool entry.
        userKid = intent.getStringExtra("kid")
    }

    private var userKid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate; onDestroy sets it back to false.
        GuestPool.isGuestDetailActivityLive = true
    }

    override fun initView() {

        findViewById<View>(R.id.ll_back).setOnClickListener {
            finish()
        }

        findViewById<View>(R.id.iv_share).setOnClickListener {
            // Uses the card at GuestPool's current index, so nothing happens when that index is
            // outside the adapter data; the report screen opens only in the logged-in branch of
            // isLogin.
            getCurrentData()?.let { data ->
                isLogin({
                    val bundle = Bundle()
                    bundle.putString("reportUserId", data.userId)
                    bundle.putString("reportTargetId", data.kId)
                    bundle.putString("guestName", data.userName)
                    RNUtil.openRNPage(this, "ReportScreen", bundle)
                })

            }
        }
        myMemberEntity = DAOManager.getInstance().loginServ.member
        // The adapter gets the login state and member once here; loginChange later updates both
        // adapter fields in place and redraws.
        cardSwipeAdapter = CardSwipeAdapter(DAOManager.getInstance().loginServ.isLogin, myMemberEntity)
        val view = View.inflate(this, R.layout.base_list_empty_view, null)
        cardSwipeAdapter.setEmptyView(view)
        viewPager2.adapter = cardSwipeAdapter

        // List mode lets page changes drive loading; single-profile mode registers no callback and
        // sends a single view push for userKid when logged in.
        if (!mPresenter.isLookDetailePage()) {
            viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                // Last position reported by onPageScrolled, used once the pager starts settling.
                private var scrolledPosition = 0

                override fun onPageSelected(position: Int) {
                    // A view push is sent only for logged-in users; the empty lambda is the
                    // logged-out branch.
                    isLogin({
                        getCurrentData(position)?.kId?.let {
                            mPresenter.viewPush(it)
                        }
                    }, {})
                    GuestPool.setDetailCurrentIndex(queryType, position)
                    // The flag is set by firstLoadDataScrollTo before the initial jump, so only
                    // the first selection waits for the detail fetch behind a loading indicator
                    // and then tracks and shows the guide; later selections load in the background
                    // and track with whatever member the card already holds.
                    if (firstLoadDataScrollTo) {
                        firstLoadDataScrollTo = false
                        showJuHuaLoading("加载中")
                        loadLestCurrentNextPageData(position, object : ResultCallBack<MemberVO?> {
                            override fun onResult(result: MemberVO?) {
                                hideJuHuaLoading()
                                growingIO("lorsavan_mainpage_visited", result)
                                showGuide(result)
                            }

                            override fun onError(error: Throwable?) {
                                hideJuHuaLoading()
                            }
                        })
                    } else {
                        loadLestCurrentNextPageData(position)
                        growingIO("lorsavan_mainpage_visited", getCurrentData(position)?.member)
                    }
                    // Requests another page when the last card is selected and the previous page
                    // was full; e.g. with 20 cards, selecting position 19 calls loadMore.
                    if (position == cardSwipeAdapter.data.size - 1 && canLoadMore) {
                        mPresenter.loadMore()
                    }

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    scrolledPosition = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Sends the scroll-top payload to the card last reported by onPageScrolled as
                    // the pager settles.
                    if (state == ViewPager2.SCROLL_STATE_SETTLING) {
                        scrollTop(scrolledPosition)
                    }
                }
            })
        } else {
            isLogin({
                userKid?.let { mPresenter.viewPush(it) }
            }, {})

        }

        // The card is resolved by adapter position and may be null; each action tracks first, then
        // either acts or opens the login modal with a loginFrom tag.
        cardSwipeAdapter.setOnItemChildClickListener { adapter, view, position ->
            val guestEntity = getCurrentData(position)
            when (view.id) {

                R.id.ll_look_data -> {
                    growingIO("lorsavan_look_info", guestEntity?.member)
                    if (DAOManager.getInstance().loginServ.isLogin) {
                        lookData(guestEntity)
                    } else {
                        val bundle = Bundle()
                        bundle.putString("loginFrom", "view_info")
                        RNUtil.openRNModal(this, "LoginScreen", bundle)
                    }
                }
                R.id.ll_look_video2,
                R.id.ll_look_video -> {
                    growingIO("lorsavan_video_dating", guestEntity?.member)
                    if (DAOManager.getInstance().loginServ.isLogin) {
                        lookVideo(guestEntity)
                    } else {
                        val bundle = Bundle()
                        bundle.putString("loginFrom", "video_dating")
                        RNUtil.openRNModal(this, "LoginScreen", bundle)
                    }
                }
                R.id.tv_match_login -> {
                    val bundle = Bundle()
                    bundle.putString("loginFrom", "match")
                    RNUtil.openRNModal(this, "LoginScreen", bundle)
                }
                R.id.iv_like -> {
                    // Liking needs a logged-in user; otherwise the login modal opens with no
                    // arguments.
                    if (DAOManager.getInstance().loginServ.isLogin)
                        updateLike(position, guestEntity)
                    else RNUtil.openRNModal(this, "LoginScreen", null)
                }
            }
        }

        // Starts the initial load; its results arrive in showResponse.
        mPresenter.firstLoadData()
    }

    private fun shelveMe(): Boolean {
        val shelveFlag = DAOManager.getInstance().loginServ.member?.shelveFlag ?: 1
        if (shelveFlag == 1) {
            ToastUtils.showShort("你的资料正在审核中，无法继续该操作！")
            return false
        }
        return true
    }


    /**
     * Builds the tracking payload from a member that may be null: id and name fall back to empty
     * strings, education and income are added only when their helpers return non-null, and user_id
     * only when the current user is known.
     */
    internal fun growingIO(eventName: String, member: MemberVO?) {
        val jsonObject = JSONObject()
        jsonObject.put("guest_id", member?.userId ?: "")
        jsonObject.put("guest_name", member?.nickName ?: "")
        jsonObject.put("age_range", getAgeRange(member?.birthday))
        jsonObject.put("guest_gender", getGenderStr(member?.gender))
        getEducationBackgroundStr(member?.educationBackground)?.run {
            jsonObject.put("educationBack", this)

        }
        getMonthlyProfileStr(member?.monthlyProfile)?.let {
            // Strips the literal label prefix from the income display string before sending.
            jsonObject.put("monthlyProfile", it.replace("月收入:", ""))
        }
        myMemberEntity?.run {
            jsonObject.put("user_id", this.userId)
        }
        GrowingIOUtil.track(eventName, jsonObject)
    }


    /**
     * True only between firstLoadDataScrollTo and the next onPageSelected.
     */
    internal var firstLoadDataScrollTo = false
    private lateinit var cardSwipeAdapter: CardSwipeAdapter
    private val viewPager2 by lazy { findViewById<ViewPager2>(R.id.viewPager2) }
    /**
     * Cleared by a list-load error or by a short page in setListData; gates loadMore.
     */
    internal var canLoadMore = true
    /**
     * The single list handed to the adapter by setNewData; setListData appends to it, and
     * single-profile mode clears and refills it.
     */
    private val mEntitylist = ArrayList<GuestEntity>()
    private var myMemberEntity: MemberVO? = null
    /**
     * Keeps showGuide to at most one run per activity instance.
     */
    private var hasShownGuide: Boolean = false
    internal var queryType: Int = 0


    internal fun scrollTop(position: Int) {
        // Ignores positions outside the data, so a stale scroll position never reaches
        // notifyItemChanged.
        if (position < cardSwipeAdapter.data.size && position >= 0) {
            cardSwipeAdapter.notifyItemChanged(position, PAY_LOADS_SCROLL_TOP)
        }
    }

    internal fun getCurrentData(position: Int? = null): GuestEntity? {
        // With no position given, uses GuestPool's current index for queryType; out-of-range
        // indices, including -1, give null instead of throwing.
        val pos = position ?: GuestPool.getDetailCurrentIndex(queryType)
        return if (pos < cardSwipeAdapter.data.size && pos >= 0) cardSwipeAdapter.data[pos] else null
    }

    private fun loadPageData(position: Int, callBack: ResultCallBack<MemberVO?>? = null) {
        val data = getCurrentData(position)
        // Calls back at once when the member is already loaded, or when there is no item kid to
        // fetch by (including a null entity from an out-of-range position), passing whatever
        // member is present; otherwise the presenter fetches the detail by kid.
        if (data?.member != null || data?.item?.kid.isNullOrEmpty()) {
            callBack?.onResult(data?.member)
        } else {
            mPresenter.getMemberDetail(data?.item?.kid!!, callBack)
        }
    }

    internal fun loadLestCurrentNextPageData(position: Int, callBack: ResultCallBack<MemberVO?>? = null) {
        // Loads the card and two on each side, and only the centre card gets the callback; at
        // position 0 the calls for -1 and -2 find no entity and finish immediately.
        loadPageData(position, callBack)
        loadPageData(position + 1)
        loadPageData(position - 1)
        loadPageData(position + 2)
        loadPageData(position - 2)
    }

    private fun updateLike(position: Int, guestEntity: GuestEntity?) {
        guestEntity?.let {
            it.member?.let {
                // The current likeStatus is sent, and the local value is flipped only after the
                // request succeeds.
                mPresenter.updateLikeStatus(it.userId!!, it.likeStatus)
                        .subscribe(Consumer {
                            guestEntity.member?.let {
                                // Swaps 0 and 1, and swaps 2 and 3; e.g. 2 becomes 3, which the
                                // event below reports as a like, while 3 becomes 2, reported as a
                                // cancel.
                                it.likeStatus = when (it.likeStatus) {
                                    1 -> 0
                                    2 -> 3
                                    3 -> 2
                                    else -> 1
                                }
                            }
                            growingIO(when (guestEntity.member?.likeStatus) {
                                1, 3 -> "lorsavan_like"
                                else -> "lorsavan_cancel_like"
                            }, guestEntity.member)
                            // The payload redraws only the like part of that card.
                            cardSwipeAdapter.notifyItemChanged(position, PAY_LOADS_ITEM_LIKE)
                        }, Consumer {
                            ToastUtils.showShort(it.convertThrowable())
                        })
            }
        }

    }

    internal fun updateBuyFlag(kid: String) {
        // Marks the matching card as bought and redraws it; any exception inside the try is
        // ignored, and the detail is fetched again either way.
        try {
            val adpaterIndexByMemberKid = getAdpaterIndexByMemberKid(kid)
            getCurrentData(adpaterIndexByMemberKid)?.member?.let {
                it.buyFlag = true
            }
            cardSwipeAdapter.notifyItemChanged(adpaterIndexByMemberKid)
        } catch (e: Exception) {
        }
        mPresenter.getMemberDetail(kid)

    }

    private fun getAdpaterIndexByMemberKid(kid: String): Int {
        // Matches on member.kid, while notifyItemChanged(kid) matches item.kid; with no match the
        // result is indexOf(null).
        val guestEntity = cardSwipeAdapter.data.firstOrNull {
            it?.member?.kid == kid
        }
        return cardSwipeAdapter.data.indexOf(guestEntity)
    }

    private fun goToMyWalletScreen(guestEntity: GuestEntity) {
        val bundle = Bundle()
        bundle.putString("from", "pay")
        // When the wallet screen returns, lookData runs again, so the balance is checked anew
        // before any payment.
        RxActivityResult.on(this).startIntent(Navigation.openRNPageIntent(this, "MyWalletScreen", bundle)).subscribe(Consumer {
            lookData(guestEntity)
        }, Consumer {
            LogUtils.e("goToMyWalletScreen err ${it?.message}")
        })
    }

    private fun showTopupXPopup(pay: Double, guestEntity: GuestEntity) {
        // pay is the raw infoPrice divided by 100 with no formatting, e.g. 1500 shows as 15.0.
        XPopup.Builder(this)
                .asConfirm("查看资料须支付${pay / 100}缘贝",
                        "你的账户余额不足，请前往充值", "取消", "立即充值", OnConfirmListener {
                    goToMyWalletScreen(guestEntity)
                    growingIO("lorsavan_look_info_charge", guestEntity.member)
                }, OnCancelListener {

                }, false)
                .show()
    }

    private fun payInfoOrders(accountRoleType: Int, member: MemberVO?) {
        // The loading indicator stays up until the payment status or an error comes back; the
        // member's kid is required before any request.
        showJuHuaLoading("支付中")
        val kid = member?.kid!!
        // payOrders emits an external product id, which getPayStatus is then asked about with
        // argument 1; on success the card is marked bought through updateBuyFlag.
        mPresenter
                .payOrders(accountRoleType, kid)
                .subscribe(Consumer { accountProductExternalId: String ->
                    mPresenter.getPayStatus(accountProductExternalId, 1, object : ResultCallBack<Int?> {
                        override fun onResult(result: Int?) {
                            hideJuHuaLoading()
                            ToastUtils.showShort("支付成功")
                            updateBuyFlag(kid)

                            growingIO("lorsavan_look_info_pay_success", member)
                        }

                        override fun onError(error: Throwable?) {
                            hideJuHuaLoading()
                            ToastUtils.showShort(error.convertThrowable("支付失败"))
                        }
                    })
                },
                        Consumer { throwable: Throwable ->
                            hideJuHuaLoading()
                            ToastUtils.showShort(throwable.convertThrowable())
                            // For error code 1000 from the order, this member's detail is fetched
                            // again.
                            if (throwable is BaseException && throwable.error_code == "1000") {
                                mPresenter.getMemberDetail(member?.kid)

                            }

                        })
    }

    private fun showPayXPopup(accountRoleType: Int, guestEntity: GuestEntity) {
        val member = guestEntity.member
        // infoPrice is a string, and null or empty counts as 0; it is divided by 100 and shown
        // with two decimals, e.g. "1500" shows 15.00.
        val f = member?.infoPrice?.let {
            if (it.isNullOrEmpty()) 0.0 else it.toDouble()
        } ?: 0.0
        val convertTokenNum = String.format("%.2f", f / 100)
        // accountRoleType comes from judgeAvaliableNum; 3 selects one unit label, and any other
        // value selects the other.
        val infoUnit = if (accountRoleType == 3) "缘贝" else "缘豆"
        XPopup.Builder(this)
                .asConfirm("查看资料须支付$convertTokenNum${infoUnit}", "",
                        "取消", "立即支付", OnConfirmListener {
                    payInfoOrders(accountRoleType, guestEntity.member)
                    growingIO("lorsavan_look_info_pay", member)
                }, OnCancelListener {

                }, false)
                .show()
    }

    private fun lookData(guestEntity: GuestEntity?) {
        guestEntity?.let {
            it.member?.let { member ->
                showJuHuaLoading("加载中")
                val pay = member.infoPrice?.let { if (it.isNullOrEmpty()) 0.0 else it.toDouble() } ?: 0.0
                mPresenter.judgeAvaliableNum(pay)
                        .subscribe(Consumer { t ->
                            hideJuHuaLoading()
                            // A result of 0 leads to the top-up popup; any other value is passed
                            // on as the account role type for payment.
                            if (t == 0) {
                                showTopupXPopup(pay, guestEntity)
                            } else {
                                showPayXPopup(t, guestEntity)
                            }
                        }, Consumer {
                            ToastUtils.showShort(it.convertThrowable())
                            hideJuHuaLoading()
                        })
            }
        }

    }

    private fun lookVideo(guestEntity: GuestEntity?) {
        guestEntity?.let { it ->
            it.member?.let { member ->
                fun goToScheduleScreen() {
                    // The member is converted into React Native arguments for the schedule screen;
                    // when that screen returns, the member detail is fetched again.
                    val bundle: Bundle = LocalArguments.toBundle(ArgumentsUtils.toWritableMap(member))
                    RxActivityResult.on(this).startIntent(RNUtil.openRNPageIntent(this, "ScheduleScreen", bundle)).subscribe(Consumer {
                        mPresenter.getMemberDetail(member.kid)
                    }, Consumer {
                    })
                }

                showJuHuaLoading("加载中")
                mPresenter.getReservationInfo(member.userId!!)
                        .subscribe(Consumer {
                            hideJuHuaLoading()
                            // An empty reservation value opens scheduling; otherwise the
                            // reservation is stored on the member, written back to GuestPool, and
                            // the card at the current index is redrawn before the popup.
                            if (it.get() == null) {
                                goToScheduleScreen()
                            } else {
                                member.blindDateReservationVO = it.get()
                                GuestPool.updatePoolMember(queryType, member)
                                cardSwipeAdapter.notifyItemChanged(GuestPool.getDetailCurrentIndex(queryType))
                                showPointmentSuccesDialog(member, it.get() as BlindDateReservationVO)
                            }

                        }, Consumer {
                            // A NoSuchElementException also opens scheduling; other errors show as
                            // a toast.
                            if (it is NoSuchElementException)
                                goToScheduleScreen()
                            else ToastUtils.showShort(it.convertThrowable())
                            hideJuHuaLoading()
                        })
            }
        }

    }

    private fun showPointmentSuccesDialog(member: MemberVO, blindDateReservationVO: BlindDateReservationVO) {
        PopupUtil.showPointmentSuccesPopupView(this, member, blindDateReservationVO)
    }


    override fun firstLoadDataScrollTo(position: Int) {
        // The flag is set before the jump so that onPageSelected for this change takes the
        // first-load path; the jump is not animated.
        firstLoadDataScrollTo = true
        viewPager2.setCurrentItem(position, false)
    }

    override fun showError(e: Throwable, loadType: Int) {
        // List-load errors stop further paging; detail errors only hide the loading indicator.
        when (loadType) {
            LOAD_GUEST_DATA_RESULT,
            LOAD_GUEST_DATA_RESULT_FIREST
            -> {
                canLoadMore = false
            }
            LOAD_GUEST_MEMBER_DETAIL -> {
                hideJuHuaLoading()
            }
        }
    }


    override fun <K : Any?> showResponse(k: K, loadType: Int) {

        when (loadType) {
            LOAD_GUEST_DATA_RESULT,
            LOAD_GUEST_DATA_RESULT_FIREST
            -> {
                // Unchecked cast; page results arrive as GuestEntity lists.
                setListData(k as List<GuestEntity>)
            }

            LOAD_GUEST_MEMBER_DETAIL -> {
                // Here k is the kid whose detail just loaded. Single-profile mode rebuilds the
                // adapter list from GuestPool's entity for that kid (empty if there is none); list
                // mode redraws only the matching card.
                if (mPresenter.isLookDetailePage()) {
                    val guestEntityByKid = GuestPool.getGuestEntityByKid(queryType, k as String)
                    mEntitylist.clear()
                    guestEntityByKid?.let { g ->
                        mEntitylist.add(g)
                    }
                    cardSwipeAdapter.setNewData(mEntitylist)
                } else {
                    notifyItemChanged(k as String)
                }
                hideJuHuaLoading()
            }

            LOAD_GUEST_MEMBER_DETAIL_FIRST -> {
                showJuHuaLoading("加载中")
                // First detail load for the opened profile; tracking and the guide run once it
                // arrives, and errors are ignored.
                mPresenter.getMemberDetail(userKid!!, object : ResultCallBack<MemberVO?> {
                    override fun onResult(result: MemberVO?) {
                        growingIO("lorsavan_mainpage_visited", result)
                        showGuide(result)
                    }

                    override fun onError(error: Throwable?) {
                    }
                })
            }
        }
    }

    private fun setListData(entityList: List<GuestEntity>) {
        // A page shorter than LOAD_PAGE_SIZE marks the end; e.g. with a size of 20, a 12-item page
        // stops further loadMore calls.
        canLoadMore = entityList.size >= LOAD_PAGE_SIZE
        mEntitylist.addAll(entityList)
        cardSwipeAdapter.setNewData(mEntitylist)
    }

    private fun notifyItemChanged(kid: String) {
        // Finds the card whose item.kid matches; the range check skips the redraw when none
        // matches.
        val indexOf = cardSwipeAdapter.data.indexOf(cardSwipeAdapter.data.firstOrNull { it?.item?.kid == kid })
        if (indexOf < 0 || indexOf >= cardSwipeAdapter.data.size) return
        cardSwipeAdapter.notifyItemChanged(indexOf)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginChange(event: LoginChangeEvent) {
        // Only these two event types are handled; any other type is ignored.
        if (event.type == "com.nutritionplan.login.change") {
            // 1003: logged out
            if (1003 == event.code) {
                mPresenter.setLogin(false)
                myMemberEntity = null
                cardSwipeAdapter.memberEntity = null
                cardSwipeAdapter.isAppLogon = false
                cardSwipeAdapter.notifyDataSetChanged()
            }
        } else if (event.type == "com.nutritionplan.login.member.change") {
            mPresenter.setLogin(true)
            myMemberEntity = DAOManager.getInstance().loginServ.member
            cardSwipeAdapter.memberEntity = myMemberEntity
            cardSwipeAdapter.isAppLogon = true
            // After a member change, pooled member data is cleared, every card is redrawn, and
            // details are reloaded around the current index.
            GuestPool.clearAllMember()
            cardSwipeAdapter.notifyDataSetChanged()
            loadLestCurrentNextPageData(GuestPool.getDetailCurrentIndex(queryType))
        }
    }

    override fun onDestroy() {
        GuestPool.isGuestDetailActivityLive = false
        // Only the single-profile query type clears its pool entry for userKid.
        if (queryType == TYPE_DETAILE_PAGE) {
            GuestPool.clearPoolEntity(queryType, userKid)
        }
        super.onDestroy()
    }

    internal fun showGuide(member: MemberVO?) {
        // Skips the user's own profile (also when both kids are null) and every call after the
        // first.
        if (member?.kid == myMemberEntity?.kid) return
        if (hasShownGuide) return
        // buyFlag is read before the 800 ms delay, so the guide choice is fixed at call time.
        val buyFlag = member?.buyFlag?:false
        hasShownGuide = true
        Handler().postDelayed({
            if (buyFlag&&mPresenter.isAppLogin()) {
                showGuide3()
            } else {
                showGuide1()
            }
        }, 800)
    }

    private fun showGuide1() {
        // The stored preference flag limits this guide to one showing; the flag is written before
        // the guide is built.
        val admire_guide1 = SPUtils.getInstance().getBoolean("show_admire_guide1", false)
        if (admire_guide1) return
        SPUtils.getInstance().put("show_admire_guide1", true)

        // The pager's first child is its internal RecyclerView, and the holder of the first
        // visible item supplies the button positions.
        val page = viewPager2.getChildAt(0) as RecyclerView
        val layoutManager = page.layoutManager as LinearLayoutManager

        val holder = page.findViewHolderForAdapterPosition(layoutManager.findFirstVisibleItemPosition())
        val lookDataButton = (holder as BaseViewHolder).getView<View>(R.id.ll_look_data)
        val location = IntArray(2)
        lookDataButton.getLocationOnScreen(location)
        val buttonY = location[1]
        val dp6 = dp2px(6)
        val dp56 = dp2px(56)

        val dp115 = dp2px(115)
        val dp50 = dp2px(50)
        // A button that has not been laid out has width 0, so 115 dp is used instead.
        val width = if (lookDataButton.width == 0) dp115 else lookDataButton.width

        // The left box starts 62 dp from the left edge and the right box ends 62 dp from the right
        // edge; both are 50 dp tall at the look-data button's screen Y. E.g. at 3 px per dp on a
        // 1080 px screen, the right box ends at 894 px and, with a 345 px width, starts at 549 px.
        val x1 = dp56 + dp6 + 0f
        val highLight1 = RectF(x1, buttonY.toFloat(), x1 + width, buttonY + dp50.toFloat())


        val lookVideoButton = holder.getView<View>(R.id.ll_look_video)
        val width2 = if (lookVideoButton.width == 0) dp115 else lookVideoButton.width


        val x2 = SCREEN_WIDTH() - dp56 - dp6 + 0f
        val highLight = RectF(x2 - width2, buttonY.toFloat(), x2, buttonY + dp50.toFloat())
        val newbie = NewbieGuide.with(this)
                .setLabel("admire_guide1")
                .alwaysShow(true)
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onRemoved(controller: Controller) {
                        // Removing the guide asks the controller to show page index 1.
                        controller.showPage(1)
                    }

                    override fun onShowed(controller: Controller) {

                    }
                })

                .addGuidePage(GuidePage
                        .newInstance().addHighLight(highLight1,
                                HighLight.Shape.ROUND_RECTANGLE, dp2px(25), RelativeGuide(R.layout.layout_d_guidance_page_1, Gravity.TOP))
                        .setEverywhereCancelable(true))
                .addGuidePage(GuidePage
                        .newInstance().addHighLight(highLight,
                                HighLight.Shape.ROUND_RECTANGLE, dp2px(25), null)
                        .setLayoutRes(R.layout.layout_d_guidance_page_2)
                        .setEverywhereCancelable(true))
                .build()

        newbie.show()
    }

    private fun showGuide3() {
        // Checks no stored flag and sets no alwaysShow; only the label is set.
        val page = viewPager2.getChildAt(0) as RecyclerView
        val layoutManager = page.layoutManager as LinearLayoutManager

        val holder = page.findViewHolderForAdapterPosition(layoutManager.findFirstVisibleItemPosition())
        // The Y position comes from ll_look_video2, while the X position is centred instead of
        // taken from the button.
        val lookVideoButton = (holder as BaseViewHolder).getView<View>(R.id.ll_look_video2)
        val location = IntArray(2)
        lookVideoButton.getLocationOnScreen(location)
        val buttonY = location[1]
        val dp6 = dp2px(6)
        val dp115 = dp2px(115)
        val dp50 = dp2px(50)
        // Centres a 115 dp box; e.g. on a 1080 px screen at 2 px per dp, x = (1080 - 230) / 2 =
        // 425.
        val x = (SCREEN_WIDTH() - dp115) / 2
        val highLight1 = RectF(x + 0f, buttonY.toFloat(), x + dp115 + 0f, buttonY + dp50.toFloat())

        val newbie = NewbieGuide.with(this)
                .setLabel("admire_guide3")
                .addGuidePage(GuidePage
                        .newInstance().addHighLight(highLight1,
                                HighLight.Shape.ROUND_RECTANGLE, dp2px(25), RelativeGuide(R.layout.layout_d_guidance_page_3, Gravity.TOP))
                        .setEverywhereCancelable(true))

                .build()

        newbie.show()
    }

}
