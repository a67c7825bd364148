/*
 * Wraps the broker endpoints: the trade page url, the user's broker list and status, the partner
 * list, binding and unbinding, code checks and click logging. brokerTrade uses its own Retrofit
 * service and an RxJava chain with no lifecycle owner. Every other method binds a DataViewModel to
 * the given owner and calls UserInterfaceApi on Domain.APIC1 through loadAutoSwitchThread, handing
 * framework errors to the listener unchanged. All of them start from the module protocol's shared
 * query parameters. What reaches onSuccess differs by method: the unwrapped data, the whole
 * wrapper, or only the wrapper's code.
 */
package cn.bravelix.perofficial.api;

import android.app.Activity;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.model.BrokerModel;
import cn.bravelix.perofficial.model.BrokerPageModel;
import cn.bravelix.perofficial.model.IsMyBrokerModel;
import cn.bravelix.perofficial.model.VMMyBrokerModel;

import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;

import cn.bravelix.perofficial.LCSApp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.HashMap;

public class BrokerApi {

    /**
     * Retrofit service used only by brokerTrade. The common map goes into the query string, and
     * opt, symbol and platform_id are added as further query keys on the GET "brokerTrade" path.
     */
    interface BrokerTradeService {
        @GET("brokerTrade")
        Observable<DataWrapper<String>> brokerTrade(@QueryMap HashMap<String, String> params,
                                                    @Query("opt") int opt,
                                                    @Query("symbol") String symbol,
                                                    @Query("platform_id") String platformId);
    }

    /**
     * The broker's trade page url for symbol (opt: the trade the user asked for) with the user's
     * platform id. A success without a url is a failure with NET_CONNECTION_EMPTY.
     */
    public static void brokerTrade(String tag, int opt, String symbol, String platformId, final VolleyCallback<String> listener) {
        // Copying into a new HashMap avoids the cast the other methods use, so any Map type from
        // the protocol works and the request gets a map of its own.
        HashMap<String, String> commenparams = new HashMap<>(ModuleProtocolUtils
                .getCommonModuleProtocol(LCSApp.getInstance()).getCommenParams());
        // The Disposable returned by subscribe is not kept, so the request is not tied to any
        // screen and runs until it ends.
        RetrofitUtil.getPlainServer(BrokerTradeService.class, Domain.APIC1)
                .brokerTrade(commenparams, opt, symbol, platformId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // With no listener the result is dropped, but the request has still been sent.
                    if (listener == null) return;
                    // An empty string counts as no url: data "", null data or a null wrapper all
                    // become NET_CONNECTION_EMPTY. The wrapper's code is not checked, so any
                    // non-empty data is a success.
                    if (result != null && result.data != null && !result.data.isEmpty()) {
                        listener.onSuccess(result.data);
                    } else {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                }, throwable -> {
                    // Every throwable, an HTTP error status included, collapses to
                    // NET_CONNECTION_ERROR, so the server's own message does not reach the
                    // listener.
                    if (listener != null) {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                                NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                    }
                });
    }
    /**
     * 获取我的经纪人列表
     */
    public static void getMyBrokerList(String tag, ViewModelStoreOwner activity, Activity activity1, HttpCallback<VMMyBrokerModel> listener) {
        DataViewModel dataViewModel = DataViewModel.build(activity);
        HashMap<String, String> commenparams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity1).getCommenParams();
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).getMyBrokerList(commenparams), new LoadCallback<VMMyBrokerModel, DataWrapper<VMMyBrokerModel>>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(DataWrapper<VMMyBrokerModel> result) {
                VMMyBrokerModel vbrokerModel = null;
                // A null wrapper and a wrapper without data both end in the same
                // NET_CONNECTION_EMPTY failure below.
                if (result != null) {
                    vbrokerModel = result.getData();
                }
                if (vbrokerModel != null) {
                    if (listener != null) {
                        listener.onSuccess(vbrokerModel);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                }
            }
        });
    }

    /**
     * 经纪人 合作 列表
     */
    public static void getBrokerList(String tag, ViewModelStoreOwner activity, Activity activity1, int brokerType, int pageNum, String sylamagic, HttpCallback<DataWrapper<BrokerPageModel>> listener) {
        DataViewModel dataViewModel = DataViewModel.build(activity);
        HashMap<String, String> commenparams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity1).getCommenParams();
        // Type and page go out as decimal strings: brokerType 2 and pageNum 1 become "2" and "1".
        // sylamagic is passed on unchanged.
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).getBrokerList(commenparams, String.valueOf(brokerType), String.valueOf(pageNum), sylamagic), new LoadCallback<BrokerPageModel, DataWrapper<BrokerPageModel>>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(DataWrapper<BrokerPageModel> result) {
                // The whole wrapper goes to the listener, which reads the code and data itself.
                // Only a null wrapper is a failure; a wrapper with null data is still a success.
                if (result != null) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                }
            }
        });
    }

    /**
     * 经纪人和用户 解绑
     */
    public static void brokerBindingDel(String tag, ViewModelStoreOwner activity, Activity activity1, String trans_id, HttpCallback listener) {
        DataViewModel dataViewModel = DataViewModel.build(activity);
        HashMap<String, String> commenparams = (HashMap<String,String>) ModuleProtocolUtils.getCommonModuleProtocol(activity1).getCommenParams();
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).brokerBindingDel(commenparams,trans_id),new LoadCallback<IsMyBrokerModel,DataWrapper<IsMyBrokerModel>>(){

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode,errorMessage);
                }
            }

            @Override
            public void onSuccess(DataWrapper<IsMyBrokerModel> result) {
                if (listener != null) {
                    // The listener gets result.data as it is, which may be null. The raw
                    // HttpCallback type accepts any object here.
                    listener.onSuccess(result.data);
                }
            }
        });
    }

    /**
     * 验证推荐码
     * @param tag
     * @param activity
     * @param activity1
     * @param brokerCode
     * @param listener
     */
    public static void isAddMyBroker(String tag, ViewModelStoreOwner activity, Activity activity1,String brokerCode,HttpCallback listener){
        DataViewModel dataViewModel= DataViewModel.build(activity);
        HashMap<String,String> commenParams = (HashMap<String,String>) ModuleProtocolUtils.getCommonModuleProtocol(activity1).getCommenParams();
        // brokerCode goes to the server unchanged. As with unbinding, the listener receives the
        // IsMyBrokerModel data as it is, null included.
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class,Domain.APIC1).isAddMyBroker(commenParams,brokerCode),new LoadCallback<IsMyBrokerModel, DataWrapper<IsMyBrokerModel>>(){

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode,errorMessage);
                }
            }

            @Override
            public void onSuccess(DataWrapper<IsMyBrokerModel> result) {
                if (listener != null) {
                    listener.onSuccess(result.data);
                }
            }
        });
    }

    /**
     * 获取自己的经纪人
     * @param tag
     * @param activity
     * @param activity1
     * @param listener
     */
    public static void getNewMyBrokerStatus(String tag, ViewModelStoreOwner activity, Activity activity1, String OTA, HttpCallback<BrokerModel> listener){
        DataViewModel dataViewModel= DataViewModel.build(activity);
        HashMap<String,String> commenParams = (HashMap<String,String>) ModuleProtocolUtils.getCommonModuleProtocol(activity1).getCommenParams();
        // OTA is passed to the service unchanged, next to the common map.
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class,Domain.APIC1).getNewMyBrokerStatus(commenParams,OTA),new LoadCallback<BrokerModel, DataWrapper<BrokerModel>>(){

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode,errorMessage);
                }
            }

            @Override
            public void onSuccess(DataWrapper<BrokerModel> result) {
                // A wrapper without data is a failure with NET_CONNECTION_EMPTY, as in
                // getMyBrokerList.
                if (result.data != null) {
                    if (listener != null) {
                        listener.onSuccess(result.data);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                }
            }
        });
    }

    /**
     * 提交校验编号
     * @param tag
     * @param activity
     * @param activity1
     * @param validCode
     * @param sylamagic
     * @param listener
     */
    public static void toValidateCode(String tag, ViewModelStoreOwner activity, Activity activity1, String validCode, String sylamagic, HttpCallback listener){
        DataViewModel dataViewModel= DataViewModel.build(activity);
        HashMap<String,String> commenParams = (HashMap<String,String>) ModuleProtocolUtils.getCommonModuleProtocol(activity1).getCommenParams();
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class,Domain.APIC1).toValidateCode(commenParams,validCode,sylamagic),new LoadCallback<String, DataWrapper<String>>(){

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode,errorMessage);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> result) {
                if (listener != null) {
                    // Only the wrapper's code reaches the listener and data is dropped, so callers
                    // tell outcomes apart by that code alone.
                    listener.onSuccess(result.code);
                }
            }
        });
    }

    /**
     * 校验邀请码是否可用
     * @param tag
     * @param activity
     * @param activity1
     * @param validCode
     * @param listener
     */
    public static void getValidCode(String tag, ViewModelStoreOwner activity, Activity activity1, String validCode, HttpCallback listener){
        DataViewModel dataViewModel= DataViewModel.build(activity);
        HashMap<String,String> commenParams = (HashMap<String,String>) ModuleProtocolUtils.getCommonModuleProtocol(activity1).getCommenParams();
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class,Domain.APIC1).getValidCode(commenParams,validCode),new LoadCallback<String, DataWrapper<String>>(){

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode,errorMessage);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> result) {
                if (listener != null) {
                    // As in toValidateCode, the listener gets result.code and nothing of data.
                    listener.onSuccess(result.code);
                }
            }
        });
    }

    /**
     * Sets a status string for one broker. brokerId goes out as its decimal string, so 42 becomes
     * "42", and the listener gets only the wrapper's code.
     */
    public static void updateMyBrokerStatus(String tag, ViewModelStoreOwner activity, Activity activity1, int brokerId, String status, HttpCallback listener){
        DataViewModel dataViewModel= DataViewModel.build(activity);
        HashMap<String,String> commenParams = (HashMap<String,String>) ModuleProtocolUtils.getCommonModuleProtocol(activity1).getCommenParams();
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class,Domain.APIC1).updateMyBrokerStatus(commenParams,String.valueOf(brokerId),status),new LoadCallback<String,DataWrapper<String>>(){

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> result) {
                if (listener != null) {
                    listener.onSuccess(result.code);
                }
            }
        });
    }

    /**
     * 绑定经纪人记录
     */
    public static void brokerLoginHis(String tag, ViewModelStoreOwner activity, Activity activity1, String trans_id, String sylamagic, HttpCallback listener) {
        DataViewModel dataViewModel= DataViewModel.build(activity);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity1).getCommenParams();
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).brokerLoginHis(params,trans_id,sylamagic),new LoadCallback<String,DataWrapper<String>>(){

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> result) {
                if (listener != null) {
                    // Only the code is passed on, as in the other code-only calls above.
                    listener.onSuccess(result.code);
                }
            }
        });
    }

    /**
     * Records the user's click on a trade entry, with its code and message; type selects the
     * action name sent to the server.
     */
    public static void saveUserClickTrade(String tag, ViewModelStoreOwner activity, Activity activity1, int type, String code, String msg, HttpCallback listener) {
        String action = "";
        // Only type 3 maps to "transaction"; any other value, 0 and negatives included, maps to
        // "openAccount". The empty initial value is always replaced.
        if (type == 3) {
            action = "transaction";
        } else {
            action = "openAccount";
        }
        DataViewModel dataViewModel= DataViewModel.build(activity);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity1).getCommenParams();
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).saveUserClickTrade(params,action,code,msg),new LoadCallback<String, DataWrapper<String>>(){

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }

            // A successful save calls no listener method; only errors reach the listener.
            @Override
            public void onSuccess(DataWrapper<String> result) {

            }
        });
    }

}
