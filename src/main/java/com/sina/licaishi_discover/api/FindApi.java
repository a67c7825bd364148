package com.sina.licaishi_discover.api;

import android.app.Activity;

import androidx.lifecycle.ViewModelStoreOwner;

import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.PageDataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.licaishi_discover.model.MFindLcsNew;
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
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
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
                            listener.onSuccess(wrapper == null || wrapper.data == null ? null : wrapper.data.data);
                        }
                    }
                });
    }
}
