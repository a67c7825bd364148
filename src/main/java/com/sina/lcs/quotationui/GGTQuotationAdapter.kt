/*
 * Builds the paged detail tabs for one stock, each page a WebViewFragment that loads an H5 page
 * chosen by position, with the stock's market and symbol filled in. HS exchange stocks get only
 * the first two pages.
 */
package com.sina.lcs.quotationui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.webview.WebViewFragment
import com.sina.lcs.webview.data.IWebData
import com.sina.lcs.webview.data.WebDataType
import com.sina.lcs.webview.data.WebViewData

class GGTQuotationAdapter(fm: FragmentManager, val stock: Stock) : FragmentPagerAdapter(fm) {
    public val titles = listOf("新闻", "公告", "财务", "资料")
    /**
     * The market is "hk" or "us" for those exchanges and the raw exchange string otherwise;
     * position picks the page path, for example 2 gives the finance page. Any position outside
     * 0..3 gives a null url.
     */
    private fun getWebData(position: Int): IWebData {
        val market = if (stock.isHkExchange) {
            "hk"
        } else if (stock.isUsExchange) {
            "us"
        } else {
            stock.exchange
        }

        val url: String? = when (position) {
            0 -> {
                String.format("https://h5.quote.example/gmg/gmg-app-h5/index.html#/news?market=%s&symbol=%s", market, stock.symbol)
            }
            1 -> {
                String.format("https://h5.quote.example/gmg/gmg-app-h5/index.html#/report?market=%s&symbol=%s", market, stock.symbol)
            }
            2 -> {
                String.format("https://h5.quote.example/gmg/gmg-app-h5/index.html#/finance?market=%s&symbol=%s", market, stock.symbol)
            }
            3 -> {
                String.format("https://h5.quote.example/gmg/gmg-app-h5/index.html#/stock-info?market=%s&symbol=%s", market, stock.symbol)
            }
            else -> {
                null
            }
        }
        return WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(titles[position])
                .canReload(false)
                .build()
    }

    override fun getItem(position: Int): Fragment {
        return WebViewFragment.build(getWebData(position))
    }

    override fun getCount(): Int {
        // HS stocks show the news and announcement pages only; all other stocks show all four
        // titles.
        return if (stock.isHsExchange) 2 else 4
    }

    /**
     * Returns an empty title for every page, even though titles holds one per page.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

}
