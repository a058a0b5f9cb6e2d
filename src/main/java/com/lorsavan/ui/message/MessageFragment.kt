/*
 * Fills a list from the local notification store, PAGE_SIZE rows per page. mCurrentPage records
 * the last page loaded, so load-more asks for the next one. Pull-to-refresh, the tab appearing and
 * any unread change all reload from page 1. As each page loads, every row's JSON resource is
 * parsed into resourceParsed, which openItem later reads to find the profile to open. A tap marks
 * the row read through NotificationCacheManager before navigating.
 */
package com.lorsavan.ui.message

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.jiguang.plugins.push.common.NotificationCacheManager
import cn.jiguang.plugins.push.models.MessageTypeEnum
import com.google.gson.Gson
import com.lorsavan.R
import com.lorsavan.ui.views.IMessageView
import com.valdaren.admire.GuestDetailActivity
import com.valdaren.database.DAOManager
import com.valdaren.database.entity.notification.NotificationEntity
import com.valdaren.database.entity.notification.ResourceData
import com.valdaren.module_core.base.fragment.BaseTabFragment
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.module_core.common.extensions.Internals
import ydk.navigation.Navigation

/**
 * Home tab 2: the stored notifications, newest first, a page at a time.
 */
class MessageFragment : BaseTabFragment<IMessageView, BasePresenter<IMessageView>>(), IMessageView {

    private val mAdapter = MessageAdapter()
    private var mCurrentPage = 1

    override fun getLayoutRes() = R.layout.fragment_message

    override fun getThis(): IMessageView = this

    override fun getPresent() = object : BasePresenter<IMessageView>() {}

    override fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.message_rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        mAdapter.emptyView = TextView(context).apply { setText(R.string.message_empty) }
        // Load-more asks for the page after mCurrentPage, which only moves once a page has
        // actually been loaded.
        mAdapter.setOnLoadMoreListener({ loadPage(mCurrentPage + 1) }, recyclerView)
        // A position with no item is ignored.
        mAdapter.setOnItemClickListener { _, _, position -> openItem(mAdapter.getItem(position) ?: return@setOnItemClickListener) }
        requireView().findViewById<SwipeRefreshLayout>(R.id.message_refresh).setOnRefreshListener { loadData() }
    }

    override fun loadData() {
        loadPage(1)
        // loadPage reads the database on this thread, so the refresh spinner can be stopped
        // straight after it returns.
        requireView().findViewById<SwipeRefreshLayout>(R.id.message_refresh).isRefreshing = false
    }

    private fun loadPage(page: Int) {
        val gson = Gson()
        val notifications = DAOManager.getInstance().notificationServer.getNotifications(PAGE_SIZE, page)
        notifications.forEach { it.resourceParsed = gson.fromJson(it.resource, ResourceData::class.java) }
        mCurrentPage = page
        // Page 1 replaces the list, and later pages append to it.
        if (page == 1) mAdapter.setNewData(notifications) else mAdapter.addData(notifications)
        // A short page ends load-more. With 45 stored rows, pages 1 and 2 return 20 each and keep
        // it open, and page 3 returns 5 and ends it. With exactly 40 rows, page 3 returns none and
        // ends it.
        if (notifications.size < PAGE_SIZE) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
    }

    /**
     * Marks the notification read, then opens the Meet tab for a reservation notice, or the
     * sender's profile for the others that name one.
     */
    private fun openItem(item: NotificationEntity) {
        NotificationCacheManager.getInstance().markAsRead(item.messageId)
        val act = activity ?: return
        if (item.messageType == MessageTypeEnum.FATELOVE_MEETING.type)
            Navigation.popToRoot(act, 1)
        else
            item.resourceParsed?.kid?.let { Internals.internalStartActivity(act, GuestDetailActivity::class.java, arrayOf("kid" to it.toString())) }
    }

    /**
     * Any unread change reloads from page 1, which drops the pages loaded after it.
     */
    override fun refreshUnreadDot(count: Int, type: String) = loadData()

    override fun onAppear() = loadData()

    override fun onDisappear() {
    }

    companion object {
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(): MessageFragment = MessageFragment()
    }
}
