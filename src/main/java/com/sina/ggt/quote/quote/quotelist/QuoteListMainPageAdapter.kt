/*
 * Supplies the quote pager's four pages, building positions 0 to 2 with buildFragment for a market
 * type and position 3 as a QuoteFragment.
 */
package com.sina.ggt.quote.quote.quotelist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.sina.lcs.quotation.model.MarketType
import com.calrinor.gmgquote.quote.quotelist.hushen.QuoteFragment
import com.sina.lcs.quotation.fragment.buildFragment

class QuoteListMainPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {


    override fun getItem(position: Int): Fragment {
        return if (position == 3) {
            QuoteFragment()
        } else {
            // Only position 2 reaches the else branch, because position 3 returns earlier and
            // getCount caps positions at 3.
            buildFragment(when (position) {
                0 -> MarketType.HK
                1 -> MarketType.US
                else -> MarketType.CN
            })
        }
    }

    /**
     * This must equal the size of page_titles, or tabs and pages fall out of step.
     */
    override fun getCount(): Int {
        return 4
    }
}
