/*
 * Supplies the ViewPager2 pages for a Hong Kong or US stock. The tab titles are fixed once in
 * init, based on whether the stock's market code maps to an index. createFragment turns each title
 * into its page: news and announcements use native fragments, and finance uses a web page for the
 * symbol.
 */
package com.sina.lcs.quotation.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.sina.lcs.lcs_quote_service.fd.Stock
import com.nortevio.stock.chart.model.QuotationType
import com.sina.lcs.quotation.fragment.NewsWebViewFragment
import com.sina.lcs.quotation.fragment.ProductGGNewsFragment
import com.sina.lcs.quotation.fragment.ProductGmgNewsFragment
import com.sina.lcs.stock_chart.util.QuoteUtil

//港美股行情
class GmgQuotationAdapter(activity: FragmentActivity, val stock: Stock) :
    FragmentStateAdapter(activity) {
    private var isIndex = false
    var titles = listOf<String>()

    init {
        isIndex = QuoteUtil.getQuotationType(stock.marketCode) ==
                QuotationType.INDEX
        // For an index, pass "资讯" only, giving one page; other stocks get three pages.
        titles = if (isIndex) {
            listOf("资讯")
        } else {
            listOf("资讯", "公告", "财务")
        }
    }

    override fun getItemCount(): Int {
        return titles.size
    }

    override fun createFragment(position: Int): Fragment {
        val title = titles[position]
        // Pages are picked by title text, so these strings must match the ones in init; an
        // unmatched title gives a blank Fragment.
        return when (title) {
            "资讯" -> {
                // For an index, the news page gets only the symbol, under the "STOCK_SYMBOL"
                // argument key. Other stocks use build with type 0, and announcements use type 1.
                if (isIndex) ProductGGNewsFragment().apply {
                    val bu = Bundle()
                    bu.putString("STOCK_SYMBOL", stock.symbol)
                    arguments = bu
                } else ProductGmgNewsFragment.build(stock.market, stock.symbol, 0)
            }
            "公告" -> ProductGmgNewsFragment.build(stock.market, stock.symbol, 1)
            "财务" -> {
                val format =
                    "https://niu.quote-host.example/FE_vue_wap/stockRelated.html#/finance_HKUS?symbol=%s"
                // The symbol replaces the single %s in the query string.
                val url = String.format(format, stock.symbol)
                return NewsWebViewFragment.build(url)
            }
            else -> Fragment()
        }
    }
}
