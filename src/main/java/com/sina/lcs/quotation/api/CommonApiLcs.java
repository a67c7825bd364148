package com.sina.lcs.quotation.api;

import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.model.BSAuth;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MGroupStocksModel;
import com.sina.lcs.quotation.model.StockAddModel;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user's stock groups on the app server (Domain.APP), as the older quote screens call them:
 * RxJava 1 observables of the FdResult envelope, each request carrying the host's request headers.
 */
public interface CommonApiLcs {

    /** Adds the comma-separated symbols to the group. */
    @GET("addStock")
    Observable<FdResult<StockAddModel>> addStock(@HeaderMap Map<String, String> headers,
            @Query("group_id") String groupId, @Query("symbols") String symbols);

    /** Removes the symbols from the group ("-1": from every group). */
    @GET("deleteStock")
    Observable<FdResult<Object>> deleteStock(@HeaderMap Map<String, String> headers,
            @Query("group_id") String groupId, @Query("symbols") String symbols);

    /** The stocks of a group newer than the version the caller last saw ("-1": all of them). */
    @GET("getStockList")
    Observable<FdResult<MGroupStocksModel>> getStockList(@HeaderMap Map<String, String> headers,
            @Query("group_id") String groupId, @Query("version") String version);

    /** Puts the stock into the listed groups (comma-separated group ids). */
    @GET("changeStockGroup")
    Observable<FdResult<Object>> changeStockGroup(@HeaderMap Map<String, String> headers,
            @Query("symbol") String symbol, @Query("group_ids") String groupIds);

    /** Pins the stock to the top of the group. */
    @GET("setTopStock")
    Observable<FdResult<MGroupStocksModel>> setTopStock(@HeaderMap Map<String, String> headers,
            @Query("group_id") String groupId, @Query("symbol") String symbol);

    /** Whether the user may use the stock-picking (niugu) features: data.is_auth 1. */
    @GET("niuGuAuth")
    Observable<FdResult<BSAuth>> niuGuAuth(@HeaderMap Map<String, String> headers);

    /** Drops the stocks kept for the device before login. */
    @GET("deleteUnloginStockList")
    Observable<FdResult<Object>> deleteUnloginStockList(@HeaderMap Map<String, String> headers);

    /** Moves the comma-separated symbols from one group to another. */
    @GET("moveStock")
    Observable<FdResult<Object>> moveStock(@HeaderMap Map<String, String> headers,
            @Query("from_group_id") String fromGroupId, @Query("to_group_id") String toGroupId,
            @Query("symbols") String symbols);

    /** Creates a group; the answer lists all the user's groups. */
    @GET("addStockGroup")
    Observable<FdResult<List<MGroupModel>>> addStockGroup(@HeaderMap Map<String, String> headers,
            @Query("group_name") String groupName);

    /** Saves the group's order: the comma-separated symbols as listed. */
    @GET("syncStockList")
    Observable<FdResult<Object>> syncStockList(@HeaderMap Map<String, String> headers,
            @Query("group_id") String groupId, @Query("symbols") String symbols);
}
