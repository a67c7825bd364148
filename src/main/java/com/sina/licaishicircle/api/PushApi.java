/*
 * Provides static calls to the push API, each building a GET URL from the push base URL plus an
 * endpoint name, the common parameters from CircleUtils and its own query parameters. Each call
 * sends the request through the shared RequestManager under the caller's tag with CircleUtils
 * headers, then unwraps the reply and hands the result or a failure code to the caller's
 * HttpCallback. Three calls let the framework map the JSON into a typed DataWrapper and only check
 * that its data is present. The question-list call instead takes the raw string and walks the
 * nested JSON by hand.
 */
package com.sina.licaishicircle.api;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishicircle.model.VMPackageDetailModel;
import com.sina.licaishicircle.model.VMPlanModel;
import com.sina.licaishicircle.model.VMServiceViewModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushApi {

    /**
     * Fetches plans of the given type for one page and delivers the unwrapped VMPlanModel, or a
     * failure when the reply carries no data.
     */
    public static void getPlanList(String tag, Activity curr_activity, int page, String type, final HttpCallback<VMPlanModel> listener){
        Uri.Builder uriBuilder = CircleUtils.getCommonParams(Uri.parse(ModuleProtocolUtils.getPushApiUrl(curr_activity) + "planList").buildUpon(), curr_activity);
        // num is sent as Integer.MAX_VALUE, which becomes the text 2147483647 in the query string,
        // while page is still sent alongside it.
        uriBuilder.appendQueryParameter("num", Integer.MAX_VALUE+"");
        uriBuilder.appendQueryParameter("page",page+"");
        uriBuilder.appendQueryParameter("type",type);
        // The anonymous TypeToken subclass keeps the full generic type DataWrapper<VMPlanModel>,
        // so the mapper knows which model to build from the JSON object.
        RequestManager.getInstance().newRequest().headers(CircleUtils.getHeader(curr_activity)).pathUrl(uriBuilder.toString()).fromJsonObject().
                mappingInto(new TypeToken<DataWrapper<VMPlanModel>>(){}).execute(tag,new RequestCallback<DataWrapper<VMPlanModel>>() {

            @Override
            public void onRequestSuccess(DataWrapper<VMPlanModel> response) {
                VMPlanModel data = response.data;
                // A reply that parses but has a null data field is not passed on as success; it
                // becomes an NET_CONNECTION_EMPTY failure.
                if(data!=null){
                    listener.onSuccess( data);
                }else{
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }

            }

            @Override
            public void onRequestError(int code, String message) {
                // Transport and server errors reach the caller unchanged, with the framework's own
                // code and message.
                listener.onFailure( code,  message);
            }
        });
    }


    /**
     * 获取咨询列表
     */
    public static void getQuestionList(String tag, Activity curr_activity, int status, int is_price, int is_grab, final int page, final HttpCallback<List<MAskModel>> listener){
        // Fetches one page of questions filtered by the status, is_price and is_grab flags.
        Uri.Builder uriBuilder = CircleUtils.getCommonParams(Uri.parse(ModuleProtocolUtils.getPushApiUrl(curr_activity) + "questionList").buildUpon(), curr_activity);
        uriBuilder.appendQueryParameter("status", status+"");
        uriBuilder.appendQueryParameter("is_price", is_price+"");
        uriBuilder.appendQueryParameter("is_grab", is_grab+"");
        uriBuilder.appendQueryParameter("page", page+"");
        // The page size is fixed at 15 items.
        uriBuilder.appendQueryParameter("num", 15+"");

        // Unlike the other calls, the reply is taken as a raw string, because the list sits two
        // levels deep at data.questions.data.
        RequestManager.getInstance().newRequest().headers(CircleUtils.getHeader(curr_activity)).pathUrl(uriBuilder.toString()).fromJSONString().execute(tag, new RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    // For a reply such as {"data":{"questions":{"data":[...]}}} both checks pass;
                    // if either data or questions is missing or not an object, the caller gets a
                    // failure with the NET_CONNECTION_EMPTY code and the JSON_PARASE_ERROR
                    // description.
                    if(data==null
                            || data.optJSONObject("questions")==null){
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.JSON_PARASE_ERROR.getDescription());
                        return;
                    }
                    JSONObject questions = data .optJSONObject("questions");
                    JSONArray result = questions .optJSONArray("data");
                    // If questions has no array under data, models stays null; otherwise Gson
                    // converts the array's text into a list of MAskModel.
                    List<MAskModel> models = result == null ? null : (List<MAskModel>) JsonUtil.fromJson(result.toString(), new TypeToken<List<MAskModel>>() {
                    }.getType());
                    // An empty array goes to onFailure, the same as a missing one, so onSuccess
                    // only ever receives a non-empty list.
                    if (models!=null && !models.isEmpty()){
                        listener.onSuccess( models);
                    }else{
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.JSON_PARASE_ERROR.getDescription());
                    }
                } catch (JSONException e) {
                    // Reached when the response text is not a valid JSON object; it is reported
                    // with the JSON_PARASE_ERROR code and description.
                    listener.onFailure( NetworkErrorCode.JSON_PARASE_ERROR.getCode(), NetworkErrorCode.JSON_PARASE_ERROR.getDescription());
                }

            }

            @Override
            public void onRequestError(int code, String message) {
                listener.onFailure( code,  message);
            }
        });
    }

    /**
     * 获取套餐包
     */
    public static void getPkgList(String tag, Activity curr_activity, int has_draft, String fields, int pkg_page, int pkg_num, int view_page, final HttpCallback<VMServiceViewModel> listener){
        // Fetches the service packages together with a view list, each paged separately: packages
        // by pkg_page and the caller's pkg_num, views by view_page with a fixed size.
        Uri.Builder uriBuilder = CircleUtils.getCommonParams(Uri.parse(ModuleProtocolUtils.getPushApiUrl(curr_activity) + "pkgList").buildUpon(), curr_activity);
        uriBuilder.appendQueryParameter("has_draft",has_draft+"");
        uriBuilder.appendQueryParameter("fields",fields);
        uriBuilder.appendQueryParameter("pkg_page",pkg_page+"");
        uriBuilder.appendQueryParameter("pkg_num",pkg_num+"");
        uriBuilder.appendQueryParameter("view_page",view_page+"");
        // The view list page size is fixed at 15, independent of pkg_num.
        uriBuilder.appendQueryParameter("view_num",15+"");
        RequestManager.getInstance().newRequest().headers(CircleUtils.getHeader(curr_activity)).pathUrl(uriBuilder.toString()).fromJsonObject().mappingInto(new TypeToken<DataWrapper<VMServiceViewModel>>(){}).execute(tag,new RequestCallback<DataWrapper<VMServiceViewModel>>() {

            @Override
            public void onRequestSuccess(DataWrapper<VMServiceViewModel> response) {
                VMServiceViewModel data = response.data;
                if(data!=null){
                    listener.onSuccess( data);
                }else{
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }

            }

            @Override
            public void onRequestError(int code, String message) {
                listener.onFailure( code,  message);
            }
        });
    }

    /**
     * Fetches the details of the package pkg_id, with its item list paged by page at 15 items; a
     * null data field is reported as NET_CONNECTION_EMPTY.
     */
    public static void getPkgInfo(String tag, Activity curr_activity, String pkg_id, int has_draft, int page, final HttpCallback<VMPackageDetailModel> listener){
        Uri.Builder uriBuilder = CircleUtils.getCommonParams(Uri.parse(ModuleProtocolUtils.getPushApiUrl(curr_activity) + "pkgInfo").buildUpon(), curr_activity);
        uriBuilder.appendQueryParameter("pkg_id",pkg_id);
        uriBuilder.appendQueryParameter("has_draft",has_draft+"");
        uriBuilder.appendQueryParameter("page",page+"");
        uriBuilder.appendQueryParameter("num",15+"");
        RequestManager.getInstance().newRequest().headers(CircleUtils.getHeader(curr_activity)).pathUrl(uriBuilder.toString()).fromJsonObject().mappingInto(new TypeToken<DataWrapper<VMPackageDetailModel>>(){}).execute(tag,new RequestCallback<DataWrapper<VMPackageDetailModel>>() {

            @Override
            public void onRequestSuccess(DataWrapper<VMPackageDetailModel> response) {
                VMPackageDetailModel data = response.data;
                if(data!=null){
                    listener.onSuccess( data);
                }else{
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }

            }

            @Override
            public void onRequestError(int code, String message) {
                listener.onFailure( code,  message);
            }
        });
    }
}
