/*
 * Fetches the market balance header data over HTTP with the common request headers. The work runs
 * on the IO scheduler and results arrive on the Android main thread.
 */
package com.sina.lcs.quotation.model

import com.sina.lcs.lcs_quote_service.model.FdResult
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.mvp.BaseModel
import com.sina.lcs.quotation.util.LpHttpUtil
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

class HgtListDataModel : BaseModel(),Serializable{
    /**
     * Returns the FdResult wrapper as received; callers unwrap the HgtListHeaderItem themselves.
     */
    fun requsetMarketBalance():Observable<FdResult<HgtListHeaderItem>>{
        return   RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APIC1).getMarketBalance(LpHttpUtil.getLcsRequestHeader())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
