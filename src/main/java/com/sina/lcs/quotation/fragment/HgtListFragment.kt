/*
 * Hosts two HSTQuotelistFragment pages for the HGT and SGT market codes in a tabbed ViewPager,
 * under a header of four balance views. After the views are set up, the presenter is asked for
 * market balances. Its result fills the header through setHeaderView, while the other callbacks
 * switch the shared progress widget. Views are reached through the Kotlin synthetic layout import.
 */
package com.sina.lcs.quotation.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.HgtListDataModel
import com.sina.lcs.quotation.model.HgtListHeaderItem
import com.sina.lcs.quotation.presenter.HgtListPresenter
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.quotation.view.HgtListPageView
import com.sina.licaishi.commonuilib.adapter.CommonPagerAdapter
import kotlinx.android.synthetic.main.lcs_quotation_layout_quote_hgt.*

class HgtListFragment : LazyFragment<HgtListPresenter>(), HgtListPageView {

    private val page_titles: List<String> = listOf("沪股通","深股通")
    // The pages are created when this fragment is constructed, and they pair by index with
    // page_titles.
    private var fragments: List<Fragment> = listOf(buildHSTFragment(HGT),buildHSTFragment(SGT))

    private lateinit var hgtMainPagerAdapter: CommonPagerAdapter

    override fun showError() {
        progress_widget.showError()
    }

    override fun showEmpty() {
        progress_widget.showEmpty()
    }

    override fun showLoading() {
        progress_widget.showProgress()
    }

    override fun setHeaderView(item: HgtListHeaderItem) {
        // Tapping this header view opens the stock detail for a fixed symbol and title.
        hgtView.setData("","沪股通",item.hgt)
        hgtView.setOnClickListener{
            StockDetailNavHelper.startStockDetailActivity(activity, "sh000159", "沪股通")
        }
        sgtView.setData("","深股通",item.gst)
        ggthView.setData("","港股通(沪)",item.ggt)
        ggtsView.setData("","港股通(深)",item.sgt)

        // Content is shown only after all four header views have their data.
        progress_widget.showContent()

    }

    override fun getLayoutResource(): Int {
        return R.layout.lcs_quotation_layout_quote_hgt
    }

    override fun createPresenter(): HgtListPresenter? {
        return HgtListPresenter(HgtListDataModel(),this,this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Called after initView so the pager exists before any presenter callback arrives.
        presenter.getMarketBalance()
    }

    private fun initViewPager() {
        hgtMainPagerAdapter = CommonPagerAdapter(fragmentManager, fragments, page_titles)
        mViewPager.adapter = hgtMainPagerAdapter
        mIndicator.setupWithViewPager(mViewPager)
    }

    fun initView() {
        // childFragmentManager nests the pages inside this fragment, so their lifecycle follows
        // this fragment's.
        hgtMainPagerAdapter = CommonPagerAdapter(childFragmentManager, fragments, page_titles)
        mViewPager.adapter = hgtMainPagerAdapter
        mIndicator.setupWithViewPager(mViewPager)

    }
}
