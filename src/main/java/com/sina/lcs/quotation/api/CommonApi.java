package com.sina.lcs.quotation.api;

import com.pelrezo.framework.network.DataWrapper;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.model.AskSwitchModel;
import com.sina.lcs.quotation.model.MAnnouncement;
import com.sina.lcs.quotation.model.QuotDetailListBigShotModelRequest;
import com.sina.lcs.quotation.model.MStockScore;
import com.sina.lcs.quotation.model.StockInfoRelationModel;
import com.sina.lcs.quotation.model.StockTradeInfo;
import com.sina.lcs.quotation.model.StockTradeInfoRequest;
import com.sina.lcs.stock_chart.model.DayKSignalModel;

import java.util.List;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Quote-area requests, each resolved against the base URL of the Domain the caller picks.
 */
public interface CommonApi {

    /**
     * Latest content about a stock, paged by the min_id of the last item of the previous page.
     */
    @GET("symbolRecentContentList")
    Observable<DataWrapper<QuotDetailListBigShotModelRequest>> getSymbolRecentContentList(
            @QueryMap Map<String, String> params, @Query("symbol") String symbol, @Query("min_id") String minId);

    /**
     * Hottest content about a stock, paged by the three cursors of the previous page.
     */
    @GET("symbolHotContentList")
    Observable<DataWrapper<QuotDetailListBigShotModelRequest>> getSymbolHotContentList(
            @QueryMap Map<String, String> params, @Query("symbol") String symbol,
            @Query("min_hot_id") String minHotId, @Query("min_top_id") String minTopId,
            @Query("min_outer_hot_id") String minOuterHotId);

    /**
     * The hot rank of a stock and the content related to it.
     */
    @GET("stockInfoRelation")
    Observable<DataWrapper<StockInfoRelationModel>> getStockInfoRelation(
            @QueryMap Map<String, String> params, @Query("symbol") String symbol);

    /**
     * One page of a stock's announcements of one category, with the list of categories.
     */
    @GET("stockAnnouncementList")
    Observable<DataWrapper<MAnnouncement>> getAnnouncement(
            @Query("symbol") String symbol, @Query("category_id") String categoryId,
            @Query("page") int page, @Query("num") int num);

    /**
     * The diagnosis scores of the stocks, symbols comma-separated.
     */
    @GET("scoreSymbol2")
    Observable<FdResult<List<MStockScore>>> getScoreSymbol2(@Query("symbol") String symbols);

    /**
     * A stock's day-K signals (long/short signals, miracle band, trend, waves) and its guidance tip.
     */
    @GET("stockInfoSignal")
    Observable<FdResult<DayKSignalModel>> reqStockInfoSignal(@Query("symbol") String symbol);

    /**
     * Tells the server that the user closed the stock's guidance tip.
     */
    @GET("closeGuidance")
    Observable<FdResult> requestCloseGuidance(@Query("symbol") String symbol);

    /**
     * A stock's trading info (trading day, trading times); the request is the JSON body.
     */
    @POST("quotebase/queryBaseInfo")
    Observable<FdResult<StockTradeInfo>> queryStockTradeInfo(@Body StockTradeInfoRequest request);

    /**
     * Whether asking a planner about a stock is open.
     */
    @GET("askSwitch")
    Observable<FdResult<AskSwitchModel>> getAsk_Switch();
}
