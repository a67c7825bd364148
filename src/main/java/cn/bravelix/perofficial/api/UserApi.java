/*
 * Static request helpers for user accounts, logins, planner pages, content, questions and coupons.
 * Most methods take a ViewModelStoreOwner, build a DataViewModel from it, and pass a
 * UserInterfaceApi observable to loadAutoSwitchThread. The result comes back through one anonymous
 * LoadCallback or IViewDefImpl, which turns the DataWrapper into an onSuccess or onFailure on the
 * caller's HttpCallback. A few methods subscribe with RxJava directly. The others build a URL with
 * ApiUtil.getCommenParams and send it through RequestManager, then parse the JSON or map it
 * through a TypeToken for a VolleyCallback. The class holds no state of its own; getUserInfo and
 * saveUserInfo also write the user that UserUtil keeps.
 */
package cn.bravelix.perofficial.api;

import android.app.Activity;
import android.net.Uri;
import com.google.gson.reflect.TypeToken;
import cn.bravelix.perofficial.util.network.SylHeader;
import com.sina.licaishilibrary.model.ListDataWrapper;
import com.sina.licaishilibrary.model.MCouPonModel;
import com.sina.licaishi.model.VMCouponDetailModel;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;
import java.util.ArrayList;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStoreOwner;
import com.pelrezo.framework.network.volley.VolleyCallback;
import androidx.lifecycle.ViewModelStore;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.business.aidiagnosisstock.AILandingPageModel;
import cn.bravelix.perofficial.business.dynamicdetail.DynamicDetailLauchModel;
import cn.bravelix.perofficial.model.LcsAnsweredListModel;
import cn.bravelix.perofficial.model.LiveSubscribedRspModel;
import cn.bravelix.perofficial.model.LoginModel;
import cn.bravelix.perofficial.model.LoginModel2;
import cn.bravelix.perofficial.model.MRandomUserNameModel;
import cn.bravelix.perofficial.model.MSaveUserInfoModel;
import cn.bravelix.perofficial.model.NewMallModel;
import cn.bravelix.perofficial.model.PhoneToken;
import cn.bravelix.perofficial.model.PlannerRelationMsgModel;
import cn.bravelix.perofficial.model.QuesAndAnsPriceModel;
import cn.bravelix.perofficial.model.QuestionInfoModel;
import cn.bravelix.perofficial.model.SevenTwentyfourModel;
import cn.bravelix.perofficial.model.TrendForceastModel;
import com.sina.licaishicircle.model.VMPkgModel;
import com.sina.licaishicircle.model.VMPlanModel;
import cn.bravelix.perofficial.model.VMViewAndPkgListMode;
import cn.bravelix.perofficial.model.kotlin.LcsMyVipModel;
import cn.bravelix.perofficial.model.kotlin.LiveShareModel;
import cn.bravelix.perofficial.model.kotlin.NUserAttribute;
import cn.bravelix.perofficial.util.RSAUtils;
import cn.bravelix.perofficial.util.UserUtil;

import com.alibaba.fastjson.JSONObject;
import com.sina.licaishi.commonuilib.view.IViewDefImpl;
import com.sina.licaishi_library.huawei.HuaweiToken;
import com.sina.licaishi_library.model.ReCommendNewModel;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishicircle.model.AlivcWelfarmDataModel;
import com.sina.licaishi_discover.model.UserAdvertisingModel;
import com.sina.licaishilibrary.bootstrap.LcsWebSocketManager;
import com.sina.licaishilibrary.model.EvaluateDataModel;
import com.sina.licaishilibrary.model.LcsNewPageModel;
import com.sina.licaishilibrary.model.MBulletinModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.MViewStateModel;
import com.sina.licaishilibrary.model.PlannerInfoModel;
import com.sina.licaishilibrary.model.VMAskMode;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.VMViewMode;
import com.sina.licaishilibrary.model.WbUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.DateUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import com.sina.licaishi_discover.api.LcsHomeAPI;
import com.sina.licaishilibrary.model.VMUserModel;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 用户相关接口
 */
public class UserApi {


    /**
     * Verify phone.
     *
     * @param type     1检测手机号 2发短信验证码
     */
    public static void verifyPhone(String tag, ViewModelStoreOwner owner, String mPhone, String sms_code,
                                   int type, final HttpCallback<String> listener) {
        // The owner passed in decides which store the DataViewModel comes from. The store-less
        // plannerDetail overload further down passes a ViewModelStore made for that single call
        // instead of a screen's owner.
        DataViewModel viewModel = DataViewModel.build(owner);
        // sms_code goes into the same map as the common parameters, and only when the caller
        // supplies one. With a null code the map is sent exactly as getHeaders() returned it.
        HashMap<String, String> header = getHeaders();
        if (sms_code != null) {
            header.put("sms_code", sms_code);
        }
        // sendcode is assigned only for type 1 or type 2. With any other type it is still null
        // when it reaches loadAutoSwitchThread, so callers are expected to pass 1 or 2 here.
        Observable<DataWrapper<String>> sendcode = null;
        // The plain server of UserInterfaceApi on Domain.APIC1 is used here. Later methods in this
        // class reach the same interface through getApiServer instead, some of them on Domain.APP.
        UserInterfaceApi userInterfaceApi = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1);
        if (type == 1) {
            //判断手机号是否重复
            sendcode = userInterfaceApi.checkTel(header, mPhone);
        } else if (type == 2) {
            //发送短信验证码
            sendcode = userInterfaceApi.sendcode(header, mPhone);
        }

        // onError checks the listener for null before forwarding the code and message. onSuccess
        // calls the listener without that check, so a caller must pass a listener whenever the
        // request can succeed.
        viewModel.loadAutoSwitchThread(sendcode,
                new LoadCallback<String, DataWrapper<String>>() {
                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<String> loginModelDataWrapper) {
                        // Only type 3 hands on the reply's data, or the empty string when the
                        // wrapper or its data is null. Every other type, including 1 and 2, hands
                        // on the server's msg instead. For example, type 2 with a wrapper whose
                        // msg is "sent" calls onSuccess("sent"), whatever the data holds.
                        if (type == 3) {
                            if (loginModelDataWrapper != null && loginModelDataWrapper.getData() != null) {
                                listener.onSuccess(loginModelDataWrapper.getData());
                            } else {
                                listener.onSuccess("");
                            }
                        } else {

                            // A null wrapper is reported as a success carrying the empty string,
                            // not as a failure, so callers cannot tell it apart from a reply whose
                            // msg is "".
                            if (loginModelDataWrapper == null) {
                                listener.onSuccess("");
                            } else {
                                listener.onSuccess(loginModelDataWrapper.getMsg());
                            }
                        }
                    }
                });
    }


    /**
     * Bind phone.
     * 绑定手机号
     */
    public static void bindPhone(String tag, ViewModelStoreOwner owner, String mPhone, String sms_code,
                                 int type, final HttpCallback<String> listener) {
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> header = getHeaders();
        if (sms_code != null) {
            header.put("sms_code", sms_code);
        }
        // savePhone is the only request this method makes. type plays no part in what is sent; it
        // only selects which value onSuccess receives.
        Observable<DataWrapper<JSONObject>> sendcode;
        UserInterfaceApi userInterfaceApi = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1);
        sendcode = userInterfaceApi.savePhone(header, mPhone);
        viewModel.loadAutoSwitchThread(sendcode,
                new LoadCallback<JSONObject, DataWrapper<JSONObject>>() {
                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<JSONObject> loginModelDataWrapper) {
                        // For type 3 the JSONObject data is serialized with fastjson's
                        // toJSONString() before being handed on. Any other type passes the
                        // server's msg, as verifyPhone does. A null wrapper or null data becomes
                        // the empty string.
                        if (type == 3) {
                            if (loginModelDataWrapper != null && loginModelDataWrapper.getData() != null) {
                                listener.onSuccess(loginModelDataWrapper.getData().toJSONString());
                            } else {
                                listener.onSuccess("");
                            }
                        } else {

                            if (loginModelDataWrapper == null) {
                                listener.onSuccess("");
                            } else {
                                listener.onSuccess(loginModelDataWrapper.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Planner detail
     * 理财师个人详情
     **/
    public static void plannerDetail(String tag, ViewModelStoreOwner viewModelStoreOwner,
                                     final int plannerId, final String params, final String info_id,
                                     final HttpCallback<Object> listener) {
        // The short form sends an empty constraintid and otherwise delegates unchanged to the full
        // plannerDetail, so the info_id dispatch below applies to it as well.
        plannerDetail(tag, viewModelStoreOwner, plannerId, params, info_id, "", listener);
    }



    /**
     * The older screens' form: the same request and answer as the overloads above, outside any
     * screen's ViewModelStore (a store of its own), reported to a VolleyCallback. page is sent as
     * the first argument, p_uid as params, info_type as info_id; fromCache is not used.
     */
    public static void plannerDetail(String tag, int page, String p_uid, String info_type, boolean fromCache,
                                     final VolleyCallback<Object> callback) {
        // A fresh ViewModelStore is created on every call and captured by the lambda that serves
        // as the ViewModelStoreOwner. The request is therefore not tied to any screen's lifecycle.
        final ViewModelStore store = new ViewModelStore();
        // The anonymous HttpCallback forwards success and failure one for one. Neither branch
        // checks callback for null, so the older screens must always supply one. The Object result
        // keeps whatever runtime type the info_id dispatch produced.
        plannerDetail(tag, () -> store, page, p_uid, info_type, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * The older screens' form of the followed planners (plannerAttention, 15 a page, the request
     * the discover module's LcsHomeAPI names), outside any screen's ViewModelStore, reported to a
     * VolleyCallback; fromCache is not used. An answer without data is reported as
     * NET_CONNECTION_EMPTY, as VideoApi.getFollowedPlanners does.
     */
    public static void plannerAttention(String tag, int page, boolean fromCache, final VolleyCallback<VMUserModel> callback) {
        final ViewModelStore store = new ViewModelStore();
        // page is sent as its decimal string and the page size is the literal "15". getHeaders()
        // supplies the common parameters as the first argument, as in the other UserApi requests.
        Observable<DataWrapper<VMUserModel>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APIC1)
                .getFollowedPlanners(getHeaders(), String.valueOf(page), "15");
        DataViewModel.build(() -> store).loadAutoSwitchThread(observable, new LoadCallback<VMUserModel, DataWrapper<VMUserModel>>() {
            @Override
            public void onError(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onSuccess(DataWrapper<VMUserModel> data) {
                // The data field is read directly. A null wrapper or null data is reported as
                // NET_CONNECTION_EMPTY rather than passed on as null, so the VolleyCallback's
                // onSuccess receives a non-null VMUserModel.
                if (data != null && data.data != null) {
                    callback.onSuccess(data.data);
                } else {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                            NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * This full form fetches one PlannerRelationMsgModel and chooses what to hand on by info_id.
     * plannerId goes as its decimal string, and info_id, params and constraintid are sent as
     * given. The listener receives a VMAskMode, MUserModel, VMViewAndPkgListMode, VMPkgModel,
     * VMViewMode, VMPlanModel, or the whole reply model, depending on info_id. Callers therefore
     * cast the Object to the type that matches the info_id they asked for.
     */
    public static void plannerDetail(String tag, ViewModelStoreOwner viewModelStoreOwner,
                                      int plannerId, final String params, final String info_id,String constraintid,
                                      final HttpCallback<Object> listener) {
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> header = getHeaders();
        Observable<DataWrapper<PlannerRelationMsgModel>> detail = RetrofitUtil.getPlainServer(
                UserInterfaceApi.class, Domain.APIC1).plannerDetail(
                header, String.valueOf(plannerId), info_id, params,constraintid);

        viewModel.loadAutoSwitchThread(detail, new LoadCallback<PlannerRelationMsgModel,
                DataWrapper<PlannerRelationMsgModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<PlannerRelationMsgModel> plannerRelationMsgModelDataWrapper) {
                // Every branch below reads from this one model, so the reply's sections are picked
                // per info_id rather than merged.
                final PlannerRelationMsgModel msgModel = plannerRelationMsgModelDataWrapper.data;

                // Only this first comparison is written null-tolerant; the later branches call
                // info_id.equals, so info_id must not be null. For "128" the ask list is handed
                // on, and a missing list becomes NET_CONNECTION_EMPTY.
                if ("128".equals(info_id)) {
                    final VMAskMode askMode = msgModel.getAsk_list();
                    if (askMode != null) {
                        listener.onSuccess(askMode);
                    } else {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                } else if (info_id.equals("14") || info_id.equals("15") || info_id.equals("527")) {
                    // The three codes "14", "15" and "527" all hand on the planner. Grade_page,
                    // bulletin and view_stat from the same reply are copied onto it when present,
                    // so the caller gets a single MUserModel that carries those extra sections. A
                    // section missing from the reply leaves the planner's own value untouched.
                    MUserModel mUserModel = msgModel.getPlanner();
                    if (mUserModel != null) {
                        final EvaluateDataModel evaluateDataModel = msgModel.getGrade_page();
                        if (evaluateDataModel != null) {
                            mUserModel.setGrade_page(evaluateDataModel);
                        }

                        final MBulletinModel bulletinModel = msgModel.getBulletin();
                        if (bulletinModel != null) {
                            mUserModel.setBulletin(bulletinModel);
                        }

                        final MViewStateModel viewStateModel = msgModel.getView_stat();
                        if (viewStateModel != null) {
                            mUserModel.setView_stat(viewStateModel);
                        }
                        // sys_time comes from the wrapper. When the server sent none, the device's
                        // current time formatted with DateUtils2.DATE_FORMAT is used, so this
                        // planner's sys_time is filled in either way.
                        final String systemMsdTime = plannerRelationMsgModelDataWrapper.getSys_time();
                        mUserModel.setSys_time(systemMsdTime != null ? systemMsdTime : DateUtils2.DATE_FORMAT.format(new Date()));
                        listener.onSuccess(mUserModel);
                    } else {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                } else if (info_id.equals("96")) {
                    final VMViewMode viewMode = msgModel.getView_list();
                    final VMPkgModel planModel = msgModel.getPkg_list();
                    // The combined model is built before the check. Success needs only one of the
                    // two lists, so a receiver of VMViewAndPkgListMode must expect either half to
                    // be null.
                    VMViewAndPkgListMode viewAndPkgList = new VMViewAndPkgListMode(planModel, viewMode);
                    if (viewMode != null || planModel != null) {
                        listener.onSuccess(viewAndPkgList);
                    } else {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                } else if (info_id.equals("64")) {
                    // 只返回 pkg_list
                    final VMPkgModel planModel = msgModel.getPkg_list();
                    if (planModel != null) {
                        listener.onSuccess(planModel);
                    } else {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                } else if (info_id.equals("32")) {
                    // 只返回 view_list
                    final VMViewMode viewMode = msgModel.getView_list();
                    if (viewMode != null) {
                        listener.onSuccess(viewMode);
                    } else {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                } else if (info_id.equals("256")) {
                    // 只返回 plan_list
                    final VMPlanModel planModel = msgModel.getPlan_list();
                    // Each plan row receives the wrapper's sys_time so rows can be read against
                    // the server's clock. Unlike the planner branch there is no device-time
                    // fallback, so the rows can get null. A null or empty row list is handed on
                    // unchanged.
                    if (planModel != null) {
                        String sysTime = plannerRelationMsgModelDataWrapper.getSys_time();
                        if (planModel.getData() != null && !planModel.getData().isEmpty()) {
                            for (MPlanerModel data : planModel.getData()) {
                                data.setSys_time(sysTime);
                            }
                        }
                        listener.onSuccess(planModel);
                    } else {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }

                } else {
                    // Any info_id not listed above hands on the whole PlannerRelationMsgModel,
                    // which is null when the reply carried no data.
                    listener.onSuccess(msgModel);
                }
            }
        });
    }

    /**
     * User planner.
     */
    public static void userPlanner(String tag, ViewModelStoreOwner ownerS, final String planner_id,
                                   String sourceId, final HttpCallback<Object> listener) {
        DataViewModel viewModel = DataViewModel.build(ownerS);
        HashMap<String, String> headers = getHeaders();
        // userPlanner uses Domain.APP, not APIC1. sourceId and planner_id are sent as given, and
        // the reply's content plays no part in the result.
        Observable<DataWrapper<String>> mBasePlanner = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP)
                .userPlanner(headers, planner_id, sourceId);
        viewModel.loadAutoSwitchThread(mBasePlanner, new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> loginModelDataWrapper) {
                // Success carries null; only the wrapper's presence is checked. When the wrapper
                // itself is null, neither onSuccess nor onFailure is called.
                if (loginModelDataWrapper != null) {
                    listener.onSuccess(null);
                }
            }
        });
    }

    /**
     * 获取标签列表
     */
    public static void getTabImgList(String tag, ViewModelStoreOwner viewModelStoreOwner,
                                     String planner_id, final HttpCallback<PlannerInfoModel.NCustomerTabLabelModel> listener) {
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> headers = getHeaders();
        // planner_id is the only argument besides the common parameters, and the call goes to
        // Domain.APP.
        Observable<DataWrapper<PlannerInfoModel.NCustomerTabLabelModel>> planerImgList = RetrofitUtil.getPlainServer(
                UserInterfaceApi.class, Domain.APP).getTabImgList(headers, planner_id);
        viewModel.loadAutoSwitchThread(planerImgList, new LoadCallback<PlannerInfoModel.NCustomerTabLabelModel,
                DataWrapper<PlannerInfoModel.NCustomerTabLabelModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<PlannerInfoModel.NCustomerTabLabelModel> planerModelDataWrapper) {
                // The label model is handed on even when it is null. A null wrapper ends the call
                // with no callback at all.
                if (planerModelDataWrapper != null) {
                    listener.onSuccess(planerModelDataWrapper.data);
                }
            }
        });
    }


    /**
     * 获取个人【用户】信息
     */
    public static void getUserInfo(String tag, ViewModelStoreOwner owner, final HttpCallback<VMLUserModel> listener) {
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        // The second argument to getUserInfo is the fixed string "1", the same value the
        // owner-less overload below sends.
        Observable<DataWrapper<VMLUserModel>> vmUserInfo = RetrofitUtil.getPlainServer(UserInterfaceApi.class,
                Domain.APP).getUserInfo(headers, "1");
        viewModel.loadAutoSwitchThread(vmUserInfo, new LoadCallback<VMLUserModel,
                DataWrapper<VMLUserModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<VMLUserModel> vmlUserModelDataWrapper) {
                // When data is present, UserUtil.updateUserInfo stores the fresh user before the
                // listener runs, so a listener reading UserUtil already sees the new values. A
                // reply without data is reported as NET_CONNECTION_ERROR, not NET_CONNECTION_EMPTY
                // as in the planner calls.
                VMLUserModel vmlUserModel = vmlUserModelDataWrapper.data;
                if (vmlUserModel != null) {
                    UserUtil.updateUserInfo(vmlUserModel);
                    if (listener != null) {
                        listener.onSuccess(vmlUserModel);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                                NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                    }
                }
            }
        });
    }


    /**
     * Same request and handling as the owner-based getUserInfo, but without a DataViewModel. The
     * observable is subscribed directly, runs on Schedulers.io() and delivers results on the
     * Android main thread. The Disposable returned by subscribe is not kept, so nothing in this
     * method cancels it. tag is not sent.
     */
    public static void getUserInfo(String tag, HttpCallback<VMLUserModel> vmlUserModelHttpCallback) {
        RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).getUserInfo(getHeaders(), "1").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DataWrapper<VMLUserModel>>() {
            @Override
            public void accept(DataWrapper<VMLUserModel> vmlUserModelDataWrapper) throws Exception {
                VMLUserModel vmlUserModel = vmlUserModelDataWrapper.data;
                if (vmlUserModel != null) {
                    UserUtil.updateUserInfo(vmlUserModel);
                    if (vmlUserModelHttpCallback != null) {
                        vmlUserModelHttpCallback.onSuccess(vmlUserModel);
                    }
                } else {
                    if (vmlUserModelHttpCallback != null) {
                        vmlUserModelHttpCallback.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                                NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any Throwable from the request or the success consumer is reported as code -1
                // with a fixed message; the server's own code and the exception's text are not
                // passed on.
                if (vmlUserModelHttpCallback != null) {
                    vmlUserModelHttpCallback.onFailure(-1, "请求错误");
                }
            }
        });
    }

    /**
     * Weibo 新浪微博登录
     */
    public static void weiboLogin(String tag, ViewModelStoreOwner owner, final HttpCallback<LoginModel> listener) {
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        // The access token is read from UserUtil for the application instance, not passed in by
        // the caller. This weibo login therefore depends on that token having been stored earlier.
        Observable<DataWrapper<LoginModel>> loginModel = RetrofitUtil.getPlainServer(UserInterfaceApi.class,
                Domain.APP).weiboLogin(headers, UserUtil.getApiAccessToken(LCSApp.getInstance()));
        viewModel.loadAutoSwitchThread(loginModel, new LoadCallback<LoginModel, DataWrapper<LoginModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<LoginModel> loginModelDataWrapper) {
                // The wrapper's code and msg are copied onto the LoginModel, so the caller can
                // read the server's status from the model alone. This step expects data to be
                // present whenever the wrapper is.
                if (loginModelDataWrapper != null) {
                    LoginModel loginModel = loginModelDataWrapper.data;
                    loginModel.setCode(loginModelDataWrapper.code);
                    loginModel.setMsg(loginModelDataWrapper.msg);
                    listener.onSuccess(loginModel);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                            NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * Gets user view.
     * 已解锁内容
     */
    public static void getUserViewUnlocked(final String tag, ViewModelStoreOwner owner,
         String last_id, final int page_random, final HttpCallback<VMViewMode> listener) {
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        // last_id is sent twice, in the first two positions after the headers. page_random goes as
        // its decimal string and the page size is the literal "15".
        Observable<DataWrapper<VMViewMode>> userView_1 = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).
                getUserViewUnlocked(headers, last_id, last_id,String.valueOf(page_random), "15");
        viewModel.loadAutoSwitchThread(userView_1, new LoadCallback<VMViewMode, DataWrapper<VMViewMode>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<VMViewMode> vmViewModeDataWrapper) {
                // A reply without data becomes NET_CONNECTION_ERROR, while a present VMViewMode is
                // handed on as it is, even if its own list is empty.
                VMViewMode vmViewMode = vmViewModeDataWrapper.data;
                if (vmViewMode != null) {
                    listener.onSuccess(vmViewMode);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                            NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                }
            }
        });
    }
    /**
     * Gets user view.
     */
    public static void getUserView(final String tag, ViewModelStoreOwner owner,
                                   final int last_id, final String page_random, final int type,
                                   final HttpCallback<VMViewMode> listener) {
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        // last_id and type are converted to decimal strings, page_random is already a string, and
        // the page size is "15". Note that type is sent before page_random here.
        Observable<DataWrapper<VMViewMode>> userView_1 = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).
                getUserView(headers, String.valueOf(last_id), String.valueOf(type), page_random, "15");
        viewModel.loadAutoSwitchThread(userView_1, new LoadCallback<VMViewMode, DataWrapper<VMViewMode>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<VMViewMode> vmViewModeDataWrapper) {
                VMViewMode vmViewMode = vmViewModeDataWrapper.data;
                if (vmViewMode != null) {
                    listener.onSuccess(vmViewMode);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                            NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                }
            }
        });
    }

    /**
     * Save user info.
     * 编辑用户信息
     */
    public static void saveUserInfo(final String tag, ViewModelStoreOwner owner, String name,
                                    String gender, String signature, final HttpCallback<MSaveUserInfoModel> listener) {
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        // name, gender and signature are sent as given to APIC1; the server's reply supplies the
        // values that are written back locally.
        Observable<DataWrapper<MSaveUserInfoModel>> saveUserInfoModel = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1)
                .saveUserInfo(headers, name, gender, signature);
        viewModel.loadAutoSwitchThread(saveUserInfoModel, new LoadCallback<MSaveUserInfoModel, DataWrapper<MSaveUserInfoModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<MSaveUserInfoModel> dataWrapper) {
                MSaveUserInfoModel loginModel = dataWrapper.data;
                // Success needs both the data and its user_info. Only name and gender are then
                // copied onto the stored user; signature is sent but not copied back. If the
                // stored user has no inner user, nothing is copied, yet the model is still saved
                // and success reported.
                if (loginModel != null && loginModel.getUser_info() != null) {
                    WbUserModel userModel = loginModel.getUser_info();
                    // The stored user comes from UserUtil.getUserInfo for the application instance
                    // and is changed in place before being saved again through
                    // VMLUserModel.updateUserModel and UserUtil.storeUserInfo as JSON.
                    VMLUserModel currentUser = UserUtil.getUserInfo(LCSApp.getInstance());
                    if (currentUser.getUser() != null) {
                        currentUser.getUser().setName(userModel.getName());
                        currentUser.getUser().setGender(userModel.getGender());
                    }
                    //update user model
                    VMLUserModel.updateUserModel(currentUser);
                    //store user info
                    UserUtil.storeUserInfo(LCSApp.getInstance(), JsonUtil.toJson(currentUser));
                    // The listener runs after both the in-memory update and the stored JSON have
                    // been written, so it sees the saved name and gender.
                    listener.onSuccess(loginModel);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                            NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                }
            }
        });
    }

    /**
     * Reports planner_id to Domain.APP and returns at once. Both callback bodies are empty, so the
     * caller learns nothing about the outcome.
     */
    public static void reportWrongIsRead(final String tag, ViewModelStoreOwner ownerS, String planner_id) {
        DataViewModel viewModel = DataViewModel.build(ownerS);
        HashMap<String, String> headers = getHeaders();
        Observable<DataWrapper<String>> mBasePlanner = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP)
                .reportWrongIsRead(headers, planner_id);
        viewModel.loadAutoSwitchThread(mBasePlanner, new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(DataWrapper<String> loginModelDataWrapper) {
            }
        });
    }

    /**
     * 获取随机用户名
     */
    public static void getRandomUserName(String tag, ViewModelStoreOwner owner, final HttpCallback<MRandomUserNameModel> listener) {
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        Observable<DataWrapper<MRandomUserNameModel>> loginModel = RetrofitUtil.getPlainServer(UserInterfaceApi.class,
                Domain.APIC1).getRandomUserName(headers);
        viewModel.loadAutoSwitchThread(loginModel, new LoadCallback<MRandomUserNameModel, DataWrapper<MRandomUserNameModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<MRandomUserNameModel> loginModelDataWrapper) {
                MRandomUserNameModel loginModel = loginModelDataWrapper.data;
                // Success requires the data, its user_info and a name. TextUtils.isEmpty treats
                // null and "" alike, so either one fails with NET_CONNECTION_ERROR instead of
                // handing on a blank name.
                if (loginModel != null && loginModel.getUser_info() != null && !TextUtils.isEmpty(loginModel.getUser_info().getName())) {
                    listener.onSuccess(loginModel);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                            NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                }
            }
        });
    }

    /**
     * 微信登录
     */
    public static void wechatLogin(String tag, ViewModelStoreOwner owner, String code, final HttpCallback<LoginModel> listener) {
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        // code here is the caller's authorization code. Inside onError, the parameter with the
        // same name shadows it and holds the error code instead.
        Observable<DataWrapper<LoginModel>> loginModel = RetrofitUtil.getPlainServer(UserInterfaceApi.class,
                Domain.APP).wechatLogin(headers, code);
        viewModel.loadAutoSwitchThread(loginModel, new LoadCallback<LoginModel, DataWrapper<LoginModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<LoginModel> loginModelDataWrapper) {
                // The wrapper's code and msg are copied onto the LoginModel, as in weiboLogin.
                // This step expects data to be present whenever the wrapper is.
                if (loginModelDataWrapper != null) {
                    LoginModel loginModel = loginModelDataWrapper.data;
                    loginModel.setCode(loginModelDataWrapper.code);
                    loginModel.setMsg(loginModelDataWrapper.msg);
                    listener.onSuccess(loginModel);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                            NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * 华为登录
     */
    public static void huaweiLogin(String tag, ViewModelStoreOwner owner, HuaweiToken token, final HttpCallback<LoginModel> listener) {
        // A null token returns at once, before any request, and the listener is not called either
        // way.
        if (token == null) {
            return;
        }
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        // openid, image and name from the token are sent as request arguments here.
        // huaweiLoginBindPhone instead puts the same three values into the header map.
        Observable<DataWrapper<LoginModel>> loginModel = RetrofitUtil.getPlainServer(UserInterfaceApi.class,
                Domain.APP).huaweiLogin(headers, token.openid, token.image, token.name);
        viewModel.loadAutoSwitchThread(loginModel, new LoadCallback<LoginModel, DataWrapper<LoginModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<LoginModel> loginModelDataWrapper) {
                if (loginModelDataWrapper != null) {
                    LoginModel loginModel = loginModelDataWrapper.data;
                    loginModel.setCode(loginModelDataWrapper.code);
                    loginModel.setMsg(loginModelDataWrapper.msg);
                    listener.onSuccess(loginModel);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                            NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * 微信绑定手机号
     */
    public static void wxLoginBindPhone(String tag, ViewModelStoreOwner owner, String mPhone, String smsCode, final HttpCallback listener) {
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        Observable<DataWrapper<String>> bindPhone = RetrofitUtil.getPlainServer(UserInterfaceApi.class,
                Domain.APP).wxLoginBindPhone(headers, mPhone, smsCode);
        viewModel.loadAutoSwitchThread(bindPhone, new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> loginModelDataWrapper) {
                if (loginModelDataWrapper != null) {
                    // The raw HttpCallback receives the whole DataWrapper<String>, not its data,
                    // so the caller reads the code, msg and data from the wrapper itself.
                    listener.onSuccess(loginModelDataWrapper);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                            NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * 华为绑定手机号
     */
    public static void huaweiLoginBindPhone(String tag, ViewModelStoreOwner owner, String mPhone, String smsCode,
                                            HuaweiToken token, final HttpCallback<LoginModel> listener) {
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        // With a token, its openid, image and name are added to the common parameter map before it
        // is sent. Without one, the bind goes out with the common parameters only; it is not
        // stopped early as in huaweiLogin.
        if (token != null) {
            headers.put("openid", token.openid);
            headers.put("image", token.image);
            headers.put("name", token.name);
        }
        Observable<DataWrapper<LoginModel>> bindPhone = RetrofitUtil.getPlainServer(UserInterfaceApi.class,
                Domain.APP).huaweiLoginBindPhone(headers, mPhone, smsCode);
        viewModel.loadAutoSwitchThread(bindPhone, new LoadCallback<LoginModel, DataWrapper<LoginModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<LoginModel> loginModelDataWrapper) {
                if (loginModelDataWrapper != null) {
                    LoginModel loginModel = loginModelDataWrapper.data;
                    // The accessors getCode and getMsg are used here, where the login calls above
                    // read the fields directly; both ways copy the server status onto the model.
                    loginModel.setCode(loginModelDataWrapper.getCode());
                    loginModel.setMsg(loginModelDataWrapper.getMsg());
                    listener.onSuccess(loginModel);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                            NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * 手机号登录
     */
    public static void phoneLogin(String tag, ViewModelStoreOwner owner, String mPhone, String smscode, final HttpCallback<LoginModel2> listener) {
        // The SMS code is encrypted with RSAUtils.encryptWithRSAPwd, and every space in the result
        // is replaced with "+" before it is sent. register applies the same replacement to its
        // password.
        final String newPwd = RSAUtils.encryptWithRSAPwd(smscode).replaceAll(" ", "+");
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        Observable<DataWrapper<LoginModel2>> phoneLogin = RetrofitUtil.getPlainServer(UserInterfaceApi.class,
                Domain.APP).phoneLogin(headers, mPhone, newPwd);
        // If the interface returns no observable, the method ends without calling the listener.
        if (phoneLogin == null) {
            return;
        }
        viewModel.loadAutoSwitchThread(phoneLogin, new LoadCallback<LoginModel2, DataWrapper<LoginModel2>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<LoginModel2> loginModelDataWrapper) {
                // Success requires data; a null wrapper or null data both become
                // NET_CONNECTION_EMPTY.
                if (loginModelDataWrapper != null && loginModelDataWrapper.getData() != null) {
                    listener.onSuccess(loginModelDataWrapper.getData());
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                            NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * 一键登录
     */
    public static void oneKeyLogin(String tag, ViewModelStoreOwner owner, String accessToken, final HttpCallback<LoginModel> listener) {
        // A null or empty access token returns at once without a request or a callback.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        Observable<DataWrapper<LoginModel>> oneKeyLogin = RetrofitUtil.getPlainServer(UserInterfaceApi.class,
                Domain.APP).oneKeyLogin(headers, accessToken);
        viewModel.loadAutoSwitchThread(oneKeyLogin, new LoadCallback<LoginModel, DataWrapper<LoginModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<LoginModel> loginModelDataWrapper) {
                // Unlike the other login calls, code and msg are not copied onto the model. A
                // wrapper with null data is still reported as success with null.
                if (loginModelDataWrapper != null) {
                    listener.onSuccess(loginModelDataWrapper.data);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                            NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * 一键绑定
     */
    public static void oneKeyBind(String tag, ViewModelStoreOwner owner, String accessToken, final HttpCallback<LoginModel> listener) {
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        Observable<DataWrapper<LoginModel>> onKeyBind = RetrofitUtil.getPlainServer(UserInterfaceApi.class,
                Domain.APP).oneKeyBind(headers, accessToken);
        viewModel.loadAutoSwitchThread(onKeyBind, new LoadCallback<LoginModel, DataWrapper<LoginModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<LoginModel> loginModelDataWrapper) {
                if (loginModelDataWrapper != null) {
                    // The server status is copied only when data exists. Success is still reported
                    // when data is null, so the listener must accept a null LoginModel.
                    if (loginModelDataWrapper.data != null) {
                        loginModelDataWrapper.data.setCode(loginModelDataWrapper.getCode());
                        loginModelDataWrapper.data.setMsg(loginModelDataWrapper.getMsg());
                    }
                    listener.onSuccess(loginModelDataWrapper.data);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                            NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * 注册
     */
    public static void register(String tag, ViewModelStoreOwner owner, String phone, String smsCode, String pwd, int source_type, final HttpCallback<PhoneToken> listener) {
        // Here the password, not the SMS code, is RSA-encrypted with the same space-to-plus
        // replacement as phoneLogin. The literal "rsa" is sent alongside it, and source_type goes
        // as its decimal string.
        final String newPwd = RSAUtils.encryptWithRSAPwd(pwd).replaceAll(" ", "+");
        DataViewModel viewModel = DataViewModel.build(owner);
        HashMap<String, String> headers = getHeaders();
        Observable<DataWrapper<PhoneToken>> register = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).register(headers, phone, smsCode, newPwd, "rsa", String.valueOf(source_type));
        if (register == null) {
            return;
        }
        viewModel.loadAutoSwitchThread(register, new LoadCallback<PhoneToken, DataWrapper<PhoneToken>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<PhoneToken> listDataWrapper) {
                // Success needs the PhoneToken data; anything less becomes NET_CONNECTION_EMPTY.
                if (listDataWrapper != null && listDataWrapper.getData() != null) {
                    listener.onSuccess(listDataWrapper.getData());
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                            NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }


    /*智能落地页*/
    public static void aiLandingPage(ViewModelStoreOwner owner, String content, final HttpCallback<AILandingPageModel> listener) {
        Observable<DataWrapper<AILandingPageModel>> detail = RetrofitUtil.getApiServer(
                UserInterfaceApi.class, Domain.APIC1).aiLandingPage(getHeaders(), content);
        // An IViewDefImpl built with null serves as the callback, and both its onError and
        // onSuccess are overridden. As a result it behaves like the LoadCallbacks above: failures
        // are forwarded, and success needs data or else reports -1 with a fixed parse-failure
        // message.
        DataViewModel.build(owner).loadAutoSwitchThread(detail,
                new IViewDefImpl<AILandingPageModel, DataWrapper<AILandingPageModel>>(null) {
                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<AILandingPageModel> data) {
                        if (data != null && data.getData() != null) {
                            listener.onSuccess(data.getData());
                        } else {
                            listener.onFailure(-1, "解析失败");
                        }
                    }
                });
    }

    /*大盘预测*/
    public static void stockPerspective(ViewModelStoreOwner owner, final HttpCallback<List<TrendForceastModel>> listener) {
        // Only the common parameters are sent; the reply's list is handed on as it is, empty or
        // not.
        Observable<DataWrapper<List<TrendForceastModel>>> detail = RetrofitUtil.getApiServer(
                UserInterfaceApi.class, Domain.APIC1).stockPerspective(getHeaders());
        DataViewModel.build(owner).loadAutoSwitchThread(detail,
                new IViewDefImpl<List<TrendForceastModel>, DataWrapper<List<TrendForceastModel>>>(null) {
                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<TrendForceastModel>> data) {
                        if (data != null && data.getData() != null) {
                            listener.onSuccess(data.getData());
                        } else {
                            listener.onFailure(-1, "解析失败");
                        }
                    }
                });
    }

    /**
     * Same shape as stockPerspective: a list of strings from APIC1 with no arguments beyond the
     * common parameters. A missing list becomes -1 with the fixed parse-failure message.
     */
    public static void stockImg(ViewModelStoreOwner owner, final HttpCallback<List<String>> listener) {
        Observable<DataWrapper<List<String>>> detail = RetrofitUtil.getApiServer(
                UserInterfaceApi.class, Domain.APIC1).stockImg(getHeaders());
        DataViewModel.build(owner).loadAutoSwitchThread(detail,
                new IViewDefImpl<List<String>, DataWrapper<List<String>>>(null) {
                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<String>> data) {
                        if (data != null && data.getData() != null) {
                            listener.onSuccess(data.getData());
                        } else {
                            listener.onFailure(-1, "解析失败");
                        }
                    }
                });
    }


    /*动态详情*/
    public static void dynamicDetail(ViewModelStoreOwner owner, String post_id, final HttpCallback<DynamicDetailLauchModel> listener) {
        Observable<DataWrapper<DynamicDetailLauchModel>> detail = RetrofitUtil.getApiServer(
                UserInterfaceApi.class, Domain.APP).dynamicDetail(getHeaders(), post_id);
        // post_id is the only argument. A reply without data fails with -1 rather than one of the
        // NetworkErrorCode values used earlier in this class.
        DataViewModel.build(owner).loadAutoSwitchThread(detail,
                new IViewDefImpl<DynamicDetailLauchModel, DataWrapper<DynamicDetailLauchModel>>(null) {
                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<DynamicDetailLauchModel> data) {
                        if (data != null && data.getData() != null) {
                            listener.onSuccess(data.getData());
                        } else {
                            listener.onFailure(-1, "解析失败");
                        }
                    }
                });
    }

    /**
     * Sends a report on post_id with type and reason_id to Domain.APP. Both callback bodies are
     * empty, so the caller learns nothing about the outcome.
     */
    public static void dynamicReport(ViewModelStoreOwner owner, Activity activity, final String type, String reason_id, String post_id) {
        Observable<DataWrapper<String>> detail = RetrofitUtil.getApiServer(
                UserInterfaceApi.class, Domain.APP).dynamicReport(getHeaders(), post_id, type, reason_id);
        DataViewModel.build(owner).loadAutoSwitchThread(detail,
                new IViewDefImpl<String, DataWrapper<String>>(null) {
                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(DataWrapper<String> data) {
                    }
                });
    }

    /**
     * Fetches a page of recommended news following last_id. The literals "2", "15" and "2" are
     * sent with last_id in fixed positions.
     */
    public static void newsList(ViewModelStoreOwner owner, String last_id, final HttpCallback<ReCommendNewModel> listener) {
        Observable<DataWrapper<ReCommendNewModel>> detail = RetrofitUtil.getApiServer(
                UserInterfaceApi.class, Domain.APP).newsList(getHeaders(), "2", last_id, "15", "2");
        DataViewModel.build(owner).loadAutoSwitchThread(detail, new IViewDefImpl<ReCommendNewModel, DataWrapper<ReCommendNewModel>>(null) {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<ReCommendNewModel> data) {
                // The check reads getData() and the hand-off reads the data field; both refer to
                // the same payload.
                if (data != null && data.getData() != null) {
                    listener.onSuccess(data.data);
                } else {
                    listener.onFailure(-1, "解析失败");
                }
            }
        });
    }

    /**
     * Requests a code for phone, with captchaKey passed through. Success reports the literal
     * "success" whatever the reply holds, even a null wrapper. onError forwards the server's code
     * and message.
     */
    public static void sendIdentifyCode(ViewModelStoreOwner owner, String phone, String captchaKey, final HttpCallback<String> listener) {
        Observable<DataWrapper<String>> detail = RetrofitUtil.getApiServer(
                UserInterfaceApi.class, Domain.APP).sendIdentifyCode(getHeaders(), phone, captchaKey);
        DataViewModel.build(owner).loadAutoSwitchThread(detail,
                new IViewDefImpl<String, DataWrapper<String>>(null) {

                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<String> o) {
                        listener.onSuccess("success");
                    }
                });
    }

    /**
     * Logs in with phone and sms_code, with the literal "1" as the last argument. Unlike
     * phoneLogin, the code is sent as given, with no RSA step.
     */
    public static void identifyCodeLogin(String tag, ViewModelStoreOwner owner, String phone, String sms_code, final HttpCallback<LoginModel2> listener) {
        Observable<DataWrapper<LoginModel2>> detail = RetrofitUtil.getApiServer(
                UserInterfaceApi.class, Domain.APP).identifyCodeLogin(getHeaders(), phone, sms_code, "1");
        DataViewModel.build(owner).loadAutoSwitchThread(detail,
                new IViewDefImpl<LoginModel2, DataWrapper<LoginModel2>>(null) {
                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<LoginModel2> data) {
                        if (data != null && data.getData() != null) {
                            listener.onSuccess(data.getData());
                        } else {
                            listener.onFailure(-1, "解析失败");
                        }
                    }
                });
    }


    /**
     * A null or empty lcsId or page_type is sent as "". The common parameters come from
     * CircleUtils.getCommenMap(activity) rather than getHeaders(), and they are passed as the last
     * argument.
     */
    public static void getLcsInfo(Activity activity, ViewModelStoreOwner owner, String lcsId, String page_type, final HttpCallback<LcsNewPageModel> listener) {
        if (TextUtils.isEmpty(lcsId)) {
            lcsId = "";
        }
        if (TextUtils.isEmpty(page_type)) {
            page_type = "";
        }
        Observable<DataWrapper<LcsNewPageModel>> detail = RetrofitUtil.getApiServer(
                UserInterfaceApi.class, Domain.APP).getLcsInfo(lcsId, page_type,CircleUtils.getCommenMap(activity));
        DataViewModel.build(owner).loadAutoSwitchThread(detail,
                new IViewDefImpl<LcsNewPageModel, DataWrapper<LcsNewPageModel>>(null) {
                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<LcsNewPageModel> data) {
                        if (data != null && data.getData() != null) {
                            listener.onSuccess(data.getData());
                        } else {
                            listener.onFailure(-1, "解析失败");
                        }
                    }
                });
    }

    /**
     * A null or empty lcsId is sent as "". Success hands on data.data with no null check on the
     * list, so the listener must accept null.
     */
    public static void getLcsCircleDetail(String lcsId, ViewModelStoreOwner owner, final HttpCallback<List<AlivcWelfarmDataModel>> listener) {
        if (TextUtils.isEmpty(lcsId)) {
            lcsId = "";
        }
        Observable<DataWrapper<List<AlivcWelfarmDataModel>>> detail = RetrofitUtil.getApiServer(
                UserInterfaceApi.class, Domain.APP).getLcsCircleDetail(getHeaders(), lcsId);
        DataViewModel.build(owner).loadAutoSwitchThread(detail,
                new LoadCallback<List<AlivcWelfarmDataModel>, DataWrapper<List<AlivcWelfarmDataModel>>>() {

                    @Override
                    public void onError(int code, String errMess) {
                        if (listener != null) {
                            listener.onFailure(code, errMess);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<AlivcWelfarmDataModel>> data) {
                        if (listener != null) {
                            listener.onSuccess(data.data);
                        }
                    }
                });
    }


    /**
     * No HTTP request is made. The praise goes out through the LcsWebSocketManager singleton, and
     * no callback reports how it went.
     */
    public static void lcsPraise(String contentType, String contentId, String cachePraise) {
        LcsWebSocketManager.getInstance().sendPraiseMessage(contentType, contentId, cachePraise);
    }

    /**
     * Sends cache to Domain.APP. Failures reach the listener, but onSuccess is empty, so a caller
     * never gets a success call and cannot tell when the update finished.
     */
    public static void lcsUpdateCache(final String tag, ViewModelStoreOwner ownerS, String cache, final HttpCallback<String> listener) {
        DataViewModel viewModel = DataViewModel.build(ownerS);
        HashMap<String, String> headers = getHeaders();
        Observable<DataWrapper<String>> mBasePlanner = RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP)
                .lcsUpdateCache(headers, cache);
        viewModel.loadAutoSwitchThread(mBasePlanner, new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> loginModelDataWrapper) {
            }
        });
    }


    /**
     * Fetches one item by post_id from APIC1 and hands on data.data as success, which is null when
     * the reply had no data.
     */
    public static void get_7_24_detail(String tag, ViewModelStoreOwner owner, String post_id, final HttpCallback<SevenTwentyfourModel> listener) {
        Observable<DataWrapper<SevenTwentyfourModel>> h_list = RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APIC1).get_7_24_detail(getHeaders(), post_id);
        DataViewModel.build(owner).loadAutoSwitchThread(h_list, new LoadCallback<SevenTwentyfourModel, DataWrapper<SevenTwentyfourModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<SevenTwentyfourModel> data) {
                if (listener != null) {
                    listener.onSuccess(data.data);
                }
            }
        });
    }


    /**
     * A counting report subscribed directly with RxJava: the request runs on Schedulers.io() and
     * results arrive on the main thread. Only mediaId is normalised; the other values are sent as
     * given. Success is ignored, and any error becomes -1 with a fixed message. The Disposable is
     * not kept.
     */
    public static void realTimeCount(String tag, String h5,String countTimes,final String user_id, final String imei, final String countType, final String params_id, final String mediaId, final String mediaType, final HttpCallback<String> listener) {
        // A null or empty mediaId is sent as "", so only this field is guaranteed to be a non-null
        // string.
        final String safeMediaId = TextUtils.isEmpty(mediaId) ? "" : mediaId;
        RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).realTimeCount(getHeaders(),h5,countTimes,user_id, imei, countType, params_id, safeMediaId, mediaType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DataWrapper<String>>() {
            @Override
            public void accept(DataWrapper<String> stringDataWrapper) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailure(-1, "请求错误");
                }
            }
        });
    }

    /**
     * Subscribed directly like realTimeCount, but success hands on data. The error path checks the
     * listener for null while the success path does not, so a listener is required, and it may
     * receive null data.
     */
    public static void getUserAttribute(String tag, final HttpCallback<NUserAttribute> listener) {
        RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).getUserAttribute(getHeaders()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DataWrapper<NUserAttribute>>() {
            @Override
            public void accept(DataWrapper<NUserAttribute> stringDataWrapper) throws Exception {
                listener.onSuccess(stringDataWrapper.data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailure(-1, "请求错误");
                }
            }
        });
    }

    /**
     * isSubscribe is sent as its decimal text. Success reports true only when the reply's
     * is_bind_weixin equals 1; for example 0 or 2 both give false. response.data must be present
     * for this read.
     */
    public static void SubscribeLive(String tag, String liveID, int isSubscribe, final HttpCallback<Boolean> listener) {
        RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).subscribeLive(getHeaders(),liveID, Integer.toString(isSubscribe)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DataWrapper<LiveSubscribedRspModel>>() {
            @Override
            public void accept(DataWrapper<LiveSubscribedRspModel> response) throws Exception {
                listener.onSuccess(response.data.getIs_bind_weixin() == 1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailure(-1, "请求错误");
                }
            }
        });

    }

    /**
     * The common parameters come from the module protocol for the given activity, not the
     * application instance. Success hands on getIntegral() of the reply data, so data must be
     * present.
     */
    public static void plannerLiveShare(String tag, Activity context, ViewModelStoreOwner owner, String liveID, final HttpCallback<Integer> listener) {
        HashMap<String, String> headers = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(context).getCommenParams();
        Observable<DataWrapper<LiveShareModel>> h_list = RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).plannerLiveShare(headers, liveID);
        DataViewModel.build(owner).loadAutoSwitchThread(h_list, new LoadCallback<LiveShareModel, DataWrapper<LiveShareModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<LiveShareModel> data) {
                if (listener != null) {
                    listener.onSuccess(data.data.getIntegral());
                }
            }
        });
    }

    /**
     * Built like plannerLiveShare. onSuccess calls the listener without a null check and hands on
     * data.data, which may be null.
     */
    public static void userAdvertising(String tag, Activity context, ViewModelStoreOwner owner, String liveID, final HttpCallback<UserAdvertisingModel> listener) {
        HashMap<String, String> headers = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(context).getCommenParams();
        Observable<DataWrapper<UserAdvertisingModel>> h_list = RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).userAdvertising(headers, liveID);
        DataViewModel.build(owner).loadAutoSwitchThread(h_list, new LoadCallback<UserAdvertisingModel, DataWrapper<UserAdvertisingModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<UserAdvertisingModel> data) {
                listener.onSuccess(data.data);
            }
        });
    }

    /**
     * Reports a finished share of liveID. Both callback bodies are empty, so the caller gets no
     * result.
     */
    public static void shareComplete(Activity context, ViewModelStoreOwner owner, String liveID) {
        HashMap<String, String> headers = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(context).getCommenParams();
        Observable<DataWrapper<LiveShareModel>> h_list = RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).shareComplete(headers, liveID);
        DataViewModel.build(owner).loadAutoSwitchThread(h_list, new LoadCallback<LiveShareModel, DataWrapper<LiveShareModel>>() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(DataWrapper<LiveShareModel> data) {
            }
        });
    }

    /**
     * The FragmentActivity is both the owner for the DataViewModel and the context for
     * ModuleProtocolUtils.getCommenMap. The raw HttpCallback receives the JSONObject data, and a
     * null wrapper is dropped without any call.
     */
    public static void getShareInfo(FragmentActivity ownerS, String position, final HttpCallback listener) {
        Observable<DataWrapper<JSONObject>> mShare = RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).getShareInfo(position, ModuleProtocolUtils.getCommenMap(ownerS));
        DataViewModel.build(ownerS).loadAutoSwitchThread(mShare, new LoadCallback<JSONObject, DataWrapper<JSONObject>>() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<JSONObject> dataWrapper) {
                if (dataWrapper == null) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(dataWrapper.data);
                }
            }
        });
    }


    /**
     * 获取需要的header的数据，做一层封装，并且从moduleprotocol中取公共参数
     */
    /**
     * The user's own questions of one kind (type: the tab of my questions), 15 a page. refresh
     * tells a first page or a pull-to-refresh from a next page; the request is the same.
     */
    public static void userAskList(String tag, int type, int page, boolean refresh, final com.pelrezo.framework.network.volley.VolleyCallback<com.sina.licaishilibrary.model.VMAskMode> listener) {
        // The URL is Domain.APIC1's value followed by "userAskList", and ApiUtil.getCommenParams
        // adds the common query parameters first. For example, type 2 and page 3 then append
        // type=2&page=3&num=15.
        android.net.Uri.Builder builder = ApiUtil.getCommenParams(android.net.Uri.parse(Domain.APIC1.getValue() + "userAskList").buildUpon());
        builder.appendQueryParameter("type", String.valueOf(type));
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("num", "15");
        // The request goes through RequestManager with headers from ModuleProtocolUtils.getHeader.
        // fromJSONString delivers the raw body as a string, which is parsed by hand below.
        com.pelrezo.framework.network.volley.RequestManager.getInstance().newRequest()
                .headers(ModuleProtocolUtils.getHeader(LCSApp.getInstance()))
                .pathUrl(builder.toString()).fromJSONString()
                .execute(tag, new com.pelrezo.framework.network.volley.RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            org.json.JSONObject json = new org.json.JSONObject(response);
                            org.json.JSONObject data = json.optJSONObject("data");
                            // Checks run in order: a reply that ApiUtil.isSucc rejects fails with
                            // the server's own code and msg; an accepted reply without a data
                            // object fails with NET_CONNECTION_EMPTY; otherwise Gson maps data
                            // into VMAskMode.
                            if (!ApiUtil.isSucc(json)) {
                                listener.onFailure(json.optInt("code"), json.optString("msg"));
                            } else if (data == null) {
                                listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                            } else {
                                listener.onSuccess(new com.google.gson.Gson().fromJson(data.toString(), com.sina.licaishilibrary.model.VMAskMode.class));
                            }
                        } catch (Exception e) {
                            // The try also covers the listener calls, so an exception thrown
                            // inside onSuccess ends up here too, and it is reported as
                            // JSON_PARASE_ERROR like a malformed body.
                            listener.onFailure(NetworkErrorCode.JSON_PARASE_ERROR.getCode(), NetworkErrorCode.JSON_PARASE_ERROR.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int code, String message) {
                        listener.onFailure(code, message);
                    }
                });
    }

    /**
     * The dynamics of the contestants the user bought (buyDynamic), as the older screens read
     * them: one buyDynamicModel (page, pages, total and the rows).
     */
    public static void buyDynamic(String tag, final com.pelrezo.framework.network.volley.VolleyCallback<cn.bravelix.perofficial.model.kotlin.buyDynamicModel> listener) {
        // Only the path differs from myTradeCollect; the parsing and error rules live in
        // contestantDynamic.
        contestantDynamic(tag, "buyDynamic", listener);
    }

    /**
     * The dynamics of the contestants the user watches (myTradeCollect), in the form of buyDynamic.
     */
    public static void myTradeCollect(String tag, final com.pelrezo.framework.network.volley.VolleyCallback<cn.bravelix.perofficial.model.kotlin.buyDynamicModel> listener) {
        // Only the path differs from buyDynamic; the parsing and error rules live in
        // contestantDynamic.
        contestantDynamic(tag, "myTradeCollect", listener);
    }

    /**
     * Shared body of buyDynamic and myTradeCollect. path is appended to Domain.APIC1's value with
     * only the common query parameters, and the reply is checked and parsed as in userAskList, but
     * into buyDynamicModel.
     */
    private static void contestantDynamic(String tag, String path, final com.pelrezo.framework.network.volley.VolleyCallback<cn.bravelix.perofficial.model.kotlin.buyDynamicModel> listener) {
        android.net.Uri.Builder builder = ApiUtil.getCommenParams(android.net.Uri.parse(Domain.APIC1.getValue() + path).buildUpon());
        com.pelrezo.framework.network.volley.RequestManager.getInstance().newRequest()
                .headers(ModuleProtocolUtils.getHeader(LCSApp.getInstance()))
                .pathUrl(builder.toString()).fromJSONString()
                .execute(tag, new com.pelrezo.framework.network.volley.RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            org.json.JSONObject json = new org.json.JSONObject(response);
                            org.json.JSONObject data = json.optJSONObject("data");
                            if (!ApiUtil.isSucc(json)) {
                                listener.onFailure(json.optInt("code"), json.optString("msg"));
                            } else if (data == null) {
                                listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                            } else {
                                // A fresh Gson instance maps the data object; fields missing from
                                // the JSON keep their defaults in buyDynamicModel.
                                listener.onSuccess(new com.google.gson.Gson().fromJson(data.toString(), cn.bravelix.perofficial.model.kotlin.buyDynamicModel.class));
                            }
                        } catch (Exception e) {
                            listener.onFailure(NetworkErrorCode.JSON_PARASE_ERROR.getCode(), NetworkErrorCode.JSON_PARASE_ERROR.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int code, String message) {
                        listener.onFailure(code, message);
                    }
                });
    }

    /**
     * Casts the module protocol's common parameter map to HashMap; this throws ClassCastException
     * if the protocol returns another Map type. Callers such as verifyPhone and
     * huaweiLoginBindPhone put extra keys into the returned map before sending it.
     */
    public static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.getInstance()).getCommenParams();
        return headers;
    }

    /**
     * 获取商城数据
     */
    public static void getMallData(FragmentActivity activity, String tease_source, String page, String per_page, final HttpCallback<NewMallModel> callback) {
        // The query values come first and the common parameters last. The FragmentActivity is both
        // the DataViewModel owner and the protocol's context, and IViewDefImpl is built with its
        // no-argument constructor here.
        Observable<DataWrapper<NewMallModel>> h_list = RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).getMallData(tease_source, page, per_page,
                ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams());
        DataViewModel.build(activity).loadAutoSwitchThread(h_list, new IViewDefImpl<NewMallModel, DataWrapper<NewMallModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<NewMallModel> data) {
                // Success hands on getData() without checking the callback or wrapper, so the
                // callback may receive null data.
                callback.onSuccess(data.getData());
            }
        });
    }

    /**
     * Built like getMallData: lcsId, page and per_page, then the activity's common parameters.
     * Success hands on getData(), which may be null.
     */
    public static void getLcsAnsweredList(FragmentActivity activity, String lcsId, String page, String per_page, final HttpCallback<LcsAnsweredListModel> callback) {
        Observable<DataWrapper<LcsAnsweredListModel>> h_list = RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).getLcsAnsweredList(lcsId, page, per_page,
                ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams());
        DataViewModel.build(activity).loadAutoSwitchThread(h_list, new IViewDefImpl<LcsAnsweredListModel, DataWrapper<LcsAnsweredListModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<LcsAnsweredListModel> data) {
                callback.onSuccess(data.getData());
            }
        });
    }


    /**
     * A single question by id, built like getMallData, with the same unchecked success hand-off.
     */
    public static void getQuestionInfo(FragmentActivity activity, String id, final HttpCallback<QuestionInfoModel> callback) {
        Observable<DataWrapper<QuestionInfoModel>> h_list = RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).getQuestionInfo(id,
                ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams());
        DataViewModel.build(activity).loadAutoSwitchThread(h_list, new IViewDefImpl<QuestionInfoModel, DataWrapper<QuestionInfoModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<QuestionInfoModel> data) {
                callback.onSuccess(data.getData());
            }
        });
    }


    /**
     * The price information for id, built like getMallData, with the same unchecked success
     * hand-off.
     */
    public static void getQuesAndAnsPrice(FragmentActivity activity, String id, final HttpCallback<QuesAndAnsPriceModel> callback) {
        Observable<DataWrapper<QuesAndAnsPriceModel>> h_list = RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).getQuesAndAnsPrice(id,
                ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams());
        DataViewModel.build(activity).loadAutoSwitchThread(h_list, new IViewDefImpl<QuesAndAnsPriceModel, DataWrapper<QuesAndAnsPriceModel>>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<QuesAndAnsPriceModel> data) {
                callback.onSuccess(data.getData());
            }
        });
    }



    /**
     * categoryId may be null and is passed on as it is. Success hands on the whole wrapper, so the
     * caller reads code, msg and data from it.
     */
    public static void askQuestion(FragmentActivity activity, String lcsID, String content, String img_url, String note, String price, @Nullable String categoryId, final HttpCallback<DataWrapper<String>> callback) {
        Observable<DataWrapper<String>> h_list = RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).askQuestion(lcsID, content, img_url, note, price, categoryId,
                ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams());
        DataViewModel.build(activity).loadAutoSwitchThread(h_list, new IViewDefImpl<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> data) {
                callback.onSuccess(data);
            }
        });
    }


    /**
     * Sends lcsID, questionID and price, and hands on the whole wrapper as in askQuestion.
     */
    public static void unlockQuestion(FragmentActivity activity, String lcsID, String questionID, String price, final HttpCallback<DataWrapper<String>> callback) {
        Observable<DataWrapper<String>> h_list = RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).unlockQuestion(lcsID, questionID, price,
                ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams());
        DataViewModel.build(activity).loadAutoSwitchThread(h_list, new IViewDefImpl<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> data) {
                callback.onSuccess(data);
            }
        });
    }


    /**
     * Sends qaId, lcsID and type, and hands on the whole wrapper as in askQuestion.
     */
    public static void evaluationQuesAndAns(FragmentActivity activity, String qaId, String lcsID, String type, final HttpCallback<DataWrapper<String>> callback) {
        Observable<DataWrapper<String>> h_list = RetrofitUtil.getApiServer(UserInterfaceApi.class, Domain.APP).evaluationQuesAndAns(qaId, lcsID, type,
                ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams());
        DataViewModel.build(activity).loadAutoSwitchThread(h_list, new IViewDefImpl<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> data) {
                callback.onSuccess(data);
            }
        });
    }


    /**
     * 用户的优惠券，一页
     *
     * @param coupon_type 优惠券类型
     * @param type        1: 可用, 2: 已失效
     */
    public static void GetUserCouPon(String tag, String coupon_type, String page, String num, String type,
                                     final VolleyCallback<ListDataWrapper<ArrayList<MCouPonModel>>> callback) {
        // Unlike userAskList, the address is a fixed string rather than a Domain value. The common
        // query parameters are added first, then the four caller values in the order coupon_type,
        // page, num, type.
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/userCoupon").buildUpon());
        builder.appendQueryParameter("coupon_type", coupon_type);
        builder.appendQueryParameter("page", page);
        builder.appendQueryParameter("num", num);
        builder.appendQueryParameter("type", type);
        // The headers are SylHeader.commonHeader. fromJsonObject with mappingInto and the
        // TypeToken has RequestManager deliver a typed ListDataWrapper instead of the raw string
        // that userAskList parses.
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<ListDataWrapper<ArrayList<MCouPonModel>>>() {
                }).execute(tag, new RequestCallback<ListDataWrapper<ArrayList<MCouPonModel>>>() {
            @Override
            public void onRequestSuccess(ListDataWrapper<ArrayList<MCouPonModel>> response) {
                // A reply without a page is "nothing there"; an empty page is handed on.
                if (response != null && response.data != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * 优惠券详情: the coupon (c_id) the user holds as id, with the planners, teams or groups it is
     * good for; a reply without data fails with NET_CONNECTION_EMPTY.
     */
    public static void getCouponDetail(String tag, String c_id, String id, final VolleyCallback<VMCouponDetailModel> callback) {
        // The address is fixed as in GetUserCouPon. c_id is appended on every call.
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/couponDetail").buildUpon());
        builder.appendQueryParameter("c_id", c_id);
        // id is optional: null leaves the parameter out entirely rather than sending an empty
        // value.
        if (id != null) {
            builder.appendQueryParameter("id", id);
        }
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<VMCouponDetailModel>>() {
                }).execute(tag, new RequestCallback<DataWrapper<VMCouponDetailModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<VMCouponDetailModel> response) {
                // A reply without data fails with NET_CONNECTION_EMPTY, so onSuccess receives a
                // non-null VMCouponDetailModel.
                if (response != null && response.data != null) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * 兑换优惠码：the reply (with the coupon it gave in data) is handed on as it is.
     */
    public static void validityCode(String tag, String code, String s_uid, final VolleyCallback<DataWrapper<MCouPonModel>> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/validityCode").buildUpon());
        builder.appendQueryParameter("code", code);
        builder.appendQueryParameter("s_uid", s_uid);
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<MCouPonModel>>() {
                }).execute(tag, new RequestCallback<DataWrapper<MCouPonModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<MCouPonModel> response) {
                // No checks are made: the wrapper, including a possible null, goes straight to the
                // callback, which reads code, msg and the coupon itself.
                callback.onSuccess(response);
            }

            @Override
            public void onRequestError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * The user's planner VIP services (LcsMyVipModel: the list, the server time, paging counts).
     * An answer without data is reported as NET_CONNECTION_EMPTY.
     */
    public static void myVipService(String tag, final VolleyCallback<LcsMyVipModel> callback) {
        // Only the common query parameters are sent; there is no paging argument.
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/myVipService").buildUpon());
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<LcsMyVipModel>>() {
                }).execute(tag, new RequestCallback<DataWrapper<LcsMyVipModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<LcsMyVipModel> response) {
                if (response != null && response.data != null) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * 用户观察的计划
     *
     * @param type 1: 运行中, 2: 已终止
     * @param isCache not sent
     */
    public static void getUserCollectionPlanList(String tag, int type, boolean isCache, final VolleyCallback<List<MPlanerModel>> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/userCollectionPlan").buildUpon());
        // type goes as its decimal string; isCache takes no part in the request.
        builder.appendQueryParameter("type", String.valueOf(type));
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<List<MPlanerModel>>>() {
                }).execute(tag, new RequestCallback<DataWrapper<List<MPlanerModel>>>() {
            @Override
            public void onRequestSuccess(DataWrapper<List<MPlanerModel>> response) {
                // An empty list is reported as NET_CONNECTION_EMPTY as well. GetUserCouPon differs
                // here: it passes an empty page on as success.
                if (response != null && response.data != null && !response.data.isEmpty()) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * The older screens' package follow: is_sub "1" follows the package, "0" leaves it, through
     * CommenApi.packageSub. The callback gets true once the server accepts.
     */
    public static void pkgSub(String tag, String is_sub, String pkg_id, final VolleyCallback<Object> listener) {
        // CommenApi.packageSub takes pkg_id before is_sub, the reverse of this method's order. Its
        // result is ignored, and Boolean.TRUE is reported in its place.
        CommenApi.packageSub(tag, pkg_id, is_sub, new VolleyCallback() {
            @Override
            public void onSuccess(Object data) {
                listener.onSuccess(Boolean.TRUE);
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    /**
     * The older screens' form of one package's detail (the pkgInfo request that the circle
     * module's PushApi.getPkgInfo makes): page page of the package's inner list, 15 a page. An
     * answer without data is a NET_CONNECTION_EMPTY failure.
     */
    public static void getPkgInfo(String tag, String pkg_id, int page, final VolleyCallback<com.sina.licaishi.model.VMPkgDetailMode> listener) {
        // Built like userAskList: pkg_id, page and num=15 follow the common query parameters on
        // Domain.APIC1's "pkgInfo".
        android.net.Uri.Builder builder = ApiUtil.getCommenParams(android.net.Uri.parse(Domain.APIC1.getValue() + "pkgInfo").buildUpon());
        builder.appendQueryParameter("pkg_id", pkg_id);
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("num", "15");
        RequestManager.getInstance().newRequest()
                .headers(ModuleProtocolUtils.getHeader(LCSApp.getInstance()))
                .pathUrl(builder.toString()).fromJSONString()
                .execute(tag, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            org.json.JSONObject json = new org.json.JSONObject(response);
                            org.json.JSONObject data = json.optJSONObject("data");
                            // Same order of checks as userAskList: server rejection first, then
                            // missing data, then Gson mapping into VMPkgDetailMode. A parsing or
                            // listener exception is reported as JSON_PARASE_ERROR.
                            if (!ApiUtil.isSucc(json)) {
                                listener.onFailure(json.optInt("code"), json.optString("msg"));
                            } else if (data == null) {
                                listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                            } else {
                                listener.onSuccess(new com.google.gson.Gson().fromJson(data.toString(), com.sina.licaishi.model.VMPkgDetailMode.class));
                            }
                        } catch (Exception e) {
                            listener.onFailure(NetworkErrorCode.JSON_PARASE_ERROR.getCode(), NetworkErrorCode.JSON_PARASE_ERROR.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int code, String message) {
                        listener.onFailure(code, message);
                    }
                });
    }
}
