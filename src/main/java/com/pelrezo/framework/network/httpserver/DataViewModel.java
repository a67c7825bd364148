/*
 * Runs RxJava requests for a screen and reports each result both to a LoadCallback and to a
 * LiveData holding the latest data. build fetches an instance scoped to an owner, optionally under
 * a tag. load subscribes, hands the wrapper to the callback, and runs login checks that post
 * EventBus events and clear login state. It then posts non-null data to the LiveData. All
 * subscriptions share one CompositeDisposable, which is disposed when the ViewModel is cleared.
 */
package com.pelrezo.framework.network.httpserver;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.NetworkEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

public class DataViewModel<JsonBean, Wrapper extends BaseWrapper<JsonBean>> extends ViewModel implements Serializable {
    private static final String TAG = "网络框架";
    /**
     * Created lazily by getLiveData. load posts to it only if it already exists, so a result
     * reaches observers or getData only when getLiveData, getData or observeDataChange ran before
     * the response arrived.
     */
    private MutableLiveData<JsonBean> liveData;
    private CompositeDisposable disposables = new CompositeDisposable();

    private DataViewModel() {
    }

    /**
     * Returns the instance stored under the class key for this owner. Type arguments are erased,
     * so every call on the same owner gets the same instance whatever JsonBean is; it is returned
     * as the raw type so that a call chained on it (build(owner).loadAutoSwitchThread(...)) takes
     * any wrapper type, from Java and Kotlin alike.
     */
    public static DataViewModel build(ViewModelStoreOwner viewModelStoreOwner) {
        return new ViewModelProvider(viewModelStoreOwner, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DataViewModel();
            }
        }).get(DataViewModel.class);
    }

    /**
     * Uses the same factory as the one-argument build, but keys the instance by tag. Each distinct
     * tag gets its own instance in the owner's store, and repeated calls with one tag share it.
     */
    public static DataViewModel build(ViewModelStoreOwner viewModelStoreOwner, String tag) {
        return new ViewModelProvider(viewModelStoreOwner, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DataViewModel();
            }
        }).get(tag, DataViewModel.class);
    }

    //按需初始化
    public MutableLiveData<JsonBean> getLiveData() {
        if (null == liveData) {
            liveData = new MutableLiveData<JsonBean>();
        }
        return liveData;
    }

    /**
     * Returns null until a value has been delivered. load uses postValue, which lands on the main
     * thread later, so a call right after load may still see the older value.
     */
    public JsonBean getData() {
        return getLiveData().getValue();
    }

    /**
     * 网络请求是否有数据
     *
     * @param lifecycleOwner 生命周期
     */
    public void observeDataChange(LifecycleOwner lifecycleOwner, @NonNull Observer<JsonBean> dataObserver) {
        getLiveData().observe(lifecycleOwner, dataObserver);
    }

    /**
     * retrofit 动态切换线程
     *
     * @param observable rxjava
     * @param iView      callback
     */
    public void loadAutoSwitchThread(Observable<Wrapper> observable, final LoadCallback<JsonBean, Wrapper> iView) {
        // subscribeOn moves the upstream work onto the io scheduler, and observeOn delivers the
        // callbacks on the main thread.
        this.load(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), iView);
    }

    public void load(Observable<Wrapper> observable, final LoadCallback<JsonBean, Wrapper> iView) {
        if (null != iView) {
            // Called on the caller's thread before subscribing, so it precedes onSuccess or
            // onError.
            iView.onLoading();
        }
        disposables.add(observable.subscribe(new Consumer<Wrapper>() {
            @Override
            public void accept(Wrapper wrapper) {
                try {
                    if (null != iView) {
                        // A null wrapper is reported as code -1; a non-null unsuccessful one
                        // passes its own errorCode and errorMsg.
                        if (null != wrapper && wrapper.isSuccessful()) {
                            iView.onSuccess(wrapper);
                        } else {
                            if (null == wrapper) {
                                iView.onError(-1, "服务器返回错误消息");
                            } else {
                                iView.onError(wrapper.errorCode(), wrapper.errorMsg());
                            }
                        }
                        // The login check sits inside the callback branch, so it runs only when a
                        // callback was given, and it runs for successful and failed wrappers
                        // alike.
                        if (null != wrapper)
                            verifyLoginStatus(wrapper.errorCode(), wrapper.errorMsg(), wrapper.isLogin());
                    }
                    // Data is stored whenever the wrapper carries non-null data, even when
                    // isSuccessful is false. postValue is used because this consumer may run off
                    // the main thread.
                    if (null != wrapper && null != wrapper.getData()) {
                        if (null != liveData) {
                            liveData.postValue(wrapper.getData());//有数据再存
                        }
                    }
                }catch (Exception e){
                    // Exceptions thrown by the callbacks are logged and swallowed here, so they
                    // neither reach the error consumer below nor end the subscription.
                    Log.i("DataViewModel", "DataViewModel::accept ====> " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A stream error is reported as code -1 with the throwable's message, which can be
                // null; the LiveData is left untouched.
                if (null != iView) iView.onError(-1, throwable.getMessage());
            }
        }));
    }


    /**
     * 当activity或者fragment结束时，viewmodel调用此方法，清除订阅
     */
    @Override
    protected void onCleared() {//用于在viewmodel结束的时候清除订阅事件
        // After dispose, the CompositeDisposable disposes anything later added to it, so load
        // calls made on a cleared instance are cancelled at once.
        if (null != disposables && !disposables.isDisposed()) disposables.dispose();
        super.onCleared();
    }

    /***
     * errorCode标识有： -2004、-1001、-1030、-1031、-1032、-701
     * 收到这些错误码时发出对应事件，除-2004外还会清除登录状态；
     * isLogin为0时发出登出事件并清除登录状态
     */
    private static void verifyLoginStatus(int errorCode, String errorMsg, int isLogin) {
        // For one response both the switch and the isLogin check can fire. Code -1001 with isLogin
        // 0 posts a -1001 event and a -1002 logout event, and clears login state twice. Any
        // exception is printed and dropped.
        try {
            switch (errorCode) {
                case -2004:
                    EventBus.getDefault().post(new NetworkEvent(-2004, errorMsg));
                    break;
                case -1001:
                    EventBus.getDefault().post(new NetworkEvent(-1001, errorMsg));
                    FrameworkApp.getInstance().clearLoginStatus();
                    break;
                case -1030:
                    EventBus.getDefault().post(new NetworkEvent(-1030, errorMsg));
                    FrameworkApp.getInstance().clearLoginStatus();
                    break;
                case -1031:
                    EventBus.getDefault().post(new NetworkEvent(-1031, errorMsg));
                    FrameworkApp.getInstance().clearLoginStatus();
                    break;
                case -1032:
                    EventBus.getDefault().post(new NetworkEvent(-1032, errorMsg));
                    FrameworkApp.getInstance().clearLoginStatus();
                    break;
                case -701:
                    EventBus.getDefault().post(new NetworkEvent(-701, errorMsg));
                    FrameworkApp.getInstance().clearLoginStatus();
                    break;
                default:
                    break;
            }
            if (isLogin == 0) {//账号未登录
                EventBus.getDefault().post(new NetworkEvent(-1002, "logout"));
                FrameworkApp.getInstance().clearLoginStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 数据变化时连同构造时传入的参数一起回调
    public static abstract class DataObserver<Param, JsonBean> implements Observer<JsonBean> {
        /**
         * Fixed at construction and handed back with every change, so observers that differ only
         * by this value can share one subclass.
         */
        private Param param;

        public DataObserver(Param param) {
            this.param = param;
        }

        @Override
        public void onChanged(JsonBean jsonBean) {
            onChanged(param, jsonBean);
        }

        public abstract void onChanged(Param param, JsonBean jsonBean);
    }
}
