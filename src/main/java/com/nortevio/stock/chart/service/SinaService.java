/*
 * Declares Retrofit endpoints on the quotes service for bill lists and trade details, each wrapped
 * in SinaResult.
 */
package com.nortevio.stock.chart.service;

import com.nortevio.stock.chart.model.Bill;
import com.nortevio.stock.chart.model.SinaResult;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SinaService {

    /**
     * num is fixed at 100000. step is the volume threshold that BillService.getBills derives from
     * flow, and it is 0 when flow is zero or below.
     */
    @GET("quotes_service/api/openapi.php/CN_Bill.GetBillList?num=100000")
    Observable<SinaResult<List<Bill>>> getBillList(@Query("symbol") String sinaStockId, @Query("volume") long step);

    @GET("quotes_service/api/openapi.php/CN_Transactions.getCalcTrans?num=40&format=json")
    Observable<SinaResult<HashMap>> getTradeDetail(@Query("symbol") String sinaStockId);

}
