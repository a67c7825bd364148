/*
 * Sends the quotation login request and three kinds of history quotation queries over HTTP through
 * the shared RequestManager, and turns the parsed JSON results into HttpCallback calls. init runs
 * only initAuth, which posts the org code, token and app details as a form with the common header
 * and only logs the reply. Each history method builds a GET URL from query parameters, maps the
 * JSON into HistKlineResult or HistMinResult, and passes the list inside to listener.onSuccess.
 * Request errors reach listener.onFailure with the code and message unchanged.
 */
package com.sina.lcs.lcs_quote_service.socket.api;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sina.lcs.lcs_quote_service.Logger;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.lcs_quote_service.model.HistKlineResult;
import com.sina.lcs.lcs_quote_service.model.HistMinResult;
import com.sina.lcs.lcs_quote_service.model.RspHistoryQuotationData;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.FormParams;
import com.pelrezo.framework.network.volley.RequestHeader;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class QuoHttpApi {

    /**
     * Built once when the class loads; only initAuth attaches it, so the history GET requests go
     * out without these headers.
     */
    private static RequestHeader mCommonHeader = new RequestHeader.Builder()
            .add("OrgCode", "YOUR_ORG_CODE")
            .add("Token", "YOUR_QUOTE_TOKEN")
            .build();

    private static QuoHttpApi instance;

    /**
     * Does nothing beyond initAuth, so calling either has the same effect.
     */
    public static void init() {
        initAuth();
    }

    /**
     * The form repeats the OrgCode and Token values from the common header. The reply is read as a
     * raw JSON string and only logged; nothing is stored or returned, so a caller learns nothing
     * about whether login succeeded.
     */
    public static void initAuth() {
        final Uri.Builder builder = Uri.parse("https://qas.quote.example/api/v30/login").buildUpon();
        FormParams params = new FormParams.Builder()
                .add("OrgCode", "YOUR_ORG_CODE")
                .add("Token", "YOUR_QUOTE_TOKEN")
                .add("AppName", "demoapp")
                .add("AppVer", "V4.4.2")
                .add("AppType", "android")
                .add("Tag", "initAuth1558")
                .build();
        RequestManager.getInstance().newRequest()
                .headers(mCommonHeader).post(params)
                .pathUrl(builder.toString())
                .fromJSONString()
                .execute("initAuth", new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String o) {
                        Logger.d("QuoHttpApi", "=======onRequestSuccess=================" + o);
                    }

                    @Override
                    public void onRequestError(int errCode, String errMsg) {
                        Logger.d("QuoHttpApi", "=========onRequestError(" + errCode + ", " + errMsg + ")");
                    }
                });
    }

    /**
     * Market and instrument go into the URL as given, while the other two history methods
     * upper-case them. The numeric arguments are written as decimal text, so a limit of 200
     * becomes limit=200.
     */
    public static void requestKline(String market, String instrument, String period, long startTime, long endTime, long limit, final HttpCallback<List<RspHistoryQuotationData>> listener) {
        final Uri.Builder builder = Uri.parse("http://history.quote2.market.example/v1/http").buildUpon();
        builder.appendQueryParameter("market", market);
        builder.appendQueryParameter("inst", instrument);
        // Stock.isTD decides the service type: KLINE when it returns true for the market, KLINEB
        // otherwise.
        builder.appendQueryParameter("servicetype", Stock.isTD(market)?"KLINE":"KLINEB");
        builder.appendQueryParameter("resptype", "JSON");
        builder.appendQueryParameter("period", period);
        builder.appendQueryParameter("starttime", String.valueOf(startTime));
        builder.appendQueryParameter("endtime", String.valueOf(endTime));
        builder.appendQueryParameter("limit", String.valueOf(limit));
        builder.build();
        RequestManager.getInstance().newRequest()
                .get()
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<HistKlineResult>(){})
                .execute("requestKline", new RequestCallback<HistKlineResult>() {
                    @Override
                    public void onRequestSuccess(HistKlineResult data) {
                        // An exception thrown inside listener.onSuccess is not caught here, so one
                        // listener never gets onSuccess and then onFailure.
                        List<RspHistoryQuotationData> result;
                        try{
                            // A null result or a null KlineData becomes an empty list, so on
                            // success this method's listener never receives null, unlike
                            // requestKlineHSorUSorHK.
                            if (data != null && data.KlineData != null){
                                result = data.KlineData;
                            }else{
                                result = new ArrayList<RspHistoryQuotationData>();
                            }
                        }catch(Exception e){
                            // Any exception while picking the list is reported as the connection
                            // error code and description, and the return keeps onSuccess from also
                            // being called.
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                            return;
                        }
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onRequestError(int errCode, String errMsg) {
                        // Errors from RequestManager are passed on unchanged.
                        listener.onFailure(errCode, errMsg);
                    }
                });
    }

    /**
     * Sends the same query as requestKline to a different host, upper-casing market and instrument
     * first, so "hk" goes out as HK. Both must be non-null, since toUpperCase is called on them
     * before any request is made.
     */
    public static void requestKlineHSorUSorHK(String market, String instrument, String period, long startTime, long endTime, long limit, final HttpCallback<List<RspHistoryQuotationData>> listener) {
        final Uri.Builder builder = Uri.parse("https://history.quote.example/v1/http").buildUpon();
        builder.appendQueryParameter("market", market.toUpperCase());
        builder.appendQueryParameter("inst", instrument.toUpperCase());
        builder.appendQueryParameter("servicetype", Stock.isTD(market) ? "KLINE" : "KLINEB");
        builder.appendQueryParameter("resptype", "JSON");
        builder.appendQueryParameter("period", period);
        builder.appendQueryParameter("starttime", String.valueOf(startTime));
        builder.appendQueryParameter("endtime", String.valueOf(endTime));
        builder.appendQueryParameter("limit", String.valueOf(limit));
        builder.build();
        RequestManager.getInstance().newRequest()
                .get()
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<HistKlineResult>(){})
                .execute("requestKline", new RequestCallback<HistKlineResult>() {
                    @Override
                    public void onRequestSuccess(HistKlineResult data) {
                        // Passes null, not an empty list, when the response or its KlineData is
                        // null, so the listener must handle a null list.
                        listener.onSuccess(data==null?null:data.KlineData);
                    }

                    @Override
                    public void onRequestError(int errCode, String errMsg) {
                        listener.onFailure(errCode, errMsg);
                    }
                });
    }

    /**
     * 获取多日内的分时数据或统计数据；
     * @param market            市场
     * @param instrument        标的
     * @param serviceType       MIN：分时数据；STATISTICS：统计数据；
     * @param startTime         开始时间戳
     * @param endTime           截至时间戳
     * @param limit             条数
     * @param listener          回调listener
     */
    public static void requestMultiDayMinData(String market, String instrument, final String serviceType, long startTime, long endTime, long limit, final HttpCallback<List<RspHistoryQuotationData>> listener) {
        // This v2 query sends no period parameter; serviceType is placed in the URL as passed and
        // also picks which list is returned on success.
        final Uri.Builder builder = Uri.parse("https://history.quote.example/v2/http").buildUpon();
        builder.appendQueryParameter("market", market.toUpperCase());
        builder.appendQueryParameter("inst", instrument.toUpperCase());
        builder.appendQueryParameter("servicetype", serviceType);
        builder.appendQueryParameter("resptype", "JSON");
        builder.appendQueryParameter("starttime", String.valueOf(startTime));
        builder.appendQueryParameter("endtime", String.valueOf(endTime));
        builder.appendQueryParameter("limit", String.valueOf(limit));
        builder.build();

        RequestManager.getInstance().newRequest()
                .get()
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<HistMinResult>(){})
                .execute("requestKline", new RequestCallback<HistMinResult>() {
                    @Override
                    public void onRequestSuccess(HistMinResult data) {

                        // With a null listener the result is dropped on success.
                        if (null != listener) {
                            // TextUtils.equals is case-sensitive, so "min" matches neither branch
                            // and the listener gets onSuccess(null) even when data arrived; a null
                            // serviceType falls through the same way.
                            if (TextUtils.equals(serviceType, "MIN")) {
                                listener.onSuccess(null == data ? null : data.MinData);
                            } else if (TextUtils.equals(serviceType, "STATISTICS")) {
                                listener.onSuccess(null == data ? null : data.StatisticsData);
                            } else {
                                listener.onSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onRequestError(int errCode, String errMsg) {
                        listener.onFailure(errCode, errMsg);
                    }
                });
    }
}
