/*
 * Declares the callbacks a watch-list screen implements so a presenter can switch it between
 * loading, error, empty and filled states, end a refresh, reset it, and pass a sort type to the
 * pager title bar.
 */
package com.sina.ggt.quote.quote.choicelist

import com.nortevio.mvp.framework.view.BaseView
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.calrinor.gmgquote.quote.quotelist.QuoteSortType

interface ChoiceListView : BaseView {

    fun showLoading()

    fun showError()

    fun showEmpty()

    fun refreshStocks(list: List<Stock>)

    fun finishRefreshing()

    fun resetViewState()

    fun updateViewPageFragmentTitleBarState(quoteSortType: QuoteSortType)

}
