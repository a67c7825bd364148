/*
 * Serves a fixed list of tab fragments to a pager, by index. Every page reports POSITION_NONE, so
 * each notifyDataSetChanged makes the pager drop and recreate all pages.
 */
package com.sina.lcs.quotation.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 个股详情多个Tab页面滑动时的Adapter
 */
class QuotationDetailListFragmentAdapter(fm: FragmentManager, behavior: Int, fragments: List<Fragment>): FragmentStatePagerAdapter(fm, behavior) {

    private var mFragmentList = fragments
    private val mFragmentManager = fm

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
