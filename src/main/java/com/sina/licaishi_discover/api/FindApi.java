/*
 * Two requests of the find-a-planner screen, on two networking paths. findTeacherNew calls the
 * Retrofit service LcsHomeAPI on the app domain through a DataViewModel built for the given
 * ViewModelStoreOwner. getActivePlanner builds a URL with the common query parameters and runs it
 * through RequestManager, which maps the JSON with a Gson TypeToken. findTeacherNew accepts a null
 * listener and then drops the result. getActivePlanner needs a non-null callback.
 */
package com.sina.licaishi_discover.api;

import android.app.Activity;
import android.net.Uri;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.api.ApiUtil;
import cn.bravelix.perofficial.util.network.SylHeader;

import com.google.gson.reflect.TypeToken;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.PageDataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.sina.licaishi_discover.model.MFindLcsNew;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Requests of the find-a-planner screen.
 */
public class FindApi {

    /**
     * One page of recommended planners. The listener gets the page's list, or null when the reply
     * carries none.
     */
    public static void findTeacherNew(String rs, ViewModelStoreOwner owner, Activity activity, int page, int pageSize,
                                      final HttpCallback<List<MFindLcsNew>> listener) {
        // The cast assumes the common protocol returns a HashMap; any other Map type would throw
        // ClassCastException here.
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // Paging is sent as text, for example page 2 and pageSize 20 go out as "2" and "20".
        DataViewModel.build(owner).loadAutoSwitchThread(
                RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).findTeacherNew(commonParams, String.valueOf(page), String.valueOf(pageSize)),
                new LoadCallback<PageDataWrapper<List<MFindLcsNew>>, DataWrapper<PageDataWrapper<List<MFindLcsNew>>>>() {
                    @Override
                    public void onError(int code, String error) {
                        if (listener != null) {
                            listener.onFailure(code, error);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<PageDataWrapper<List<MFindLcsNew>>> wrapper) {
                        if (listener != null) {
                            // Two levels are unwrapped: the outer wrapper's data is a page wrapper
                            // whose own data is the list. A null at either level gives null, while
                            // an empty list is passed on as it is.
                            listener.onSuccess(wrapper == null || wrapper.data == null ? null : wrapper.data.data);
                        }
                    }
                });
    }

    /**
     * The planners who answer most, of the category ind_id ("0" all). An empty or missing list
     * fails with NET_CONNECTION_EMPTY.
     *
     * @param isCache not sent
     */
    public static void getActivePlanner(String tag, String ind_id, boolean isCache, final VolleyCallback<List<MUserModel>> callback) {
        // The common parameters go onto the base URL first, so ind_id is appended after them in
        // the query.
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/activePlanner").buildUpon());
        builder.appendQueryParameter("ind_id", ind_id);
        // The anonymous TypeToken subclass keeps the generic type DataWrapper<List<MUserModel>> at
        // runtime, so Gson can build the nested list.
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<List<MUserModel>>>() {
                }).execute(tag, new RequestCallback<DataWrapper<List<MUserModel>>>() {
            @Override
            public void onRequestSuccess(DataWrapper<List<MUserModel>> response) {
                // A missing body, a missing list and an empty list all end in the same
                // NET_CONNECTION_EMPTY failure, so onSuccess always gets at least one planner.
                if (response != null && response.data != null && !response.data.isEmpty()) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                // Transport and server errors reach the caller unchanged.
                callback.onFailure(code, msg);
            }
        });
    }
}
