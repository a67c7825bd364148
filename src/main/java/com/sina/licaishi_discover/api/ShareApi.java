/*
 * Sends two share-related requests through LcsHomeAPI on Domain.APP, each returning a raw fastjson
 * JSONObject. Both build a DataViewModel from the owner, copy the common parameters for the
 * Activity and hand the call to loadAutoSwitchThread. Unlike the discover list calls, success here
 * depends only on whether a payload exists, not on the response code.
 */
package com.sina.licaishi_discover.api;

import android.app.Activity;

import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.fastjson.JSONObject;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.HashMap;

public class ShareApi {

    /**
     * Records a share of the item with the given id.
     */
    public static void shareRecord(final ViewModelStoreOwner viewModelStoreOwner,  Activity activity,String id, final HttpCallback<JSONObject> listener) {
        DataViewModel viewModel=DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // Calls shareRecord on LcsHomeAPI with params and id.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP).shareRecord(params,id), new LoadCallback<JSONObject, DataWrapper<JSONObject>>() {

            @Override
            public void onError(int i, String s) {
                // Loader errors pass through unchanged when a listener is present.
                if (listener != null) {
                    listener.onFailure(i, s);
                }
            }

            @Override
            public void onSuccess(DataWrapper<JSONObject> model) {
                // model.code is never examined, so a non-"0" response that still carries data is
                // delivered as success.
                if (model != null && model.getData() != null) {
                    // The listener is called here without a null check, so callers must pass a
                    // non-null listener.
                    listener.onSuccess(model.getData());
                } else {
                    // Uses -1, not the -1000 of the other API class, so failure handling cannot
                    // share code values across the two.
                    listener.onFailure(-1, "解析失败");
                }
            }
        });
    }

    /**
     * Same flow for an invitation share keyed by userId.
     */
    public static void shareInvitation(final ViewModelStoreOwner viewModelStoreOwner,  Activity activity ,String userId, final HttpCallback<JSONObject> listener) {
        DataViewModel viewModel=DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // Calls shareInvitation on LcsHomeAPI with params and userId.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP).shareInvitation(params,userId), new LoadCallback<JSONObject, DataWrapper<JSONObject>>() {

            @Override
            public void onError(int i, String s) {
                if (listener != null) {
                    listener.onFailure(i, s);
                }
            }

            @Override
            public void onSuccess(DataWrapper<JSONObject> model) {
                // Success again depends only on whether getData() is non-null.
                if (model != null && model.getData() != null) {
                    listener.onSuccess(model.getData());
                } else {
                    listener.onFailure(-1, "解析失败");
                }
            }
        });
    }
}
