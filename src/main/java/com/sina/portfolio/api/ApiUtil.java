/*
 * Fetches two lists from the server, a user's portfolio page and a match group list. Each method
 * builds a GET URL on top of the parent class's getCommonParams. The request manager then maps the
 * JSON object into a DataWrapper of the model, and the method unwraps it for the caller's
 * VolleyCallback. The request tag given by the caller is handed to execute unchanged.
 */
package com.sina.portfolio.api;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.sina.portfolio.model.VFundMatchModel;
import com.sina.portfolio.model.VUserPortfolioModel;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;

public class ApiUtil extends com.sina.financefund.api.ApiUtil {

    /**
     * pageNo and perNum are sent as strings under the keys pageno and pernum, so any paging
     * arithmetic stays with the caller. type is passed through unchecked.
     */
    public static void getUserPortfolioData(Context context, String REQUEST_TAG, String type, final String pageNo, String perNum,
                                      final VolleyCallback<VUserPortfolioModel> listener) {
        Uri.Builder uriBuilder = getCommonParams(context, Uri.parse("https://trade.example/apiLcs/combinelist").buildUpon());
        uriBuilder.appendQueryParameter("type", type);
        uriBuilder.appendQueryParameter("pageno", pageNo);
        uriBuilder.appendQueryParameter("pernum", perNum);

        RequestManager.getInstance().newRequest().get().pathUrl(uriBuilder.toString())
                .fromJsonObject().mappingInto(new TypeToken<DataWrapper<VUserPortfolioModel>>() {
        }).execute(REQUEST_TAG, new RequestCallback<DataWrapper<VUserPortfolioModel>>() {

            @Override
            public void onRequestSuccess(DataWrapper<VUserPortfolioModel> dataWrapper) {
                // A null wrapper reaches neither callback, so in that case the listener hears
                // nothing.
                if (dataWrapper != null) {
                    if (dataWrapper.getData() != null) {
                        listener.onSuccess(dataWrapper.getData());
                    } else {
                        // When data is absent, the server's own code and message become the
                        // failure. The code string is parsed with Integer.parseInt, so "1001"
                        // becomes 1001.
                        listener.onFailure(Integer.parseInt(dataWrapper.getCode()), dataWrapper.getMsg());
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }
        });
    }

    public static void getFundMatchData(Context context, String REQUEST_TAG,
                                        final VolleyCallback<VFundMatchModel> listener) {
        // The path is fixed, and no query parameters are added beyond the common ones.
        Uri.Builder uriBuilder = getCommonParams(context, Uri.parse("https://fund.example/competition/2016/apiLcs/grouplist").buildUpon());

        RequestManager.getInstance().newRequest().get().pathUrl(uriBuilder.toString())
                .fromJsonObject().mappingInto(new TypeToken<DataWrapper<VFundMatchModel>>() {
        }).execute(REQUEST_TAG, new RequestCallback<DataWrapper<VFundMatchModel>>() {

            @Override
            public void onRequestSuccess(DataWrapper<VFundMatchModel> dataWrapper) {
                if (dataWrapper != null) {
                    if (dataWrapper.getData() != null) {
                        listener.onSuccess(dataWrapper.getData());
                    } else {
                        listener.onFailure(Integer.parseInt(dataWrapper.getCode()), dataWrapper.getMsg());
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }
        });
    }
}
