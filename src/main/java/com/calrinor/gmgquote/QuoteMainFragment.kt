/*
 * Links a ViewPager of quote tabs with the radio group in the title bar, in both directions.
 * Selecting a page checks the radio button at the same index, and checking a button moves the
 * pager. currentPosition keeps the last selected page, so it can be restored when the fragment
 * becomes visible again.
 */
package com.calrinor.gmgquote

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import android.view.View
import android.widget.RadioButton

import com.calrinor.gmgquote.quote.adapter.QuoteTabPagerAdapter
import com.calrinor.gmgquote.quote.view.OptionalTitleBar

class QuoteMainFragment : LazyFragment<LazyVisibleFragment<*, *>>(), ViewPager.OnPageChangeListener {
    /**
     * Index of the last page reported by onPageSelected, starting at the first page; it drives
     * both the initial radio check and the restore in onUserVisible.
     */
    private var currentPosition = 0
    override fun getLayoutResource() = R.layout.fragment_quote_main

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        requireView().findViewById<ViewPager>(R.id.vp_quote_main).run {
            adapter =
                QuoteTabPagerAdapter(childFragmentManager)
            addOnPageChangeListener(this@QuoteMainFragment)
            // Keeps up to two pages on each side of the current one alive instead of recreating
            // them on every swipe.
            offscreenPageLimit = 2
        }
        // Runs after the adapter is set, so the initial radio check can move the pager.
        bindTitleBar()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        view?.findViewById<ViewPager>(R.id.vp_quote_main)?.run {
            setCurrentItem(currentPosition)
        }
    }

    override fun isCustomStatusBar() = true

    /**
     * Checking the button fires the group's listener, which calls setCurrentItem again with the
     * page that was just selected.
     */
    override fun onPageSelected(position: Int) {
        currentPosition = position
        requireView().findViewById<OptionalTitleBar>(R.id.title_bar)
            .run {
                (topRadioGroup.getChildAt(currentPosition) as RadioButton).isChecked = true
            }
    }

    /**
     * The listener is attached before the initial check, so checking the button at currentPosition
     * also moves the pager to the matching page.
     */
    private fun bindTitleBar() {
        requireView().findViewById<OptionalTitleBar>(R.id.title_bar).run {
            // The optional tab shows the first page, any other tab the second
            topRadioGroup.setOnCheckedChangeListener { group, checkedId ->
                requireView().findViewById<ViewPager>(R.id.vp_quote_main)
                    .setCurrentItem(if (checkedId == R.id.rb_optional) 0 else 1)
            }
            (topRadioGroup.getChildAt(currentPosition) as RadioButton).isChecked = true
        }
    }

    private fun initViews() {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
