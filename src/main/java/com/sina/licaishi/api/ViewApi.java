/*
 * Five static calls wrap the view-related endpoints: unlocking a paid report, creating an order to
 * get pay info, reading package charge info, praising a view, and paging expert views. None of
 * them returns a value. Each call builds a URL and starts the request under a caller-supplied
 * taskName. The outcome arrives later on the caller's VolleyCallback. The calls share no state
 * besides the endpoint constants and the application-wide header.
 */
package com.sina.licaishi.api;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.ApiUtil;
import com.sina.licaishi.model.VMPkgChargeModel;
import com.sina.licaishilibrary.model.ListDataWrapper;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

/**
 * Each call appends its own query parameters to the common ones from ApiUtil and sends the request
 * through RequestManager with the shared header, passing results to a VolleyCallback.
 */
public class ViewApi {

    /**
     * Order endpoint used by both unLockView and getpkgPayUrl, which send it identical parameters.
     */
    private static String POST_VIEW = "http://finance.example/apic1/createOrders";
    private static String POST_LIKEVIEW = "http://finance.example/api/viewPraise";
    private static String NIUVIEWPATH = "http://finance.example/apic1/niuView";
    private static String GET_PACKAGE_CHARGE_INFO = "http://finance.example/apic1/packageChargeInfo";


    /**
     * 点收费单独报告
     */
    public static void unLockView(String taskName, String type, String relationId, String payType, String uid, final VolleyCallback<Object> callback) {
        // The common parameters go in first, and the call-specific keys are appended after them on
        // the same builder.
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(POST_VIEW).buildUpon());
        builder.appendQueryParameter("type", type);
        builder.appendQueryParameter("relation_id", relationId);
        // payType travels under the key amount and uid under return_content, so callers must pass
        // values in that role.
        builder.appendQueryParameter("amount", payType);
        builder.appendQueryParameter("return_content", uid);

        // The body is parsed only as a bare Object and then ignored. Success is reported as
        // onSuccess(null), so the caller learns only that the request completed.
        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<Object>() {
                }).execute(taskName, new RequestCallback<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                callback.onSuccess(null);
            }

            @Override
            public void onRequestError(int code, String msg) {
                callback.onFailure(code, msg);
            }

        });
    }

    /**
     * 创建订单，获取支付信息
     */
    public static void getpkgPayUrl(String taskName, String type, String relationId, String payType, String uid, final VolleyCallback<String> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(POST_VIEW).buildUpon());
        builder.appendQueryParameter("type", type);
        builder.appendQueryParameter("relation_id", relationId);
        builder.appendQueryParameter("amount", payType);
        builder.appendQueryParameter("return_content", uid);

        // Unlike unLockView, the body is parsed into a DataWrapper so that its data field can be
        // handed to the caller.
        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<Object>>() {
                }).execute(taskName, new RequestCallback<DataWrapper<Object>>() {
            @Override
            public void onRequestSuccess(DataWrapper<Object> data) {
                // The payload is cast to String, so the endpoint's data field must be a JSON
                // string for this to succeed.
                String payInfo = (String) data.data;
                callback.onSuccess(payInfo);
            }

            @Override
            public void onRequestError(int code, String msg) {
                callback.onFailure(code, msg);
            }

        });
    }

    /**
     * 获取精品打包信息
     */
    public static void getPackageChargeInfo(String taskName, String pkgId, final VolleyCallback<VMPkgChargeModel> volleyCallback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(GET_PACKAGE_CHARGE_INFO).buildUpon());
        builder.appendQueryParameter("pkg_id", pkgId);
        // The response wrapper is typed to VMPkgChargeModel, so Gson fills the model directly from
        // the data field.
        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<VMPkgChargeModel>>() {
                }).execute(taskName, new RequestCallback<DataWrapper<VMPkgChargeModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<VMPkgChargeModel> vmPkgChargeModel) {
                VMPkgChargeModel data = vmPkgChargeModel.data;
                // A response that parses but has no data is not treated as success.
                if (data != null) {
                    volleyCallback.onSuccess(data);
                } else {
                    // The missing payload is reported with the framework's connection-error code
                    // and description, the same as a network failure.
                    volleyCallback.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                volleyCallback.onFailure(code, msg);
            }
        });
    }

    /**
     * 点赞
     *
     * @param v_id 观点id
     */
    public static void viewPraise(String taskName, int type, String v_id, final VolleyCallback<Object> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(POST_LIKEVIEW).buildUpon());
        // The int type is turned into text by concatenation, so type 2 is sent as "2".
        builder.appendQueryParameter("type", "" + type);
        builder.appendQueryParameter("v_id", v_id);
        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<Object>() {
                }).execute(taskName, new RequestCallback<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                // Success is always reported as true, whatever the response body contains.
                callback.onSuccess(true);
            }

            @Override
            public void onRequestError(int code, String msg) {
                callback.onFailure(code, msg);
            }

        });
    }

    /**
     * 牛人观点
     */
    public static void getBestView(String taskName, String page, String num, final VolleyCallback<List<MViewModel>> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(NIUVIEWPATH).buildUpon());
        // page and num are passed through as strings without validation.
        builder.appendQueryParameter("page", page).appendQueryParameter("num", num);

        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<ListDataWrapper<List<MViewModel>>>() {
                }).execute(taskName, new RequestCallback<ListDataWrapper<List<MViewModel>>>() {
            @Override
            public void onRequestSuccess(ListDataWrapper<List<MViewModel>> data) {
                // The list sits two levels deep: the outer wrapper's data holds another wrapper
                // whose data is the list.
                List<MViewModel> modelList = data.data.data;
                // An empty list is delivered as a failure, not as onSuccess with an empty list.
                if (modelList != null && modelList.size() > 0) {
                    callback.onSuccess(modelList);
                } else {
                    // The wrapper's code string is parsed to an int with Integer.valueOf and
                    // passed on with the server's message.
                    callback.onFailure(Integer.valueOf(data.getCode()), data.getMsg());
                }

            }

            @Override
            public void onRequestError(int code, String msg) {
                callback.onFailure(code, msg);
            }

        });
    }
}
