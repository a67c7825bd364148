/*
 * Provides a fixed two-page pager: page 0 is the service fragment and every other position is the
 * normal welfare fragment; both are built once with the same orientation value and reused on each
 * getItem call.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class WelfareListPageAdapter(fm: FragmentManager, oratation: Int) : FragmentPagerAdapter(fm) {

    private var mServiceFragment: Fragment = WelfarmServiceFragment.newInstance(oratation)
    private var mNormalFragment: Fragment = WelfareFragment.newInstance(oratation)

    override fun getItem(position: Int): Fragment {
        if (position == 0) {
            return mServiceFragment
        }
        return mNormalFragment
    }

    override fun getCount(): Int {
        return 2
    }

}
