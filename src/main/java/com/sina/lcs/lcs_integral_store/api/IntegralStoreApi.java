package com.sina.lcs.lcs_integral_store.api;

import androidx.lifecycle.LifecycleOwner;

import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper;
import com.sina.lcs.lcs_integral_store.model.MallModel;
import com.sina.lcs.lcs_integral_store.model.RichListDetailModel;
import com.sina.lcs.lcs_integral_store.model.RichListExchangeModel;

import java.util.HashMap;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import sina.com.cn.courseplugin.channnel.model.NDataWrapper;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Requests of the coin store. Each reply body is read whole into its model and reaches the
 * callback on the main thread while the owner lives; a failed request reaches onFailure.
 */
public class IntegralStoreApi {

    interface Service {
        @GET("userFortuneDetails")
        Observable<RichListDetailModel> userFortuneDetails(@QueryMap HashMap<String, String> common,
                                                                      @Query("uf_id") String ufId, @Query("page") int page);

        @GET("userFortuneExchange")
        Observable<RichListExchangeModel> userFortuneExchange(@QueryMap HashMap<String, String> common,
                                                                         @Query("uf_id") String ufId, @Query("page") int page);

        @FormUrlEncoded
        @POST("getMallData")
        Observable<MallModel> mallData(@QueryMap HashMap<String, String> common, @Query("page") String page,
                                       @Query("uf_id") String ufId, @Field("showDataType") String showDataType);

        @FormUrlEncoded
        @POST("getMallData")
        Observable<NDataWrapper<MallModel>> getMallDataWithLogin(@QueryMap HashMap<String, String> common,
                                                                 @Query("page") String page, @Query("num") String num,
                                                                 @Field("showDataType") String showDataType);

        @FormUrlEncoded
        @POST("userHitGuess")
        Observable<NDataWrapper<Object>> userHitGuess(@QueryMap HashMap<String, String> common, @Field("gid") String gid,
                                                      @Field("score") String score, @Field("guess_type") String guessType);
    }

    private static Service service() {
        return RetrofitUtil.getApiServer(Service.class, Domain.APP);
    }

    private static HashMap<String, String> commonParams() {
        HashMap<String, String> params = null;
        if (LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService() != null) {
            params = LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().getCommenParams();
        }
        return params == null ? new HashMap<>() : params;
    }

    /**
     * The coin records of user ufId, page by page from 1.
     */
    public static void getUserFortuneDetails(LifecycleOwner owner, String ufId, int page, String tag,
                                             HttpCallback<RichListDetailModel> callback) {
        load(owner, service().userFortuneDetails(commonParams(), ufId, page), callback);
    }

    /**
     * The gift exchanges of user ufId, page by page from 1.
     */
    public static void getUserFortuneExchange(LifecycleOwner owner, String ufId, int page, String tag,
                                              HttpCallback<RichListExchangeModel> callback) {
        load(owner, service().userFortuneExchange(commonParams(), ufId, page), callback);
    }

    /**
     * The mall's data for the user (with the user's coin balance); showDataType picks the parts the
     * page shows. A null argument is left out of the request.
     */
    public static void getMallData(LifecycleOwner owner, String page, String ufId, String showDataType,
                                   HttpCallback<MallModel> callback) {
        load(owner, service().mallData(commonParams(), page, ufId, showDataType), callback);
    }

    /**
     * The mall page with the user's coin account and the open guess round; the whole reply
     * (with is_login) reaches the callback.
     */
    public static void getMallDataWithLogin(LifecycleOwner owner, String page, String num, String showDataType,
                                            HttpCallback<NDataWrapper<MallModel>> callback) {
        load(owner, service().getMallDataWithLogin(commonParams(), page, num, showDataType), callback);
    }

    /**
     * Stakes score coins on guess gid; guessType "1" is up, "2" is down. A reply with an error code
     * reaches onFailure with the server's message.
     */
    public static void userHitGuess(LifecycleOwner owner, String gid, String score, String guessType,
                                    HttpCallback<String> callback) {
        load(owner, service().userHitGuess(commonParams(), gid, score, guessType), new HttpCallback<NDataWrapper<Object>>() {
            @Override
            public void onSuccess(NDataWrapper<Object> reply) {
                if (reply != null && reply.isSuccessful()) {
                    callback.onSuccess(reply.getMsg());
                } else {
                    callback.onFailure(reply == null ? -1 : reply.errorCode(), reply == null ? "" : reply.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                callback.onFailure(code, reason);
            }
        });
    }

    private static <T> void load(LifecycleOwner owner, Observable<T> request, HttpCallback<T> callback) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(callback::onSuccess, e -> callback.onFailure(-1, e.getMessage()));
    }
}
