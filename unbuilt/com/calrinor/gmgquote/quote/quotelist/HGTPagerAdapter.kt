/*
 * Pager adapter that supplies two quote list pages, each built by HSTQuotelistFragmentFactory with
 * an argument chosen by position.
 */
package com.calrinor.gmgquote.quote.quotelist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.calrinor.gmgquote.quote.quotelist.feihushen.HSTQuotelistFragmentFactory

class HGTPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls this only when it has no existing fragment for that position.
     */
    override fun getItem(position: Int): Fragment = HSTQuotelistFragmentFactory.newInstance(if(position==0) "" else "")

    override fun getCount(): Int  = 2


}
