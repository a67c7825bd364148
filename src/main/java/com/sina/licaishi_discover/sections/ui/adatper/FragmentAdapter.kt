/*
 * Supplies fragments to a pager from a SparseArray. The page count is the array size, and each
 * position is looked up as a key, so keys are expected to run from 0 to count-1.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter(private val fragments: SparseArray<Fragment>, fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {

    override fun getCount(): Int {
        return fragments.size()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
