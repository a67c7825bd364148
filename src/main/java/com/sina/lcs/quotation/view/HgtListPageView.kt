/*
 * Declares the loading, empty and error states and the header binding that a presenter drives on a
 * list page.
 */
package com.sina.lcs.quotation.view

import com.sina.lcs.quotation.model.HgtListHeaderItem
import com.sina.lcs.quotation.mvp.IView

interface HgtListPageView : IView {

    fun showLoading()

    fun showEmpty()

    fun showError()

    fun setHeaderView(data: HgtListHeaderItem)
}
