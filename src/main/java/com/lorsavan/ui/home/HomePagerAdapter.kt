/*
 * Feeds a FragmentPagerAdapter with four tab fragments that are created once, when the adapter is
 * built. They are served by index in the order Admire, Meet, Message, Mine.
 */
package com.lorsavan.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.lorsavan.ui.message.MessageFragment
import com.lorsavan.ui.mine.MineFragment
import com.valdaren.admire.AdmireFragment
import com.valdaren.live.MeetFragment
import com.valdaren.module_core.base.IBaseView
import com.valdaren.module_core.base.fragment.BaseTabFragment
import com.valdaren.module_core.base.presenter.BasePresenter

class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls getItem only when no fragment for that position is already in the
     * FragmentManager, so fragments restored from saved state are shown in place of these
     * instances.
     */
    val fragmentArray = arrayListOf<BaseTabFragment<*, *>>(
        AdmireFragment.newInstance(),
        MeetFragment.newInstance(),
        MessageFragment.newInstance(),
        MineFragment.newInstance()
    )

    /**
     * position must be 0 to 3; anything else throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return fragmentArray[position]
    }

    override fun getCount(): Int = fragmentArray.size
}
