/*
 * Fetches StockModel records from the hs300 endpoint, starting at a caller-supplied date, and
 * passes the parsed list to a VolleyCallback. It follows the same request pattern as FundApi:
 * common parameters from ApiUtil, the singleton RequestManager, and Gson mapping into a
 * DataWrapper.
 */
package com.sina.financefund.api;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.sina.financefund.model.StockModel;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

public class StockApi {
    /**
     * start_date is appended as given after the shared parameters. The request runs under tag, so
     * it can be cancelled together with others sharing that tag.
     */
    public static void getHs300(Context context, String tag, String start_date, final VolleyCallback<List<StockModel>> listener) {
        Uri.Builder builder = ApiUtil.getCommonParams(context, Uri.parse("https://trade.xincai.com/apiLcs/hs300").buildUpon());
        builder.appendQueryParameter("start_date", start_date);

        RequestManager.getInstance().newRequest().get().pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<List<StockModel>>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<List<StockModel>>>() {
            @Override
            public void onRequestSuccess(DataWrapper<List<StockModel>> wrapper) {
                List<StockModel> list = wrapper.getData();

                // A null list becomes a failure with the NET_CONNECTION_EMPTY code and
                // description, while an empty list is still passed to onSuccess. Transport errors
                // keep their own code and message.
                if (list != null) {
                    listener.onSuccess(list);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }
}
