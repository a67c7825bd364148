/*
 * Declares what a presenter can ask of a sortable stock list detail screen: switching states,
 * replacing the stock list, ending a pull refresh, live updates and setting the sort arrows from a
 * QuoteSortType.
 */
package com.sina.lcs.quotation.view

import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.mvp.IView
import com.sina.lcs.quotation.util.QuoteSortType

interface FhsQuoteListDetailView : IView {

    fun showProgress()

    fun showError()

    fun showEmpty()

    fun showContent()

    fun resetViewState()

    fun refreshStockList(stocks: List<Stock>?)

    fun finishRefreshing()

    fun dynamicUpdate()

    /**
     * 更新排序箭头状态
     */
    fun updateViewPageFragmentTitleBarState(sortType: QuoteSortType)

}
