/*
 * Feeds a ViewPager2 from a fixed list of ready-made fragments, one page per entry, and hands back
 * the fragment at each position as its page.
 */
package com.sina.licaishi_discover.mine.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ItemMyVp2Adapter(
        fragmentActivity: FragmentActivity,
        dataList: List<Fragment>
) : FragmentStateAdapter(fragmentActivity) {

    val dataList = dataList

    override fun getItemCount(): Int = dataList.size

    override fun createFragment(position: Int): Fragment = dataList[position]
}
