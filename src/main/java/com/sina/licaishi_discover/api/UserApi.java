/*
 * Wraps the discover module's user-related HTTP calls in static methods, plus helpers that expose
 * the shared request parameters and header. Each request method follows the same path. It builds a
 * DataViewModel from the given owner or activity and fetches the common parameter map from the
 * module protocol. It then gets an LcsHomeAPI proxy from RetrofitUtil for Domain.APP and hands the
 * resulting Observable to loadAutoSwitchThread. The LoadCallback given there relays onError and
 * onSuccess to the caller's HttpCallback. The methods differ in the endpoint, in whether the plain
 * or api server is used, and in whether the listener gets the whole wrapper or only its data.
 */
package com.sina.licaishi_discover.api;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.sina.lcs.lcs_integral_store.model.MallModel;
import com.sina.licaishi_discover.common.DiscoverUtils;
import com.sina.licaishi_discover.mine.NUserMineModel;
import com.sina.licaishi_discover.model.MyQuesAndAnsModel;
import com.sina.licaishi_discover.model.UserAdvertisingModel;
import com.sina.licaishi_discover.model.UserSignStatusModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.RequestHeader;
import com.pelrezo.framework.network.volley.HttpCallback;

import io.reactivex.Observable;

import java.util.HashMap;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.channnel.model.NDataWrapper;

public class UserApi {
    /**
     * Resolves the common parameters against the application instance instead of an activity, so
     * it can be called without a screen at hand. The cast requires the protocol to return a
     * HashMap; any other Map implementation fails here with ClassCastException.
     */
    public static HashMap<String, String> getHeaders(){
        return (HashMap<String, String>)  ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).getCommenParams();
    }

    /**
     * Header construction is delegated to DiscoverUtils, with the application instance as its
     * context.
     */
    public static RequestHeader getCommenHeader() {
        return DiscoverUtils.getHeader(FrameworkApp.getInstance());
    }

    //获取公共参数
    public static Uri.Builder getCommenParams(Uri.Builder builder) {
        // These parameters are added by the course plugin's service, not by the module protocol
        // that the request methods below use; callers should use the returned builder.
        return CoursePlugin.getInstance().getCourseService().getCommenParams(builder);
    }

    /**
     * 获取我的页数据
     */
    public static void getUserMineData(String tag, androidx.lifecycle.ViewModelStoreOwner owner, Activity activity,
                                                     String pageName, HttpCallback<NDataWrapper<NUserMineModel>> listener){
        DataViewModel dataViewModel = DataViewModel.build(owner);
        // The common parameters are resolved from the activity, and the map is sent whole to the
        // endpoint together with the page name.
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        Observable<NDataWrapper<NUserMineModel>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP)
                .getUserMineData(params, pageName);
        // The listener gets the full NDataWrapper, not the unwrapped model, so callers check the
        // wrapper and read its data themselves.
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<NUserMineModel, NDataWrapper<NUserMineModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(NDataWrapper<NUserMineModel> response) {
                listener.onSuccess(response);
            }
        });
    }

    /**
     * 新获取商城入口(带登陆)
     */
    public static void getMallDataWithLogin(String tag, androidx.lifecycle.ViewModelStoreOwner owner, Activity activity,
                                                     String open, HttpCallback<NDataWrapper<MallModel>> listener){
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // Same flow as getUserMineData, with the open argument forwarded as the endpoint's second
        // parameter; the full wrapper is passed on success.
        Observable<NDataWrapper<MallModel>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP)
                .getMallDataWithLogin(params, open);
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<MallModel, NDataWrapper<MallModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(NDataWrapper<MallModel> response) {
                listener.onSuccess(response);
            }
        });
    }


    /**
     * 获取个人影币
     */
    public static void getYingCoins(String tag, androidx.lifecycle.ViewModelStoreOwner owner, final Activity activity, final HttpCallback<JSONObject> listener) {
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        Observable<DataWrapper<JSONObject>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP)
                .getYingCoins(params);
        // Only the data payload reaches the listener, as a fastjson JSONObject, and success
        // delivery is skipped when the listener is null.
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<JSONObject, DataWrapper<JSONObject>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }
            @Override
            public void onSuccess(DataWrapper<JSONObject> response) {
                if(listener != null) {
                    listener.onSuccess(response.getData());
                }
            }
        });
    }
    /**
     * 获取用户广告
     */
    public static void userAdvertising(String tag, androidx.lifecycle.ViewModelStoreOwner owner, final String open, final HttpCallback<UserAdvertisingModel> listener) {
        DataViewModel dataViewModel = DataViewModel.build(owner);
        // The parameters come from the application instance rather than an activity, because this
        // method takes no activity.
        HashMap<String, String> params = (HashMap<String, String>)  ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).getCommenParams();
        // Uses getApiServer, as subscribeLive does; the other requests in this class use
        // getPlainServer.
        Observable<DataWrapper<UserAdvertisingModel>> observable = RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).clientUserIndex(params, open);
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<UserAdvertisingModel, DataWrapper<UserAdvertisingModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<UserAdvertisingModel> response) {
                if (listener != null) {
                    listener.onSuccess(response.getData());
                }
            }
        });
    }

    /**
     * 预约直播
     */
    public static void subscribeLive(FragmentActivity activity, String liveID, final int subscription, final
    HttpCallback<Boolean> listener) {
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // The subscription flag is sent as its decimal string, so 1 becomes "1".
        Observable<DataWrapper<JSONObject>> observable = RetrofitUtil.getApiServer(LcsHomeAPI
                .class, Domain.APP).subscribeLive(params, liveID, String.valueOf
                (subscription));
        // The DataViewModel is built from the activity itself, which serves as the
        // ViewModelStoreOwner.
        DataViewModel.build(activity).loadAutoSwitchThread(observable, new
                LoadCallback<JSONObject, DataWrapper<JSONObject>>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Both callbacks check for a null listener, so a caller that needs no
                        // result may pass null.
                        if (listener != null) {
                            listener.onFailure(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<JSONObject> response) {
                        if (listener != null) {
                            // Success is reported as a plain true, and the response body is never
                            // read, so any result the framework passes to onSuccess counts as
                            // subscribed.
                            listener.onSuccess(true);
                        }
                    }
                });
    }

    /**
     * 获取用户签到状态
     */
    public static void getUserSignState(String tag, androidx.lifecycle.ViewModelStoreOwner owner, Activity activity, HttpCallback<DataWrapper<UserSignStatusModel>> listener) {

        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // The sign status request carries only the common map.
        Observable<DataWrapper<UserSignStatusModel>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP)
                .getSignStatus(params);
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<UserSignStatusModel, DataWrapper<UserSignStatusModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }
            @Override
            public void onSuccess(DataWrapper<UserSignStatusModel> response) {
                // The full DataWrapper is passed on, so the caller reads the sign status from its
                // data.
                listener.onSuccess(response);
            }
        });

    }

    /**
     * 获取用户问答数据(已回答和待回复数据)
     */
    public static void getMyQuesAndAnsList(androidx.lifecycle.ViewModelStoreOwner owner, Activity activity,
                                                        String page, String page_size, String type, HttpCallback<DataWrapper<MyQuesAndAnsModel>> listener) {
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // Page and page_size go to the endpoint as strings ahead of the common map; type is
        // forwarded unchanged.
        Observable<DataWrapper<MyQuesAndAnsModel>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP)
                .getMyQuesAndAnsList(page, page_size, type, params);
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<MyQuesAndAnsModel, DataWrapper<MyQuesAndAnsModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }
            @Override
            public void onSuccess(DataWrapper<MyQuesAndAnsModel> response) {
                listener.onSuccess(response);
            }
        });

    }

    /**
     * 获取用户问和点评的待解锁数据列表
     */
    public static void getMyQuesLockList(androidx.lifecycle.ViewModelStoreOwner owner, Activity activity,
                                                       String page, String page_size, HttpCallback<DataWrapper<MyQuesAndAnsModel>> listener) {
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // Same request shape as getMyQuesAndAnsList but with no type argument, and it goes to the
        // lock-list endpoint.
        Observable<DataWrapper<MyQuesAndAnsModel>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP)
                .getMyQuesLockList(page, page_size, params);
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<MyQuesAndAnsModel, DataWrapper<MyQuesAndAnsModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<MyQuesAndAnsModel> response) {
                listener.onSuccess(response);
            }
        });
    }

}
