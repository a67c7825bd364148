package com.calrinor.gmgquote.quote.item

import com.nortevio.mvp.framework.model.BaseModel
import com.calrinor.gmgquote.net.NetApiFactory
import com.calrinor.gmgquote.net.ResponseResult

import rx.android.schedulers.AndroidSchedulers
import rx.d_2

class HGTMainDataModel : BaseModel() {
    fun requsetMarketBalance(): d_2<ResponseResult<HGTMainHeaderItem>>? {
        // Results arrive on the Android main thread, so subscribers can update views directly.
        return NetApiFactory.getHstApi().marketBalance.observeOn(AndroidSchedulers.mainThread())
    }

}
