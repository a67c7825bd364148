package com.sina.lcs.quotation.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerFragmentListAdapter(fm: FragmentManager, behavior: Int, fragments: List<Fragment>): FragmentStatePagerAdapter(fm, behavior) {

    /**
     * Keeps the caller's list. getItem hands back these same fragment instances.
     */
    private var mFragmentList = fragments
    private val mFragmentManager = fm

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    /**
     * Pages still in the list keep their instance; pages no longer in the list are recreated.
     */
    override fun getItemPosition(`object`: Any): Int {
        val index = mFragmentList.indexOf(`object`)
        return if (index >= 0) index else POSITION_NONE
    }
}
