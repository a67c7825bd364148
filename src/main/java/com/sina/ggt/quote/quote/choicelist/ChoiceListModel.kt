/*
 * Requests the watch list for one market by passing the market type's value to the quote API, and
 * delivers the responses on the Android main thread so callers can touch views directly.
 */
package com.sina.ggt.quote.quote.choicelist

import com.nortevio.mvp.framework.model.BaseModel
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.model.MarketType
import com.sina.lcs.lcs_quote_service.model.FdResult
import com.lorneza.data.result.JXResult
import com.lorneza.httpprovider.ApiFactory
import rx.android.schedulers.AndroidSchedulers
import rx.Observable

class ChoiceListModel : BaseModel() {

    /**
     * 请求自选列表
     */
    fun getChoiceList(marketType: MarketType): Observable<FdResult<JXResult<Stock>>> {
        // Only the delivery thread is switched here; no subscribeOn is applied, so where the
        // request itself runs depends on the API's own scheduling.
        return ApiFactory.getFdzqQuoteApi().getJSelectList(marketType.type)
                .observeOn(AndroidSchedulers.mainThread())
    }

}
