/*
 * Lays out a 1080 by 1920 RecyclerView with two share items under a LinearLayoutManager, after
 * registering the load-more and item-click listeners. The first layout reaches the end of the
 * list, so the load-more row counts as a third item and one request is made. After one more item
 * and loadMoreEnd, a new layout shows four items without a second request.
 */
package com.valdaren.module_ui.widget.share

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.valdaren.module_ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The share sheet's BaseQuickAdapter binds its items, reports item clicks and asks its listener for the next page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareAdapterTest {

    @Test
    fun bindsItemsAndAsksForMoreAtTheEnd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        val adapter = ShareAdapter(arrayListOf(ShareBean("朋友圈", R.mipmap.ic_share_friend_circle), ShareBean("微信好友", R.mipmap.ic_share_wechat)))
        var requests = 0
        var clicked = -1
        // Registered with the RecyclerView before the adapter is attached to it.
        adapter.setOnLoadMoreListener({ requests++ }, recyclerView)
        adapter.setOnItemClickListener { _, _, position -> clicked = position }
        recyclerView.adapter = adapter
        activity.setContentView(recyclerView)
        recyclerView.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

        val second = recyclerView.findViewHolderForAdapterPosition(1) as BaseViewHolder
        assertEquals("微信好友", second.getView<TextView>(R.id.share_item_tv).text)
        assertEquals(3, adapter.itemCount)
        // The load-more row is bound on the first layout, which asks once and leaves the adapter
        // loading.
        assertEquals(1, requests)
        assertEquals(true, adapter.isLoading)

        second.itemView.performClick()
        assertEquals(1, clicked)

        adapter.addData(listOf(ShareBean("QQ好友", R.mipmap.ic_share_qq)))
        // Ends paging, so the next layout binds the end row instead of asking again.
        adapter.loadMoreEnd()
        recyclerView.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        // Three items plus the load-more row.
        assertEquals(4, adapter.itemCount)
        assertEquals(1, requests)
    }
}
