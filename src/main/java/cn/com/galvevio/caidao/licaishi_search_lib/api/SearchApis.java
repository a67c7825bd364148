/*
 * Builds each request as a GET URL: the module's base URL plus an endpoint name, then the common
 * parameters, then the call's own query parameters. The URL goes to the framework's
 * RequestManager, which parses the JSON reply into a DataWrapper. The anonymous RequestCallback
 * passes either the wrapper's data or the error code and message on to the caller's
 * VolleyCallback. The tag is handed to execute with each request.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.api;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.sina.licaishi_library.model.VMSearchModel;
import com.sina.licaishilibrary.model.VMAskMode;
import com.sina.licaishilibrary.model.VMViewMode;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.lang.reflect.Type;

/**
 * The search module's requests, with the app's common parameters from ModuleProtocolUtils.
 */
public class SearchApis {

    /** search types: viewpoints, questions, planners, everything (planners, questions, viewpoints) */
    public static final int TYPE_VIEW = 1;
    public static final int TYPE_ASK = 2;
    public static final int TYPE_PLANNER = 4;
    /**
     * 7 is 1 + 2 + 4, the other three types together; since it matches neither TYPE_VIEW nor
     * TYPE_ASK, searchNew parses its reply as VMSearchModel.
     */
    public static final int TYPE_ALL = 7;

    /**
     * One page of the search for key. The reply's data comes as VMViewMode for TYPE_VIEW, as
     * VMAskMode for TYPE_ASK and as VMSearchModel otherwise. vipFilter is sent only when given.
     */
    public static void searchNew(String tag, String key, Activity activity, int page, String num, String vipFilter,
                                 int type, String showTop, final VolleyCallback<Object> callback) {
        Uri.Builder builder = Uri.parse(ModuleProtocolUtils.getBaseUrl(activity) + "searchNew").buildUpon();
        // The common parameters are appended before the search's own, so they come first in the
        // query string.
        ModuleProtocolUtils.getCommonParams(builder, activity);
        builder.appendQueryParameter("s", key);
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("num", num);
        builder.appendQueryParameter("type", String.valueOf(type));
        builder.appendQueryParameter("show_top", showTop);
        // Only a non-null vipFilter adds vip_filter; with vipFilter null the URL has no vip_filter
        // at all.
        if (vipFilter != null) {
            builder.appendQueryParameter("vip_filter", vipFilter);
        }
        Type dataType;
        // The type alone decides the model class: 1 gives VMViewMode, 2 gives VMAskMode, and 4, 7
        // or any other value gives VMSearchModel.
        if (type == TYPE_VIEW) {
            dataType = new TypeToken<DataWrapper<VMViewMode>>() {
            }.getType();
        } else if (type == TYPE_ASK) {
            dataType = new TypeToken<DataWrapper<VMAskMode>>() {
            }.getType();
        } else {
            dataType = new TypeToken<DataWrapper<VMSearchModel>>() {
            }.getType();
        }
        // The cast only relabels the chosen Type as DataWrapper<Object>, so the parser still
        // builds the model class picked above while the callbacks see it as a plain Object.
        RequestManager.getInstance().newRequest().get().pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto((TypeToken<DataWrapper<Object>>) TypeToken.get(dataType))
                .execute(tag, new RequestCallback<DataWrapper<Object>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<Object> wrapper) {
                        // A reply that parses but has no wrapper or no data becomes a failure with
                        // NET_CONNECTION_EMPTY's code and description, so onSuccess is never
                        // called with null.
                        if (wrapper != null && wrapper.getData() != null) {
                            callback.onSuccess(wrapper.getData());
                        } else {
                            callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                        // Request errors pass through with their code and message unchanged.
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * Follows (opt "add") or unfollows (opt "del") the planner p_uid; the callback gets the
     * server's answer ("true" when done).
     */
    public static void userPlanner(String tag, String p_uid, Activity activity, String opt, final VolleyCallback<Object> callback) {
        Uri.Builder builder = Uri.parse(ModuleProtocolUtils.getBaseUrl(activity) + "attentionPlanner").buildUpon();
        ModuleProtocolUtils.getCommonParams(builder, activity);
        builder.appendQueryParameter("opt", opt);
        builder.appendQueryParameter("p_uids", p_uid);
        RequestManager.getInstance().newRequest().get().pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<Object>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<Object>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<Object> wrapper) {
                        // Unlike searchNew, missing data is not a failure here: the callback gets
                        // an empty string, which a caller parsing it as a boolean reads as false.
                        Object data = wrapper == null ? null : wrapper.getData();
                        callback.onSuccess(data == null ? "" : data);
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
