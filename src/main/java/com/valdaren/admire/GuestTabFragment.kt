/*
 * Shows one tab of guest cards in a two-column staggered grid, fed by GuestTabPresenter through
 * showResponse and showError. A first page replaces the list and, on tab zero while logged in,
 * gets profile-completion items inserted; later pages are appended. A page whose first guest's
 * gender differs from GuestPool.getGender() is dropped. Tapping a card opens GuestDetailActivity,
 * and onAppear then rebuilds the list and scrolls back to the guest GuestPool marks as current.
 * EventBus login events reload at once, or set newdLoginLoadData so onAppear reloads once the
 * detail screen is gone.
 */
package com.valdaren.admire

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ToastUtils
import com.valdaren.admire.adapter.CardGuestAdapter
import com.valdaren.admire.adapter.GuestEntity
import com.valdaren.admire.adapter.ITEM_DATA_PROGRESS
import com.valdaren.admire.enent.MemberInfoUpdateEvent
import com.valdaren.admire.iview.IGuestTabView
import com.valdaren.admire.presenter.GuestPool
import com.valdaren.admire.presenter.GuestTabPresenter
import com.valdaren.admire.presenter.LOAD_GUEST_DATA_RESULT
import com.valdaren.admire.presenter.LOAD_GUEST_DATA_RESULT_FIREST
import com.valdaren.admire.presenter.LOAD_PAGE_SIZE
import com.valdaren.admire.presenter.TYPE_TAB_ONE
import com.valdaren.admire.presenter.TYPE_TAB_TWO
import com.valdaren.admire.presenter.TYPE_TAB_ZERO
import com.valdaren.module_core.base.fragment.BaseTabFragment
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.rx.RxCommonObserver
import com.valdaren.module_ui.GlobalLoadMoreView
import com.valdaren.module_ui.LoginChangeEvent
import com.valdaren.module_ui.network.NetWorkUtils
import com.valdaren.module_ui.utils.RNUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle key under which newInstance stores the tab type that getPresent later reads into
 * queryType.
 */
private const val TAB_PARAM = "TAB_PARAM"

class GuestTabFragment : BaseTabFragment<IGuestTabView, GuestTabPresenter>() , IGuestTabView{

    /**
     * Lazy, so mRootView must already be inflated on first access; later reads reuse the same
     * view.
     */
    private val recyclerView: RecyclerView by lazy {
        mRootView.findViewById<RecyclerView>(R.id.recycler_view)
    }

    private val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        mRootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }

    /**
     * Scoped to the host activity, so every fragment asking the same activity shares one
     * AdmireViewModel; activity!! throws if the fragment is not attached on first access.
     */
    private val admireViewModel: AdmireViewModel by lazy {
        ViewModelProvider(activity!!).get(AdmireViewModel::class.java)
    }

    private lateinit var cardGuestAdapter: CardGuestAdapter
    /**
     * Set when a card opens the detail screen; onAppear reads it and always resets it to false.
     */
    private var goToGuestDetailActivity: Boolean = false
    /**
     * Only assigned in getPresent, from the arguments bundle, and stays 0 when no arguments were
     * given; the adapter, the empty view and click routing all read it.
     */
    private var queryType = 0
    /**
     * Set when a login change arrives while the detail screen is alive; onAppear then does a full
     * reload and clears it.
     */
    private var newdLoginLoadData = false

    override fun getThis(): IGuestTabView {
        return this
    }

    companion object {

        /**
         * Stores the tab type in the arguments bundle under TAB_PARAM.
         */
        @JvmStatic
        fun newInstance(tab: Int): GuestTabFragment {
            val fragment = GuestTabFragment()
            val args = Bundle()
            args.putInt(TAB_PARAM, tab)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getPresent(): GuestTabPresenter {
        // With no arguments the default of 0 is kept and passed to the presenter.
        if (arguments != null) queryType = arguments!!.getInt(TAB_PARAM)
        return GuestTabPresenter(queryType)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_guest_tab
    }

    override fun initData() {

    }

    override fun initView() {
        initRecyclerView()
        // Every new sexStatus value reloads the first page; LiveData also delivers an already-set
        // value when the observer becomes active, which adds a reload on top of the one in
        // initRecyclerView.
        admireViewModel.sexStatus.observe(this, Observer {
            mPresenter.firstLoadData()
        })
    }

    private fun initRecyclerView() {
        // The adapter gets the same queryType, which decides whether like badges are drawn.
        cardGuestAdapter = CardGuestAdapter(queryType)

        val emptyView = View.inflate(context, R.layout.base_list_empty_view, null)

        // Only the TYPE_TAB_TWO tab replaces the default empty image and text with its own.
        if (queryType == TYPE_TAB_TWO) {
            emptyView.findViewById<ImageView>(R.id.base_list_empty_iv).setImageResource(R.mipmap.like_empty)
            emptyView.findViewById<TextView>(R.id.base_list_empty_tv).apply {
                text = "暂无任何喜欢的单身嘉宾信息"
                setTextColor(Color.parseColor("#868B9E"))
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
        cardGuestAdapter.emptyView = emptyView

        recyclerView.adapter = cardGuestAdapter
        // Two columns scrolling vertically.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Gap handling is disabled, so spans are reassigned by hand
                staggeredGridLayoutManager.invalidateSpanAssignments()
            }
        })
        recyclerView.layoutManager = staggeredGridLayoutManager

        cardGuestAdapter.setOnItemClickListener { _, _, position ->
            val item = cardGuestAdapter.data[position]
            // A progress item opens the "UserInfoScreen" page through RNUtil instead of the detail
            // screen.
            if (item.itemType != ITEM_DATA_PROGRESS) {
                val intent = Intent(activity, GuestDetailActivity::class.java)
                intent.putExtra("queryType", queryType)
                // Tabs zero, one and two pass a position; any other type passes the guest's kId
                // instead.
                if (queryType == TYPE_TAB_ZERO || queryType == TYPE_TAB_ONE || queryType == TYPE_TAB_TWO) {
                    if (queryType == TYPE_TAB_ZERO) {
                        // On tab zero the adapter list can also hold inserted progress items, so
                        // the position sent is the item's index in the GuestPool list; indexOf
                        // gives -1 when the item is not in that list.
                        val poolList = GuestPool.getPoolList(queryType)
                        intent.putExtra("position", poolList.indexOf(item))
                    } else {
                        // Tabs one and two never get progress items, because loadDataProgress
                        // returns early for them, so the adapter position is sent as is.
                        intent.putExtra("position", position)
                    }
                } else {
                    intent.putExtra("kid", item.kId)
                }
                goToGuestDetailActivity = true
                activity?.startActivity(intent)
            } else {
                RNUtil.openRNPage(context, "UserInfoScreen")
            }
        }

        // Reaching the end of the list asks the presenter for the next page, and the result comes
        // back as LOAD_GUEST_DATA_RESULT.
        cardGuestAdapter.setEnableLoadMore(true)
        cardGuestAdapter.setLoadMoreView(GlobalLoadMoreView())
        cardGuestAdapter.setOnLoadMoreListener({ mPresenter.loadMore() }, recyclerView)
        // Initial load of the first page; its result arrives as LOAD_GUEST_DATA_RESULT_FIREST.
        mPresenter.firstLoadData()
        swipeRefreshLayout.apply {
            setOnRefreshListener {
                // When offline, the pull-to-refresh spinner is stopped and a toast shown, with no
                // request made.
                if (!NetWorkUtils.isConnect()) {
                    swipeRefreshLayout.isRefreshing = false
                    ToastUtils.showShort("网络断开连接，请检查网络")
                    return@setOnRefreshListener
                }
                mPresenter.firstLoadData()
            }

        }
    }

    /**
     * A failed later page keeps the cards already shown; a failed first page also empties the
     * list, so the adapter's empty view appears.
     */
    override fun showError(e: Throwable, loadType: Int) {
        when (loadType) {
            LOAD_GUEST_DATA_RESULT -> {
                swipeRefreshLayout.isRefreshing = false
                cardGuestAdapter.loadMoreFail()
            }
            LOAD_GUEST_DATA_RESULT_FIREST -> {
                swipeRefreshLayout.isRefreshing = false
                cardGuestAdapter.loadMoreFail()
                cardGuestAdapter.data.clear()
                cardGuestAdapter.notifyDataSetChanged()
            }
        }
    }

    // Shows the profile-completion item at positions 6 and 17 of the guest list
    fun loadDataProgress(loadComplete: (() -> Unit)? = null) {
        // Every early return still calls loadComplete, so a caller waiting on the callback is
        // always resumed. Progress items exist only on tab zero and only while logged in.
        if (queryType != TYPE_TAB_ZERO || !mPresenter.isAppLogin()) {
            loadComplete?.invoke()
            return
        }
        // With fewer than 6 items there is no slot for the first progress item.
        if (cardGuestAdapter.data.size < 6) {
            loadComplete?.invoke()
            return
        }

        fun updateDataProgressItem(index: Int, progress: Double) {
            // Inserts, updates or removes the progress item at index; callers keep index <= size,
            // so data[index] is in range. Progress of 100 or more means none should be shown: an
            // existing one is removed and none is added.
            val size = cardGuestAdapter.data.size
            val data = cardGuestAdapter.data
            // An index equal to size appends at the end, e.g. exactly 6 guests with progress 40
            // puts the item seventh.
            if (index == size) {
                if (progress < 100) {
                    val item = GuestEntity(ITEM_DATA_PROGRESS)
                    item.dataProgress = progress
                    cardGuestAdapter.data.add(item)
                }
            } else {
                val item = data[index]
                if (item.itemType == ITEM_DATA_PROGRESS) {
                    if (progress < 100) {
                        item.dataProgress = progress
                    } else {
                        data.remove(item)
                    }
                } else {
                    if (progress < 100) {
                        val newItem = GuestEntity(ITEM_DATA_PROGRESS)
                        newItem.dataProgress = progress
                        data.add(index, newItem)
                    }
                }
            }
        }

        mPresenter.dataProgress().subscribe(object : RxCommonObserver() {
            override fun onNext(t: Any) {
                try {
                    // A value that is not a Number fails the cast and goes to onError through the
                    // catch.
                    val progress = (t as Number).toDouble()
                    val data = cardGuestAdapter.data
                    if (data.size >= 6) {
                        // Inserting at 6 grows the list by one before the check at 17: with 16
                        // guests the insert makes size 17, so the second item is appended; with 17
                        // guests the size becomes 18 and the second item is inserted at 17.
                        updateDataProgressItem(6, progress)
                    }
                    if (data.size >= 17) {
                        updateDataProgressItem(17, progress)
                    }
                    cardGuestAdapter.notifyDataSetChanged()
                    loadComplete?.invoke()
                } catch (e: Exception) {
                    onError(e)
                }
            }

            // loadComplete is also invoked on failure, so callers resume whether or not the
            // progress could be read.
            override fun onError(e: Throwable) {
                super.onError(e)
                val baseException = e as? BaseException ?: e.handleError()
                loadComplete?.invoke()
            }
        })
    }

    override fun <K> showResponse(k: K, loadType: Int) {
        when (loadType) {
            LOAD_GUEST_DATA_RESULT -> {
                swipeRefreshLayout.isRefreshing = false
                val list = k as List<GuestEntity>
                // A page shorter than LOAD_PAGE_SIZE is taken as the last page and ends load-more;
                // a full page re-enables it.
                if (list.size < LOAD_PAGE_SIZE) {
                    cardGuestAdapter.loadMoreEnd()
                } else {
                    cardGuestAdapter.loadMoreComplete()
                }
                // The load-more state is already updated before this check, so a dropped page
                // still counts as loaded. An empty list skips the check and adds nothing.
                if (list.isNotEmpty() && list[0].userGender != GuestPool.getGender()) {
                    return
                }
                cardGuestAdapter.data.addAll(list)
                cardGuestAdapter.notifyDataSetChanged()

            }
            LOAD_GUEST_DATA_RESULT_FIREST -> {
                swipeRefreshLayout.isRefreshing = false
                val list = k as List<GuestEntity>
                if (list.size < LOAD_PAGE_SIZE) {
                    cardGuestAdapter.loadMoreEnd()
                } else {
                    cardGuestAdapter.loadMoreComplete()
                }

                if (list.isNotEmpty() && list[0].userGender != GuestPool.getGender()) {
                    return
                }
                // The first page replaces everything, including any earlier progress items, which
                // loadDataProgress then inserts again.
                cardGuestAdapter.data.clear()
                cardGuestAdapter.data.addAll(list)
                cardGuestAdapter.notifyDataSetChanged()
                loadDataProgress()
            }
        }
    }

    override fun onAppear() {
        // The TYPE_TAB_TWO tab reloads fully on every appear, as does any tab with a login change
        // still pending.
        if (queryType == TYPE_TAB_TWO || newdLoginLoadData) {
            mPresenter.firstLoadData()
            newdLoginLoadData = false
        } else {
            // After the detail screen, the list is rebuilt from getAllData() instead of being
            // fetched again.
            if (goToGuestDetailActivity) {
                cardGuestAdapter.data.clear()
                cardGuestAdapter.data.addAll(mPresenter.getAllData())
                cardGuestAdapter.notifyDataSetChanged()
                // Scroll back to the guest last shown in the detail screen
                Handler().postDelayed({
                    val currentIndex = getCurrentIndex()
                    // -1 means the current guest is not in the adapter, and the scroll position is
                    // left as it is.
                    if (currentIndex >= 0) {
                        recyclerView.scrollToPosition(currentIndex)
                    }
                }, 100)
            }
        }
        // Cleared on every appear, so a later appear without a detail visit does not rebuild
        // again.
        goToGuestDetailActivity = false
    }

    override fun onDisappear() {
    }

    fun getCurrentIndex(): Int {
        // GuestPool's current detail index is turned into an adapter index by matching kId,
        // because the adapter list may hold extra progress items. An index outside the pool list,
        // or a guest the adapter lacks, returns -1.
        val currentIndex = GuestPool.getDetailCurrentIndex(queryType)
        val poolList = GuestPool.getPoolList(queryType)
        if (currentIndex < poolList.size && currentIndex >= 0) {
            val item = cardGuestAdapter.data.firstOrNull {
                it.kId == poolList[currentIndex].kId
            }
            return if (item != null) cardGuestAdapter.data.indexOf(item) else -1
        } else {
            return -1
        }
    }


    /**
     * Re-runs the progress item update on the main thread after member info changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun memberInfoUpdateEvent(memberInfoUpdateEvent: MemberInfoUpdateEvent) {
        loadDataProgress()
    }

    /**
     * Each branch sets the presenter's login flag, then reloads now or, while
     * GuestPool.isGuestDetailActivityLive is true, defers the reload to onAppear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginChange(loginChangeEvent: LoginChangeEvent) {
        when {
            "com.nutritionplan.login.change" == loginChangeEvent.type -> {
                // This branch only proceeds when the code is 1003; any other code is ignored.
                if (1001 != loginChangeEvent.code &&
                        1003 == loginChangeEvent.code) {

                    mPresenter.setLogin(false)
                    if (!GuestPool.isGuestDetailActivityLive) {
                        mPresenter.firstLoadData()
                    } else {
                        newdLoginLoadData = true
                    }
                }
            }
            "com.nutritionplan.login.member.change" == loginChangeEvent.type -> {
                // Member changes always set the login flag to true, whatever the code.
                mPresenter.setLogin(true)
                if (!GuestPool.isGuestDetailActivityLive) {
                    mPresenter.firstLoadData()
                } else {
                    newdLoginLoadData = true
                }
            }
        }
    }

}
