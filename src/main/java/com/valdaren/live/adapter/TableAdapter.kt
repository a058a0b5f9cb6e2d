/*
 * Supplies the pager's pages: position 0 is a new MyAppointmentFragment, every other position a
 * ReservationMeFragment, the page count is the size of data, and only the current page is resumed.
 */
package com.valdaren.live.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.valdaren.live.MyAppointmentFragment
import com.valdaren.live.ReservationMeFragment

class TableAdapter(fm: FragmentManager, private val data: List<String>) :
    FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Fragment = if (position == 0) {
        MyAppointmentFragment.newInstance()
    } else {
        ReservationMeFragment.newInstance()
    }


}
