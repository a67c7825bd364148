/*
 * Declares the common server endpoints as a Retrofit interface: Retrofit generates the
 * implementation, and each method builds one HTTP request that runs only when its Observable is
 * subscribed. Methods typed with DataWrapper have their body parsed by the configured converter
 * into the wrapper and its payload. Methods typed with ResponseBody hand the raw body to the
 * caller to parse. The query map carries the common parameters next to the named ones: GET calls
 * put everything in the URL, while the two form POSTs put their @Field values in the body and keep
 * the map in the query string.
 */
package cn.bravelix.perofficial.api;

import cn.bravelix.perofficial.model.AppUiConfigModel;
import cn.bravelix.perofficial.model.ChargeIndexModel;
import cn.bravelix.perofficial.model.FamouseDataModel;
import cn.bravelix.perofficial.model.InvertConsultLiveModel;
import cn.bravelix.perofficial.model.LivePlannerModel;
import cn.bravelix.perofficial.model.MSearchAllData;
import cn.bravelix.perofficial.model.MsgModel;
import cn.bravelix.perofficial.model.SearchFocusModel;
import cn.bravelix.perofficial.model.SearchViewpointModel;
import cn.bravelix.perofficial.model.StockDeleteCallBackModel;
import cn.bravelix.perofficial.model.StockFindFromNumberModel;
import cn.bravelix.perofficial.model.VersionModel;
import cn.bravelix.perofficial.ui.activity.live.beans.FirstRechargeBean;

import com.alibaba.fastjson.JSONObject;
import com.pelrezo.framework.network.DataWrapper;
import com.sina.lcs.aquote.home.model.SearchResultData;
import com.sina.licaishilibrary.model.VMUserModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The common endpoints that CommenApi calls: suggestions, the api token, search, client guides,
 * the push binding, app config and version, messages, orders and recharges. Paths are relative to
 * the Domain each call names; the common parameters go in the query map.
 */
public interface CommonApiService {

    /**
     * The three suggest calls send only the key, without the common parameters, and return the raw
     * body for the caller to parse; Retrofit leaves out a query parameter whose value is null.
     */
    @GET("suggestA")
    Observable<ResponseBody> getSuggestAData(@Query("key") String key);

    @GET("suggestF")
    Observable<ResponseBody> getSuggestFData(@Query("key") String key);

    @GET("suggestSF")
    Observable<ResponseBody> getSuggestSFData(@Query("key") String key);

    /**
     * The device id goes as its own query parameter next to the common ones; the raw body is
     * returned, so the caller reads the token out of it.
     */
    @GET("getToken")
    Observable<ResponseBody> getToken(@QueryMap Map<String, String> params, @Query("device_id") String deviceId);

    /**
     * The five search calls share one parameter shape: the map, the text q, the sort order, and
     * page and num as strings. They differ only in path and in the model the wrapper is parsed
     * into.
     */
    @GET("search")
    Observable<DataWrapper<SearchResultData>> search(@QueryMap Map<String, String> params, @Query("q") String q, @Query("sort") String sort,
                                                     @Query("page") String page, @Query("num") String num);

    @GET("searchAll")
    Observable<DataWrapper<MSearchAllData>> searchAll(@QueryMap Map<String, String> params, @Query("q") String q, @Query("sort") String sort,
                                                      @Query("page") String page, @Query("num") String num);

    @GET("searchPlanner")
    Observable<DataWrapper<VMUserModel>> searchMuser(@QueryMap Map<String, String> params, @Query("q") String q, @Query("sort") String sort,
                                                     @Query("page") String page, @Query("num") String num);

    @GET("searchView")
    Observable<DataWrapper<SearchViewpointModel>> searchViewpoint(@QueryMap Map<String, String> params, @Query("q") String q, @Query("sort") String sort,
                                                                  @Query("page") String page, @Query("num") String num);

    @GET("searchNews")
    Observable<DataWrapper<SearchFocusModel>> searchFocus(@QueryMap Map<String, String> params, @Query("q") String q, @Query("sort") String sort,
                                                          @Query("page") String page, @Query("num") String num);

    /**
     * Retrofit rejects a null key or a null value in a query map, so the common map must hold only
     * set values.
     */
    @GET("famousTeacher")
    Observable<DataWrapper<FamouseDataModel>> getFamouseTeacher(@Query("type") String type, @QueryMap Map<String, String> params);

    @GET("chargeList")
    Observable<DataWrapper<ChargeIndexModel>> getChargeList(@QueryMap Map<String, String> params);

    @GET("isFirstRecharge")
    Observable<DataWrapper<FirstRechargeBean>> getIsFirstRecharge(@QueryMap Map<String, String> params);

    /**
     * pay_id and amount go form-encoded in the body, while the common map stays in the URL query.
     */
    @FormUrlEncoded
    @POST("recharge")
    Observable<DataWrapper<JSONObject>> postRecharge(@Field("pay_id") String payId, @Field("amount") String amount, @QueryMap Map<String, String> params);

    /**
     * Both lists page by page and num, and are returned as a generic JSON object, which leaves
     * field access to the caller.
     */
    @GET("userChargeList")
    Observable<DataWrapper<JSONObject>> getUserChargeList(@Query("page") String page, @Query("num") String num, @QueryMap Map<String, String> params);

    @GET("userConsumeList")
    Observable<DataWrapper<JSONObject>> getUserConsumeList(@Query("page") String page, @Query("num") String num, @QueryMap Map<String, String> params);

    @GET("hotStocks")
    Observable<DataWrapper<JSONObject>> getHotStocks(@QueryMap Map<String, String> params);

    /**
     * The payload is a list, so the wrapper's data is parsed as a JSON array of models.
     */
    @GET("invertConsultLive")
    Observable<DataWrapper<List<InvertConsultLiveModel>>> getInvertConsultLive(@Query("type") String type, @Query("label") String label,
                                                                              @QueryMap Map<String, String> params);

    /**
     * Unlike clientGuideSetRead, whose answer is parsed into a wrapper of String, this call
     * returns the raw body for the caller to parse.
     */
    @GET("clientGuide")
    Observable<ResponseBody> getClientGuide(@Query("position") String position, @Query("client") String client,
                                            @Query("version") String version, @QueryMap Map<String, String> params);

    @GET("clientGuideSetRead")
    Observable<DataWrapper<String>> getClientGuideSetRead(@Query("position") String position, @Query("guide_id") String guideId,
                                                          @Query("extra") String extra, @QueryMap Map<String, String> params);

    /**
     * Reports the push type and its cid; the raw response is returned, so the caller judges
     * success.
     */
    @GET("pushConnected")
    Observable<ResponseBody> noticeServicePushConnected(@QueryMap Map<String, String> params, @Query("push_type") String pushType,
                                                        @Query("cid") String cid);

    /**
     * The only call that takes no parameters, so no common map is sent with it.
     */
    @GET("appUiConfig")
    Observable<DataWrapper<AppUiConfigModel>> getAppUiConfig();

    /**
     * The device identifiers, the app id and sign are each sent as a separate query string; a null
     * one is dropped from the URL rather than sent empty.
     */
    @GET("clientVRecord")
    Observable<DataWrapper<Object>> getClientVRecord(@Query("imei") String imei, @Query("android_id") String androidId, @Query("oaid") String oaid,
                                                     @Query("mac") String mac, @Query("appid") String appId, @Query("sign") String sign,
                                                     @QueryMap Map<String, String> params);

    /**
     * Every report field travels in the URL query of this GET, and the answer is parsed into
     * StockDeleteCallBackModel.
     */
    @GET("userReport")
    Observable<DataWrapper<StockDeleteCallBackModel>> userReport(@Query("ed_id") String edId, @Query("mobile") String mobile, @Query("name") String name,
                                                                 @Query("skills_level") String skillsLevel, @Query("remark") String remark,
                                                                 @QueryMap Map<String, String> params);

    @GET("livePlanner")
    Observable<DataWrapper<LivePlannerModel>> getLivePlanner(@QueryMap Map<String, String> params);

    @GET("findStock")
    Observable<DataWrapper<StockFindFromNumberModel>> findStockFromNumber(@Query("symbol") String symbol, @QueryMap Map<String, String> params);

    @GET("appVersion")
    Observable<DataWrapper<VersionModel>> getAppVersion(@QueryMap Map<String, String> params, @Query("version") String version,
                                                        @Query("platform") String platform, @Query("channel") String channel);

    /**
     * Sets the status of one message by its id; the answer's data is a plain string.
     */
    @GET("updateMessageStatus")
    Observable<DataWrapper<String>> updateMessageStatus(@QueryMap Map<String, String> params, @Query("id") String id, @Query("status") String status);

    /**
     * page, num and last_id are sent together with the is_read filter; a null passed for any of
     * them makes Retrofit drop it from the query.
     */
    @GET("messageList")
    Observable<DataWrapper<List<MsgModel>>> getMessageList(@QueryMap Map<String, String> params, @Query("type") String type, @Query("page") String page,
                                                           @Query("num") String num, @Query("is_read") String isRead, @Query("last_id") String lastId,
                                                           @Query("fr") String fr);

    /**
     * The seven order fields, u_token among them, are form-encoded in the body, while the common
     * map stays in the query string; the answer's data is a plain string.
     */
    @FormUrlEncoded
    @POST("createOrders")
    Observable<DataWrapper<String>> createOrders(@QueryMap Map<String, String> params, @Field("ind_id") String indId, @Field("wx_uid") String wxUid,
                                                 @Field("coupon_usable") String couponUsable, @Field("fee") String fee, @Field("article_id") String articleId,
                                                 @Field("fr") String fr, @Field("u_token") String uToken);
}
