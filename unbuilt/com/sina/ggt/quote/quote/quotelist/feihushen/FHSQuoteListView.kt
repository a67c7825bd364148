/*
 * Declares the screen callbacks for the quote list: loading, error and empty states, list display,
 * in-place list and top-index redraws, market-index updates and a reset when hidden.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen

import com.nortevio.mvp.framework.view.BaseView
import com.calrinor.gmgquote.quote.item.MarketIndexItem
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FHSQuoteListData

interface FHSQuoteListView : BaseView {
    fun showError()
    fun showLoading()
    fun showSimapleListData(t: FHSQuoteListData?, isRefresh: Boolean)
    fun refreshStockList()
    fun refreshTopIndexes()
    fun refreshMarketIndex(marketIndexItem: MarketIndexItem)
    fun showEmpty()
    fun resetViewState()
}
