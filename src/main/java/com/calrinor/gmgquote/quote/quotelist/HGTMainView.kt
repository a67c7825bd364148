/*
 * View contract for the header screen, covering the loading, error and header-data states.
 */
package com.calrinor.gmgquote.quote.quotelist

import com.nortevio.mvp.framework.view.BaseView
import com.calrinor.gmgquote.quote.item.HGTMainHeaderItem

interface HGTMainView : BaseView {
    fun showError2()
    fun showLoading()
    fun showHeader(data:HGTMainHeaderItem)
}
