/*
 * Two requests of the my-follow screen. Both first gather the module's common parameters, then
 * call the Retrofit service LcsHomeAPI on the app domain through a DataViewModel with
 * loadAutoSwitchThread. They treat an empty reply differently: getMyFollowList turns a missing
 * body into a NET_CONNECTION_EMPTY failure, while getSpecialColumnInfo hands null to onSuccess.
 * With a null listener, both drop the result without a call.
 */
package com.sina.licaishi_discover.api;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStoreOwner;

import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.licaishi_discover.model.NMyFollowModel;
import com.sina.licaishi_discover.model.SpecialColumnItemModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Requests of the my-follow screen: the followed planners and the subscribed columns.
 */
public class FollowApi {

    /** One page of the planners the user follows; an empty reply is reported as a failure. */
    public static void getMyFollowList(String rs, ViewModelStoreOwner owner, Activity activity, int page, int pageSize,
                                       final HttpCallback<NMyFollowModel> listener) {
        // The cast assumes the protocol's common parameters are a HashMap; any other Map would
        // throw ClassCastException.
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // The page and page size go out as decimal text, for example 1 and 10 become "1" and "10".
        DataViewModel.build(owner).loadAutoSwitchThread(
                RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getMyFollowList(commonParams, String.valueOf(page), String.valueOf(pageSize)),
                new LoadCallback<NMyFollowModel, DataWrapper<NMyFollowModel>>() {
                    @Override
                    public void onError(int code, String error) {
                        if (listener != null) {
                            listener.onFailure(code, error);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<NMyFollowModel> wrapper) {
                        // Returning here first means the wrapper is never inspected when no one
                        // listens.
                        if (listener == null) {
                            return;
                        }
                        // Only a null is checked, so a model whose follow list is empty still
                        // counts as success.
                        if (wrapper != null && wrapper.data != null) {
                            listener.onSuccess(wrapper.data);
                        } else {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }
                });
    }

    /** The columns the user subscribed to; the listener gets null when the reply carries none. */
    public static void getSpecialColumnInfo(FragmentActivity activity, final HttpCallback<List<SpecialColumnItemModel>> listener) {
        // The same activity supplies the common parameters here and serves as the
        // ViewModelStoreOwner on the next call.
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        DataViewModel.build(activity).loadAutoSwitchThread(
                RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getSpecialColumnInfo(commonParams),
                new LoadCallback<List<SpecialColumnItemModel>, DataWrapper<List<SpecialColumnItemModel>>>() {
                    @Override
                    public void onError(int code, String error) {
                        if (listener != null) {
                            listener.onFailure(code, error);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<SpecialColumnItemModel>> wrapper) {
                        if (listener != null) {
                            // A null wrapper gives null. A wrapper with a null or empty list
                            // passes that value through, so callers must handle both null and
                            // empty.
                            listener.onSuccess(wrapper == null ? null : wrapper.data);
                        }
                    }
                });
    }
}
