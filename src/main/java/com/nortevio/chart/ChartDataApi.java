/*
 * Retrofit declarations for chart data endpoints: kline history, today's kline, rehabilitated
 * kline history, snapshot trade detail, fund detail and index data, each returned as an RxJava
 * Observable.
 */
package com.nortevio.chart;

import com.nortevio.chart.model.GkpRequest;
import com.nortevio.chart.model.GkpResponse;
import com.nortevio.chart.model.QuoteDataList;
import com.prisalio.gbs.quote.model.TradeDetail;
import com.jalroto.javabean.Result;
import com.jalroto.javabean.entity.TradeFunds;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChartDataApi {
  /**
   * `Object` bodies leave the request's shape to the caller and Retrofit's converter.
   */
  @POST("/hishq/queryHisNDayFiveMinKline")
  Observable<QuoteDataList> queryHisNDayKline(@Body Object data);

  @POST("/hishq/queryHisKline")
  Observable<QuoteDataList> getHistoryLineQuotes(@Body Object data);

  @POST("/stockrehabilitation/queryHisKline")
  Observable<QuoteDataList> getHistoryLinesRehabilitation(@Body Object data);

  @POST("/curhq/QueryStockTodayKline")
  Observable<QuoteDataList> getTodayLineQuotes(@Body Object body);

  @POST("/curhq/QuerySnapData")
  Observable<Result<TradeDetail>> getTradeDetail(@Body Object body);

  @POST("/curhq/QueryStockSnapData/")
  Observable<Result<TradeFunds>> queryTradeFundsDetail(@Body Object body);

  @POST("/idxsys/gkpsys/qryindex")
  Observable<GkpResponse> queryGkpDatas(@Body GkpRequest data);
}
