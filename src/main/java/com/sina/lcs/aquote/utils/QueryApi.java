package com.sina.lcs.aquote.utils;

import android.content.Context;

import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.licaishi.mock_trade.api.StockApi;
import com.sina.licaishi.mock_trade.model.MAccountData;

import java.util.List;

/**
 * Quote lookups for list rows: the simple quotes (price, rise rate) of a few symbols, through the
 * quote request of StockApi.
 */
public final class QueryApi {

    private QueryApi() {
    }

    public interface DataListener<T> {
        void onSuccess(T t);

        void onFailure(int code, String msg);
    }

    /**
     * Answers the quotes of the given symbols in their order; null or empty symbols ask nothing.
     */
    public static void queryQuotes(Context context, List<String> symbols,
                                   final DataListener<List<MAccountData.HoldInfoBean>> listener) {
        StockApi.queryQuotes(context, symbols, new HttpCallback<List<MAccountData.HoldInfoBean>>() {
            @Override
            public void onSuccess(List<MAccountData.HoldInfoBean> list) {
                if (listener != null) {
                    listener.onSuccess(list);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }
}
