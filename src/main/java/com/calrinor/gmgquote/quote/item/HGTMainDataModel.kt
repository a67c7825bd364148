/*
 * Fetches market balance data as an Observable from the API that NetApiFactory.getHstApi returns,
 * moving emissions to the Android main thread so subscribers can update views directly.
 */
package com.calrinor.gmgquote.quote.item

import com.nortevio.mvp.framework.model.BaseModel
import com.calrinor.gmgquote.net.NetApiFactory
import com.calrinor.gmgquote.net.ResponseResult

import rx.android.schedulers.AndroidSchedulers
import rx.Observable

class HGTMainDataModel : BaseModel() {
    fun requsetMarketBalance(): Observable<ResponseResult<HGTMainHeaderItem>>? {
        return NetApiFactory.getHstApi().marketBalance.observeOn(AndroidSchedulers.mainThread())
    }

}
