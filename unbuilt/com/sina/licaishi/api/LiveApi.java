/*
 * Fetches live-broadcast data through RequestManager: a planner's live list, activity groups,
 * history pages and a detail view, each reported to a VolleyCallback. Each call builds its URL
 * with ApiUtil.getCommenParams plus endpoint parameters, and Gson TypeTokens map the bodies into
 * DataWrapper, or into ListDataWrapper for the list call. The list call goes down two data levels
 * and treats an empty list as failure. The other three pass response.data on whenever the wrapper
 * is non-null, even when that data is null.
 */
package com.sina.licaishi.api;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.model.MLiveListWrapperModel;
import com.sina.licaishi.model.kotlin.BigLiveHistoryModel;
import com.sina.licaishi.model.kotlin.BigLiveModel;
import com.sina.licaishi.model.kotlin.ProgramGroupModel;
import com.sina.licaishilibrary.model.ListDataWrapper;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播相关接口
 */
public class LiveApi {


    /**
     * page is an int converted with String.valueOf, while num is sent as given.
     */
    public static void getPlannerLiveList(String tag, int page, String num, final VolleyCallback<List<MLiveListWrapperModel>> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://advisor.example/apic1/plannerLiveList").buildUpon());
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("num", num);
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<ListDataWrapper<ArrayList<MLiveListWrapperModel>>>() {
                })
                .execute(tag, new RequestCallback<ListDataWrapper<ArrayList<MLiveListWrapperModel>>>() {

                    @Override
                    public void onRequestSuccess(ListDataWrapper<ArrayList<MLiveListWrapperModel>> response) {
                        // Reaches the list through two data fields; the raw (List) cast is
                        // unchecked.
                        List<MLiveListWrapperModel> data = (List) response.data.data;
                        // A null list and a list with zero items both count as failure and are
                        // reported as NET_CONNECTION_EMPTY.
                        if (data == null || data.isEmpty()) {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        } else {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onRequestError(int errorCode, String message) {
                        listener.onFailure(errorCode, message);
                    }
                });
    }


    /**
     * Requests the activity groups with only the ApiUtil.getCommenParams parameters on the URL.
     */
    public static void getbigLiveAct(String tag, String pUid, final VolleyCallback<List<ProgramGroupModel>> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://api.advisor.example/app/bigLiveAct").buildUpon());
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<List<ProgramGroupModel>>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<List<ProgramGroupModel>>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<List<ProgramGroupModel>> response) {
                        // There is no else branch, so a null wrapper produces neither onSuccess
                        // nor onFailure.
                        if (response != null) {
                            listener.onSuccess(response.data);
                        }
                    }

                    @Override
                    public void onRequestError(int errorCode, String message) {
                        listener.onFailure(errorCode, message);
                    }
                });
    }

    public static void getbigLiveHistory(String TAG, String p_uid, String page, final VolleyCallback<BigLiveHistoryModel> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://api.advisor.example/app/bigLiveHistory").buildUpon());

        // p_uid is sent under the name column_id, with a fixed page size of 10 and the caller's
        // page string.
        builder.appendQueryParameter("column_id", p_uid);
        builder.appendQueryParameter("num", "10");
        builder.appendQueryParameter("page", page);
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<BigLiveHistoryModel>>() {})
                .execute(TAG, new RequestCallback<DataWrapper<BigLiveHistoryModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<BigLiveHistoryModel> response) {
                        if (response != null) {
                            // A non-null wrapper is a success even if its data is null, so the
                            // listener must handle a null history model.
                            listener.onSuccess(response.data);
                        } else {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int errorCode, String message) {
                        listener.onFailure(errorCode, message);
                    }
                });
    }

    /**
     * Fetches the detail model for p_uid from bigLiveIndex.
     */
    public static void getBigLiveDetail(String TAG, String p_uid, final VolleyCallback<BigLiveModel> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://api.advisor.example/app/bigLiveIndex").buildUpon());
        builder.appendQueryParameter("p_uid", p_uid);
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<BigLiveModel>>() {})
                .execute(TAG, new RequestCallback<DataWrapper<BigLiveModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<BigLiveModel> response) {
                        if (response != null) {
                            // As in getbigLiveHistory, a null data field is still delivered
                            // through onSuccess; only a null wrapper becomes NET_CONNECTION_EMPTY.
                            listener.onSuccess(response.data);
                        } else {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int errorCode, String message) {
                        listener.onFailure(errorCode, message);
                    }
                });
    }
}
