/*
 * Serves a fixed list of fragments to a pager, one page per entry.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HomeFragmentPageAdapter(fm: FragmentManager, var fragmentList: List<Fragment>?) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return fragmentList?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        // A null list yields a blank Fragment, though getCount then reports zero pages.
        return fragmentList?.get(position) ?: Fragment()
    }

}
