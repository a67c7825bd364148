/*
 * Supplies the ViewPager2 pages of one stock's detail screen, where titles sets both the page
 * count and which fragment each position gets. The init block picks four tabs when the stock's
 * market code maps to QuotationType.INDIVIDUAL and two otherwise. createFragment then maps each
 * title string to a fragment and passes the symbol either as BundleHelper arguments or inside a
 * web page address.
 */
package com.sina.lcs.quotation.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.nortevio.stock.chart.model.QuotationType
import com.sina.lcs.quotation.fragment.BaseWebViewFragmentCreator
import com.sina.lcs.quotation.fragment.ProductAnnouncementFragment
import com.sina.lcs.quotation.fragment.ProductAnnouncementV2Fragment
import com.sina.lcs.quotation.fragment.ProductFundsFragment
import com.sina.lcs.quotation.fragment.ProductNewsFragment
import com.sina.lcs.quotation.util.BundleHelper
import com.sina.lcs.stock_chart.util.QuoteUtil

class HsQuotationAdapter(activity: FragmentActivity, val stock: Stock) :
    FragmentStateAdapter(activity) {

    var isAStock = false

    /**
     * Always replaced in init, so the pager only ever gets one of the two lists chosen there.
     */
    var titles = listOf("资讯", "观点")

    init {
        // True only when QuoteUtil maps the stock's market code to INDIVIDUAL; this picks the tab
        // set and, below, the announcement fragment.
        isAStock = QuoteUtil.getQuotationType(stock.getMarketCode()) == QuotationType.INDIVIDUAL
        titles =
            if (isAStock) listOf("亮点", "资金", "研报", "公告") else listOf("资讯", "动态")
    }

    override fun getItemCount(): Int {
        return titles.size
    }

    override fun createFragment(position: Int): Fragment {
        // Pages are matched by title string, so the order of titles is the page order; a title
        // with no branch gets an empty Fragment.
        return when (titles[position]) {
            "资讯" -> ProductNewsFragment().also { fragment ->
                val args = BundleHelper.obtainArg("", "STOCK_SYMBOL", stock.symbol)
                fragment.arguments = args

            }
            "动态" -> {
                (ARouter.getInstance().build("/news/stock/dynamic").navigation() as? Fragment
                    ?: Fragment()).also { fragment ->
                    val args = BundleHelper.obtainArg("", "STOCK_SYMBOL", stock.symbol)
                    fragment.arguments = args
                }
            }
            "资金" -> ProductFundsFragment().also { fragment ->
                val args = BundleHelper.obtainArg("", "STOCK_SYMBOL", stock.symbol)
                fragment.arguments = args
            }
            "公告" -> {
                // "公告" is only put in the list built for isAStock, so the else branch runs only if
                // titles or isAStock is changed from outside.
                if (isAStock) {
                    ProductAnnouncementV2Fragment().also { fragment ->
                        val args = BundleHelper.obtainArg("", "STOCK_SYMBOL", stock.symbol)
                        fragment.arguments = args
                    }
                } else {
                    ProductAnnouncementFragment().also { fragment ->
                        val args = BundleHelper.obtainArg("", "STOCK_SYMBOL", stock.symbol)
                        fragment.arguments = args
                    }
                }
            }
            "研报" -> {
                // The symbol is added to the report page's query, and the second argument of
                // create is true.
                BaseWebViewFragmentCreator.create(
                    "http://h5.stockapp.example/FE_vue_wap/stockRelated.html#/report?symbol=" + stock.symbol,
                    true
                )
            }
            "亮点" -> {
                // The highlights page gets its address and the immediatelyLoadUrl flag through a
                // Bundle set as the fragment's arguments.
                BaseWebViewFragmentCreator.create().also { fragment ->
                    val bundle = Bundle()
                    bundle.putString(
                        "url",
                        "http://h5.stockapp.example/FE_vue_wap/stockRelated.html#/index?symbol=" + stock.symbol
                    )
                    bundle.putBoolean("immediatelyLoadUrl", true);
                    fragment.arguments = bundle

                }
            }
            else -> {
                Fragment()
            }
        }
    }
}
