/*
 * Defines the screen operations the detail presenter calls: showing the full list, redrawing after
 * live updates, updating the sort label, and switching between progress, error, empty and content
 * states.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import com.nortevio.mvp.framework.view.BaseView
import com.lorneza.data.Stock
import com.calrinor.gmgquote.quote.quotelist.QuoteSortType

interface FhsQuoteListDetailView : BaseView {
    fun refreshStockList(stocks: List<Stock>?)

    /**
     * Called after a batch of live quote events has changed the stocks already shown.
     */
    fun dynamicUpdate()

    fun updateViewPageFragmentTitleBarState(quoteSortType: QuoteSortType)

    fun resetViewState()

    fun finishRefreshing()
    fun showProgress()
    fun showError()
    fun showEmpty()
    fun showContent()
}
