package com.sina.lcs.quotation.api;

import com.pelrezo.framework.network.DataWrapper;
import com.sina.lcs.quotation.model.MAnnouncement;
import com.sina.lcs.quotation.model.MarketContentModel;
import com.sina.lcs.quotation.model.QuotDetailListBigShotModelRequest;
import com.sina.lcs.quotation.model.StockInfoRelationModel;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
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
     * The market content distribution (the start screen caches it as "bxzj_cache_data"); the code
     * names no path, so the path is the method's own name.
     */
    @GET("marketContentDistribution")
    Observable<DataWrapper<MarketContentModel>> getMarketContentDistribution(@QueryMap Map<String, String> params);
}
