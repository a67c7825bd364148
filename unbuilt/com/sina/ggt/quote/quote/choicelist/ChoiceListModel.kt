package com.sina.ggt.quote.quote.choicelist

import com.nortevio.mvp.framework.model.BaseModel
import com.lorneza.data.Stock
import com.lorneza.data.type.MarketType
import com.lorneza.data.result.FdResult
import com.lorneza.data.result.JXResult
import com.lorneza.httpprovider.ApiFactory
import rx.android.schedulers.AndroidSchedulers
import rx.Observable

class ChoiceListModel : BaseModel() {

    /**
     * 请求自选列表
     */
    fun getChoiceList(marketType: MarketType): Observable<FdResult<JXResult<Stock>>> {
        // Emissions are moved to the Android main thread so subscribers can update views directly.
        return ApiFactory.getFdzqQuoteApi().getJSelectList(marketType.type)
                .observeOn(AndroidSchedulers.mainThread())
    }

}
