/*
 * Wraps three silk bag endpoints behind callback methods. Each builds its URL from the module's
 * base URL plus an endpoint name, adds the common parameters and its own query values, sends it
 * through RequestManager.getInstance() with the common headers, and maps the JSON object into a
 * DataWrapper of the expected type. The wrapper is then unwrapped: a non-null data field goes to
 * the caller's success method, a null one becomes an error with the NET_CONNECTION_EMPTY code and
 * description, and request errors pass through with their own code and message.
 */
package com.sina.licaishi_tips_lib.api;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.sina.licaishi_tips_lib.model.LcsTipsModel;
import com.sina.licaishi_tips_lib.model.LcsViewPointModel;
import com.sina.licaishi_tips_lib.model.SilkInfoModle;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.List;

/**
 * The silk bags' endpoints, with the app's common parameters and headers.
 */
public class LcsTipsApi {

    /**
     * One silk bag by its id; a reply without data reports NET_CONNECTION_EMPTY.
     */
    public static void getSilkInfo(String tag, String silk_id, Activity activity, final RequestCallback<SilkInfoModle> callback) {
        Uri.Builder uriBuilder = CircleUtils.getCommonParams(Uri.parse(ModuleProtocolUtils.getBaseUrl(activity) + "silkInfo").buildUpon(), activity);
        // silk_id goes in as a query parameter, which Uri.Builder percent-encodes.
        uriBuilder.appendQueryParameter("silk_id", silk_id);
        // The anonymous TypeToken keeps the generic DataWrapper<SilkInfoModle> type at runtime so
        // the mapper can build the nested model; tag is handed on to execute with the request.
        RequestManager.getInstance().newRequest().headers(CircleUtils.getHeader(activity)).pathUrl(uriBuilder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<SilkInfoModle>>() {
                }).execute(tag, new RequestCallback<DataWrapper<SilkInfoModle>>() {
            @Override
            public void onRequestSuccess(DataWrapper<SilkInfoModle> response) {
                // An answer whose data is null is turned into an error, so onRequestSuccess only
                // ever receives a non-null model.
                if (response.data != null) {
                    callback.onRequestSuccess(response.data);
                } else {
                    callback.onRequestError(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                callback.onRequestError(code, message);
            }
        });
    }

    /**
     * The same request, reported to a VolleyCallback.
     */
    public static void getSilkInfo(String tag, String silk_id, Activity activity, final VolleyCallback<SilkInfoModle> callback) {
        // Adapts the VolleyCallback to the RequestCallback overload so both share one request
        // path: success maps to onSuccess, and every error, the empty-data one included, maps to
        // onFailure.
        getSilkInfo(tag, silk_id, activity, new RequestCallback<SilkInfoModle>() {
            @Override
            public void onRequestSuccess(SilkInfoModle silkInfoModle) {
                callback.onSuccess(silkInfoModle);
            }

            @Override
            public void onRequestError(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * A planner's silk bags and view-point packages, a page of num rows; a reply without data
     * reports NET_CONNECTION_EMPTY.
     */
    public static void getSilkList(String tag, Activity activity, String p_uid, String page, String num, final VolleyCallback<LcsViewPointModel> callback) {
        Uri.Builder uriBuilder = CircleUtils.getCommonParams(Uri.parse(ModuleProtocolUtils.getBaseUrl(activity) + "silkList").buildUpon(), activity);
        // p_uid selects the planner; page and num are sent as the strings given, so page "1" with
        // num "15" asks for the first fifteen rows.
        uriBuilder.appendQueryParameter("p_uid", p_uid);
        uriBuilder.appendQueryParameter("page", page);
        uriBuilder.appendQueryParameter("num", num);
        RequestManager.getInstance().newRequest().headers(CircleUtils.getHeader(activity)).pathUrl(uriBuilder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<LcsViewPointModel>>() {
                }).execute(tag, new RequestCallback<DataWrapper<LcsViewPointModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<LcsViewPointModel> response) {
                // The same unwrapping as getSilkInfo, reported straight to the VolleyCallback.
                if (response.data != null) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * The user's own silk bags (the rows of "my silk bags"), a page of num rows; a reply without
     * data reports NET_CONNECTION_EMPTY.
     */
    public static void getMySilkList(String tag, Activity activity, String page, String num, final VolleyCallback<List<LcsTipsModel.DataBean>> callback) {
        Uri.Builder uriBuilder = CircleUtils.getCommonParams(Uri.parse(ModuleProtocolUtils.getBaseUrl(activity) + "mySilkList").buildUpon(), activity);
        // Unlike getSilkList, only page and num are added; no p_uid is sent.
        uriBuilder.appendQueryParameter("page", page);
        uriBuilder.appendQueryParameter("num", num);
        // The data field is mapped as a bare JSON list of tip rows, hence the List inside
        // DataWrapper.
        RequestManager.getInstance().newRequest().headers(CircleUtils.getHeader(activity)).pathUrl(uriBuilder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<List<LcsTipsModel.DataBean>>>() {
                }).execute(tag, new RequestCallback<DataWrapper<List<LcsTipsModel.DataBean>>>() {
            @Override
            public void onRequestSuccess(DataWrapper<List<LcsTipsModel.DataBean>> response) {
                // A null list reports NET_CONNECTION_EMPTY, but an empty list counts as success,
                // so callers handle zero rows themselves.
                if (response.data != null) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }
}
