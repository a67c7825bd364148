/*
 * Backs a two-page pager: position 0 is a QuoteListMainFragment and any other position, in
 * practice 1, a ChoiceListMainFragment, each a new instance created when the pager asks for it.
 */
package com.calrinor.gmgquote.quote.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.calrinor.gmgquote.quote.quotelist.ChoiceListMainFragment
import com.sina.ggt.quote.quote.quotelist.QuoteListMainFragment

class QuoteTabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position){
            0->{
                QuoteListMainFragment()
            }
            else ->{
                ChoiceListMainFragment()
            }
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
