/*
 * Searches planners by keyword and page through RequestManager and delivers one VMUserModel per
 * page to the caller. Both searches add the keyword, the page number and a fixed page size of 15
 * to a Uri.Builder run through ApiUtil.getCommenParams, then map the body into a DataWrapper with
 * a Gson TypeToken. They differ in endpoint and in how a missing payload is reported: the
 * latest-answer search passes on the server's code and message, while the expert search
 * substitutes NET_CONNECTION_EMPTY.
 */
package com.sina.licaishi.api;

import cn.bravelix.perofficial.api.ApiUtil;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishilibrary.model.VMUserModel;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.RequestManager;

public class SearchApi {
    /**
     * mPageNum becomes text by string concatenation; for example 2 becomes "2", and num is always
     * "15".
     */
    public static void searchLastedAnswerPlanner(String tag, String mSearchKey, int mPageNum, final VolleyCallback<VMUserModel> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://advisor.example/apic1/searchLastedAnswerPlanner").buildUpon());
        builder.appendQueryParameter("page", mPageNum + "");
        builder.appendQueryParameter("s", mSearchKey);
        builder.appendQueryParameter("num", "15");
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<VMUserModel>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<VMUserModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<VMUserModel> response) {
                        VMUserModel plannerModel = response.data;
                        if (plannerModel != null) {
                            listener.onSuccess(plannerModel);
                        } else {
                            // The server's code string is parsed to int before it reaches
                            // onFailure; for example "0" becomes 0.
                            listener.onFailure(Integer.parseInt(response.getCode()), response.getMsg());
                        }
                    }

                    @Override
                    public void onRequestError(int i, String s) {
                        listener.onFailure(i, s);
                    }
                });
    }

    public static void searchExpertPlanner(String tag, String mSearchKey, int mPageNum, final VolleyCallback<VMUserModel> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://advisor.example/apic1/searchExpertPlanner").buildUpon());
        builder.appendQueryParameter("s", mSearchKey);
        // String.valueOf produces the same text as the concatenation used in
        // searchLastedAnswerPlanner, so page is encoded identically in both searches.
        builder.appendQueryParameter("page", String.valueOf(mPageNum));
        builder.appendQueryParameter("num", "15");
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<VMUserModel>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<VMUserModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<VMUserModel> response) {
                        VMUserModel plannerModel = response.data;
                        if (plannerModel != null) {
                            listener.onSuccess(plannerModel);
                        } else {
                            // A missing payload is reported as NET_CONNECTION_EMPTY, not with the
                            // server's code.
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int i, String s) {
                        listener.onFailure(i, s);
                    }
                });
    }

}
