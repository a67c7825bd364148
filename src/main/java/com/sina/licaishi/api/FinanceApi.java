/*
 * Fetches wealth-management data over HTTP through the shared RequestManager and reports each
 * outcome to a caller-supplied VolleyCallback. Each call passes a Uri.Builder through
 * ApiUtil.getCommenParams, adds its own query parameters, sends LCSApp.commenHeader, and has the
 * framework map the JSON body into a DataWrapper through a Gson TypeToken. The index call also
 * writes the returned list to DBManager after notifying the listener. The topic-list call screens
 * out a null wrapper and a null payload before reporting success.
 */
package com.sina.licaishi.api;

import cn.bravelix.perofficial.api.ApiUtil;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.db.DBManager;
import cn.bravelix.perofficial.model.MFindModel;
import com.sina.licaishi.model.MFundTopicModel;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.RequestManager;

import java.util.List;

public class FinanceApi {
    /**
     * The anonymous TypeToken subclass keeps the full generic type DataWrapper<List<MFindModel>>
     * at runtime, which erasure would otherwise lose, so the body can be mapped into it.
     */
    public static void getFinanceIndex(String tag, final VolleyCallback<List<MFindModel>> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://trade.example/apiLcs/manageWealthIndex").buildUpon());
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<List<MFindModel>>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<List<MFindModel>>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<List<MFindModel>> response) {
                        // The listener is notified before the cache write, so the caller already
                        // has the data if the serialization or insert below throws; getData() is
                        // passed on even when it is null.
                        listener.onSuccess(response.getData());

                        // Cache the result locally, keyed by the current time
                        String key = System.currentTimeMillis() + "";
                        String value = JsonUtil.toJson(response.getData());
                        // The key is rebuilt from the clock on every success, so two calls at
                        // least a millisecond apart never share a key; the constant 4 is passed to
                        // insertCommonData unchanged.
                        DBManager.getInstance().insertCommonData(key, value, 4);
                    }

                    @Override
                    public void onRequestError(int i, String s) {
                        listener.onFailure(i, s);
                    }
                });
    }

    /**
     * page and num are appended exactly as given, after the parameters added by
     * ApiUtil.getCommenParams.
     */
    public static void getFundTopicListData(String tag, String page, String num, final VolleyCallback<MFundTopicModel> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://trade.example/apiLcs/specialList").buildUpon());
        builder.appendQueryParameter("page", page);
        builder.appendQueryParameter("num", num);
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<MFundTopicModel>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<MFundTopicModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<MFundTopicModel> response) {
                        // A null wrapper is reported with NET_CONNECTION_EMPTY's code and
                        // description, so getData() is never called on null.
                        if (response == null) {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                            return;
                        }
                        if (response.getData() == null) {
                            // A wrapper without data is reported with the server's own code,
                            // parsed from its string form, and its message; for example a code of
                            // "1001" reaches onFailure as the int 1001.
                            listener.onFailure(Integer.parseInt(response.getCode()), response.getMsg());
                            return;
                        }
                        listener.onSuccess(response.getData());
                    }

                    @Override
                    public void onRequestError(int errorCode, String message) {
                        listener.onFailure(errorCode, message);
                    }
                });
    }


}
