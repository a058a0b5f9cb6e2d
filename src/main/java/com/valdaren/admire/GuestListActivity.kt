/*
 * Hosts a single GuestTabFragment for TYPE_MEMBER_BUY in R.id.frameLayout, with a back control
 * that finishes the screen. initData is empty, so all loading is left to the fragment and its
 * presenter. onDestroy clears the GuestPool list for that same type, so that pool lives only as
 * long as this activity.
 */
package com.valdaren.admire

import android.view.View
import com.valdaren.admire.iview.IGuestListView
import com.valdaren.admire.presenter.GuestListPresenter
import com.valdaren.admire.presenter.GuestPool
import com.valdaren.admire.presenter.TYPE_MEMBER_BUY
import com.valdaren.module_core.base.activity.BaseActivity

class GuestListActivity : BaseActivity<IGuestListView, GuestListPresenter>(), IGuestListView {
    override fun getThis(): IGuestListView = this

    override fun getPresent(): GuestListPresenter = GuestListPresenter()

    override fun getLayout(): Int = R.layout.activity_guest_list

    override fun initView() {
        findViewById<View>(R.id.ll_back).setOnClickListener {
            finish()
        }

        //游客列表
        val guestFragment = GuestTabFragment.newInstance(TYPE_MEMBER_BUY)
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout, guestFragment).commit()
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        GuestPool.clearPool(TYPE_MEMBER_BUY)
    }
}
