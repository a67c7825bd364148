/*
 * Declares the callbacks a presenter uses to drive a quote list screen: switching loading, error
 * and empty states, refreshing a single stock, a market index, top indexes or the stock list, and
 * passing list data with a refresh flag.
 */
package com.sina.lcs.quotation.view

import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.model.MarketIndexItem
import com.sina.lcs.quotation.model.QuotationListData
import com.sina.lcs.quotation.mvp.IView

interface FHSQuoteListView : IView {

    fun showLoading()

    fun showError()

    fun showEmpty()

    fun resetViewState()

    fun refreshStockQuotation(stock: Stock)

    fun refreshMarketIndex(index: MarketIndexItem)

    fun refreshTopIndexes()

    fun refreshStockList()

    fun showSimapleListData(data: QuotationListData?, isRefresh: Boolean)

    fun isResume(): Boolean
}
