/*
 * Live-room requests: the home page's programme groups, a room's history page, its detail and its
 * guest list, plus one page of the planners' live items. Three methods run UserInterfaceApi calls
 * on the APP domain through DataViewModel.loadAutoSwitchThread, with the common parameters taken
 * from the activity. getBigLiveDetail and getPlannerLiveList build the URL themselves and send it
 * through the RequestManager builder with SylHeader.commonHeader and a Gson TypeToken mapping. The
 * four methods that null-check the callback report a null wrapper as NET_CONNECTION_EMPTY;
 * getPlannerLiveList instead checks for an empty list.
 */
package cn.bravelix.perofficial.api;

import android.app.Activity;
import android.net.Uri;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.model.HonorGuestModel;
import cn.bravelix.perofficial.model.MLiveListWrapperModel;
import cn.bravelix.perofficial.model.kotlin.BigLiveHistoryModel;
import cn.bravelix.perofficial.model.kotlin.BigLiveModel;
import cn.bravelix.perofficial.model.kotlin.ProgramGroupModel;
import cn.bravelix.perofficial.util.network.SylHeader;

import com.google.gson.reflect.TypeToken;
import com.sina.licaishilibrary.model.ListDataWrapper;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveApi {
    /**
     * 获取直播 首页
     */
    public static void getBigLiveAct(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, final HttpCallback<List<ProgramGroupModel>> cb) {
        // A DataViewModel is built from the owner each call and is handed the Observable together
        // with the LoadCallback.
        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP).getBigLiveAct(paramsMap),
                new LoadCallback<List<ProgramGroupModel>, DataWrapper<List<ProgramGroupModel>>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (cb != null) {
                            cb.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<ProgramGroupModel>> result) {
                        // A null result is reported as NET_CONNECTION_EMPTY, like the other
                        // methods in this class.
                        if (result != null) {
                            // A non-null wrapper whose data is null still goes to onSuccess, with
                            // null.
                            if (cb != null) cb.onSuccess(result.data);
                        } else {
                            if (cb != null) cb.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }
                }
        );
    }

    /**
     * 获取直播间历史数据
     */
    public static void getBigLiveHistory(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, String p_live_status, String lastIdStr, final HttpCallback<BigLiveHistoryModel> cb) {

        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // The Retrofit call takes p_live_status, a fixed "10" and lastIdStr in that order, so they
        // must line up with getBigLiveHistory's parameters in UserInterfaceApi.
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP).getBigLiveHistory(paramsMap, p_live_status, "10", lastIdStr),
                new LoadCallback<BigLiveHistoryModel, DataWrapper<BigLiveHistoryModel>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (cb != null) {
                            cb.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<BigLiveHistoryModel> result) {
                        // Same null-wrapper rule as getBigLiveAct: only a missing wrapper fails,
                        // and null data passes through.
                        if (result != null) {
                            if (cb != null) cb.onSuccess(result.data);
                        } else {
                            if (cb != null) cb.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }
                }
        );
    }

    /**
     * 直播间详情
     */
    public static void getBigLiveDetail(String tag, String uid, final HttpCallback<BigLiveModel> cb) {
        // builder is reassigned with getCommenParams' return value, so p_uid is appended after the
        // common parameters.
        Uri.Builder builder = Uri.parse("http://api.example/app/bigLiveIndex").buildUpon();
        builder = ApiUtil.getCommenParams(builder);
        builder.appendQueryParameter("p_uid", uid);
        // The body is mapped straight into DataWrapper<BigLiveModel> through the TypeToken.
        RequestManager.getInstance().newRequest()
                .headers(SylHeader.commonHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<BigLiveModel>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<BigLiveModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<BigLiveModel> result) {
                        // A wrapper without data still succeeds with null; only a missing wrapper
                        // fails.
                        if (result != null) {
                            if (cb != null) cb.onSuccess(result.data);
                        } else {
                            if (cb != null) cb.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int errorCode, String message) {
                        // Unlike getPlannerLiveList, every callback here is null-checked, so cb
                        // may be null.
                        if (cb != null) cb.onFailure(errorCode, message);
                    }
                });
    }

    /**
     * 直播间嘉宾列表
     */
    public static void getBigLiveGuests(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, String uid, final HttpCallback<List<HonorGuestModel>> cb) {
        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // uid goes to the Retrofit call as its own argument, not into the parameter map.
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP).getBigLiveGuests(paramsMap, uid),
                new LoadCallback<List<HonorGuestModel>, DataWrapper<List<HonorGuestModel>>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (cb != null) {
                            cb.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<HonorGuestModel>> result) {
                        // The guest list is passed on as is, even if it is null or empty.
                        if (result != null) {
                            if (cb != null) cb.onSuccess(result.data);
                        } else {
                            if (cb != null) cb.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }
                }
        );
    }

    /**
     * One page of the planners' live items (the older module's plannerLiveList request). An empty
     * or absent page is reported through onFailure as NET_CONNECTION_EMPTY.
     */
    public static void getPlannerLiveList(String tag, int page, String num, final VolleyCallback<List<MLiveListWrapperModel>> listener) {
        // page is always sent as its decimal string, 0 included, and num as the text given.
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://advisor.example/apic1/plannerLiveList").buildUpon());
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("num", num);
        // The items are nested two levels down, ListDataWrapper then its own data field, hence the
        // ListDataWrapper TypeToken.
        RequestManager.getInstance().newRequest()
                .headers(SylHeader.commonHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<ListDataWrapper<ArrayList<MLiveListWrapperModel>>>() {
                })
                .execute(tag, new RequestCallback<ListDataWrapper<ArrayList<MLiveListWrapperModel>>>() {
                    @Override
                    public void onRequestSuccess(ListDataWrapper<ArrayList<MLiveListWrapperModel>> response) {
                        // A null at either level leaves data null. For example, a response whose
                        // inner list is empty also ends in the failure branch.
                        List<MLiveListWrapperModel> data = response == null || response.data == null ? null : response.data.data;
                        if (data == null || data.isEmpty()) {
                            // listener is called without a null check, so callers must pass one.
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
}
