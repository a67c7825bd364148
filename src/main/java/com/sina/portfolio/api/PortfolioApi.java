/*
 * Wraps five portfolio operations (create, adjust, info, delete and edit) as static calls. Each
 * call builds a URL from the common parameters, sends it through the shared RequestManager, and
 * unwraps the DataWrapper result for a typed VolleyCallback. Only adjustPortfolio posts a form
 * body; the others are GET requests that carry every argument in the query string. A success
 * response with null data is reported as NET_CONNECTION_EMPTY rather than with the server's code
 * and message, and transport errors pass straight through.
 */
package com.sina.portfolio.api;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.sina.portfolio.model.AdjustPortfolioModel;
import com.sina.portfolio.model.CreatePortfolioModel;
import com.sina.portfolio.model.DeletePortfolioModel;
import com.sina.portfolio.model.EditPortfolioModel;
import com.sina.portfolio.model.PortfolioModel;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.FormParams;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;

public class PortfolioApi {
    /**
     * All six string arguments go into the query string, and appendQueryParameter URL-encodes each
     * value, so callers pass free text in title or description without encoding it themselves.
     */
    public static void createPortfolio(final Context context, final String requestTag,
                                       final String title, final String description,
                                       final String g_type, final String type,
                                       final String fund_content, final String match_id,
                                       final VolleyCallback<CreatePortfolioModel> listener) {

        //获取基本参数
        Uri.Builder uriBuilder = com.sina.financefund.api.ApiUtil.getCommonParams(context, Uri.parse("https://trade.example/apiLcs/combCreate").buildUpon());
        uriBuilder.appendQueryParameter("title", title);
        uriBuilder.appendQueryParameter("description", description);
        uriBuilder.appendQueryParameter("g_type", g_type);
        uriBuilder.appendQueryParameter("type", type);
        uriBuilder.appendQueryParameter("fund_content", fund_content);
        uriBuilder.appendQueryParameter("match_id", match_id);

        // mappingInto needs the anonymous TypeToken subclass so that Gson keeps the generic
        // DataWrapper<CreatePortfolioModel> type at runtime. Without it, the data would not
        // deserialize into the model.
        RequestManager.getInstance().newRequest().get().pathUrl(uriBuilder.toString())
                .fromJsonObject().mappingInto(new TypeToken<DataWrapper<CreatePortfolioModel>>() {
        }).execute(requestTag, new RequestCallback<DataWrapper<CreatePortfolioModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<CreatePortfolioModel> dataWrapper) {
                CreatePortfolioModel jsData = dataWrapper.getData();
                if (jsData != null) {
                    listener.onSuccess(jsData);
                } else {
                    // A wrapper with no data becomes the framework's empty-connection error, so by
                    // its code the caller cannot tell it apart from a genuinely empty response.
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                // Framework error codes and messages pass to the listener unchanged.
                listener.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * The trade account and password travel in a POST form body built by FormParams rather than in
     * the URL, while the common parameters still ride on the URL.
     */
    public static void adjustPortfolio(Context context, String requestTag, String com_id, String reason,
                                       String tradeAccount, String tradePassword, String adjustInfo,
                                       final VolleyCallback<AdjustPortfolioModel> listener) {
        Uri.Builder uriBuilder = com.sina.financefund.api.ApiUtil.getCommonParams(context, Uri.parse("https://trade.example/apiLcs/combAdjust").buildUpon());
        // Form keys use the server's names: tradeAccount is sent as tradeacco, tradePassword as
        // tradepassword and adjustInfo as adjust_info.
        FormParams.Builder builder = new FormParams.Builder();
        builder.add("com_id", com_id);
        builder.add("reason", reason);
        builder.add("tradeacco", tradeAccount);
        builder.add("tradepassword", tradePassword);
        builder.add("adjust_info", adjustInfo);

        // post(builder.build()) takes the place of the get() used by the other methods, and the
        // result mapping and callback handling are the same.
        RequestManager.getInstance().newRequest().post(builder.build()).pathUrl(uriBuilder.toString())
                .fromJsonObject().mappingInto(new TypeToken<DataWrapper<AdjustPortfolioModel>>() {
        }).execute(requestTag, new RequestCallback<DataWrapper<AdjustPortfolioModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<AdjustPortfolioModel> dataWrapper) {
                AdjustPortfolioModel jsData = dataWrapper.getData();
                if (jsData != null) {
                    listener.onSuccess(jsData);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Looks up one portfolio by com_id. The result maps into PortfolioModel, and a missing data
     * field is reported as an empty-connection failure.
     */
    public static void getPortfolioInfo(Context context, String requestTag, String com_id,
                                        final VolleyCallback<PortfolioModel> listener) {
        Uri.Builder uriBuilder = com.sina.financefund.api.ApiUtil.getCommonParams(context, Uri.parse("https://trade.example/apiLcs/combFundInfo").buildUpon());
        uriBuilder.appendQueryParameter("com_id", com_id);

        RequestManager.getInstance().newRequest().get().pathUrl(uriBuilder.toString())
                .fromJsonObject().mappingInto(new TypeToken<DataWrapper<PortfolioModel>>() {
        }).execute(requestTag, new RequestCallback<DataWrapper<PortfolioModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<PortfolioModel> dataWrapper) {
                PortfolioModel jsData = dataWrapper.getData();
                if (jsData != null) {
                    listener.onSuccess(jsData);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Deletion is issued as a GET with com_id in the query string, the same shape as the info
     * lookup; only the path and the result type differ.
     */
    public static void deletePortfolio(Context context, String requestTag, String com_id,
                                       final VolleyCallback<DeletePortfolioModel> listener) {
        Uri.Builder uriBuilder = com.sina.financefund.api.ApiUtil.getCommonParams(context, Uri.parse("https://trade.example/apiLcs/combDel").buildUpon());
        uriBuilder.appendQueryParameter("com_id", com_id);

        RequestManager.getInstance().newRequest().get().pathUrl(uriBuilder.toString())
                .fromJsonObject().mappingInto(new TypeToken<DataWrapper<DeletePortfolioModel>>() {
        }).execute(requestTag, new RequestCallback<DataWrapper<DeletePortfolioModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<DeletePortfolioModel> dataWrapper) {
                DeletePortfolioModel jsData = dataWrapper.getData();
                if (jsData != null) {
                    listener.onSuccess(jsData);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Only the description is sent for editing; title and fund content are not included.
     * appendQueryParameter URL-encodes the description.
     */
    public static void editPortfolio(Context context, String requestTag, String com_id, String description,
                                     final VolleyCallback<EditPortfolioModel> listener) {
        Uri.Builder uriBuilder = com.sina.financefund.api.ApiUtil.getCommonParams(context, Uri.parse("https://trade.example/apiLcs/combEdit").buildUpon());
        uriBuilder.appendQueryParameter("com_id", com_id);
        uriBuilder.appendQueryParameter("description", description);

        RequestManager.getInstance().newRequest().get().pathUrl(uriBuilder.toString())
                .fromJsonObject().mappingInto(new TypeToken<DataWrapper<EditPortfolioModel>>() {
        }).execute(requestTag, new RequestCallback<DataWrapper<EditPortfolioModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<EditPortfolioModel> dataWrapper) {
                EditPortfolioModel jsData = dataWrapper.getData();
                if (jsData != null) {
                    listener.onSuccess(jsData);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }
        });
    }
}
