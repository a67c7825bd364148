/*
 * Backs a three-page pager in which every page is a list fragment from newChoiceListFragment, one
 * per MarketType.
 */
package com.calrinor.gmgquote.quote.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.sina.lcs.quotation.model.MarketType
import com.calrinor.gmgquote.quote.quotelist.newChoiceListFragment

class MarketPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        // Index 0 gives MarketType.HK, 1 gives MarketType.US, and any other index, which with
        // getCount of 3 means 2, gives MarketType.ZGG.
        return newChoiceListFragment(
                when(position){
                    0->{
                        MarketType.HK
                    }
                    1->{
                        MarketType.US
                    }
                    else ->{
                        MarketType.ZGG
                    }
                }
        )

    }

    override fun getCount(): Int {
       return 3
    }


}
