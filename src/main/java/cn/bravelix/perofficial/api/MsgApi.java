/*
 * Message-centre requests: the message index, reply lists, read and notification settings, viewing
 * records, orders, packages and the finance-girl pages. Most methods pass a UserInterfaceApi call,
 * on the APP or APIC1 domain as each method picks, to DataViewModel.loadAutoSwitchThread with the
 * common parameters from the activity. The older getOrderInfo and getMyPkg forms subscribe with
 * RxJava directly and take the parameters from FrameworkApp's instance. Optional parameters are
 * put into the map only when set. getMsgIndex also writes a non-empty message list through
 * DBManager.
 */
package cn.bravelix.perofficial.api;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.db.DBManager;
import cn.bravelix.perofficial.model.MFinanceGirlModel;
import cn.bravelix.perofficial.model.MFinanceGirlMsgBaseModel;
import cn.bravelix.perofficial.model.MsgReplyModel;
import cn.bravelix.perofficial.model.OrderModel;
import cn.bravelix.perofficial.model.VMMsgModel;
import cn.bravelix.perofficial.util.UserUtil;

import com.sina.licaishilibrary.model.VMViewMode;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.FrameworkApp;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.pelrezo.framework.util.DateUtils2;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Msg相关接口
 */
public class MsgApi {
    /**
     * 消息列表首页接口
     */
    public static void getMsgIndex(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, final HttpCallback<List<VMMsgModel>> cb) {
        // The phone is read before the request and added only when non-empty, so no phone key is
        // sent for a null or empty value.
        final String userPhone = UserUtil.getUserPhone(activity);
        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        if (!TextUtils.isEmpty(userPhone)) {
            paramsMap.put("phone", userPhone);
        }
        // This call goes to the APP domain, while most other methods in this class use APIC1.
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP).getMsgIndex(paramsMap),
                new LoadCallback<List<VMMsgModel>, DataWrapper<List<VMMsgModel>>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (cb != null) {
                            cb.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<VMMsgModel>> result) {
                        // Only a non-empty list counts. It goes to the callback first, then
                        // insertMsgItems stores the same list, so the database is written even
                        // when cb is null. A null or empty list reports NET_CONNECTION_EMPTY and
                        // stores nothing.
                        if (result.data != null && result.data.size() > 0) {
                            if (cb != null) {
                                cb.onSuccess(result.data);
                            }
                            DBManager.getInstance().insertMsgItems(result.data);
                        } else {
                            if (cb != null) {
                                cb.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                            }
                        }
                    }
                }
        );
    }

    /**
     * 精彩评论列表
     */
    public static void getMsgReplyList(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, int page, final HttpCallback<MsgReplyModel> cb) {
        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // page is put in the map only when above zero. Page 0 or below leaves the key out.
        if (page > 0) {
            paramsMap.put("page", String.valueOf(page));
        }
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP).getMsgReplyList(paramsMap),
                new LoadCallback<MsgReplyModel, DataWrapper<MsgReplyModel>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (cb != null) {
                            cb.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<MsgReplyModel> result) {
                        MsgReplyModel model = result.data;
                        // Missing data is not a failure here: onSuccess is called with null, so
                        // callers must handle a null MsgReplyModel.
                        if (result != null && result.data != null) {
                            if (cb != null) cb.onSuccess(model);
                        } else {
                            if (cb != null) cb.onSuccess(null);
                        }
                    }
                }
        );
    }

    /**
     * 更改所有消息状态
     */
    public static void updateAllMsgStatus(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, int status, String msgId, final HttpCallback cb) {
        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // status is sent as its decimal string and msgId as given, both as their own arguments
        // beside the map.
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).updateAllMsgStatus(paramsMap, String.valueOf(status), msgId),
                new LoadCallback<String, DataWrapper<String>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (cb != null) {
                            cb.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<String> result) {
                        // Success carries Boolean true; the data string in the answer is not read.
                        if (cb != null) cb.onSuccess(true);
                    }
                }
        );
    }

    /**
     * 切换消息推送类型
     */
    public static void switchMsgNotification(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, String type, String delay_time, final HttpCallback cb) {
        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // type and delay_time go to the Retrofit call unchanged, without any empty check.
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).switchMsgNotification(paramsMap, type, delay_time),
                new LoadCallback<String, DataWrapper<String>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (cb != null) {
                            cb.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<String> result) {
                        // As in updateAllMsgStatus, the answer's content is dropped and true is
                        // passed.
                        if (cb != null) cb.onSuccess(true);
                    }
                }
        );
    }

    /**
     * 获取我的浏览记录
     *
     * @param page                分页
     */
    public static void getMyView(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, String type, String pkgId, String max_time, int page, String log_code, final HttpCallback<VMViewMode> cb) {
        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // Each optional key is added only when set: max_time and pkg_id when non-empty, page when
        // not zero. A negative page is still sent, unlike getMsgReplyList, which needs page above
        // zero.
        if (!TextUtils.isEmpty(max_time)) {
            paramsMap.put("max_time", max_time);
        }
        if (!TextUtils.isEmpty(pkgId)) {
            paramsMap.put("pkg_id", pkgId);
        }
        if (page != 0) {
            paramsMap.put("page", String.valueOf(page));
        }
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).getMyView(paramsMap, type, log_code),
                new LoadCallback<VMViewMode, DataWrapper<VMViewMode>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (cb != null) {
                            cb.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<VMViewMode> result) {
                        VMViewMode model = result.data;
                        // Null data reports NET_CONNECTION_EMPTY; any non-null model succeeds.
                        if (model != null) {
                            if (cb != null) cb.onSuccess(model);
                        } else {
                            if (cb != null) cb.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }
                }
        );
    }

    /**
     * 获取订单信息
     */
    public static void getOrderInfo(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, String orderId, final HttpCallback cb) {
        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // The fixed "1" is the same third argument the older overload sends when withCoupon is
        // true.
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).getOrderInfo(paramsMap, orderId, "1"),
                new LoadCallback<OrderModel, DataWrapper<OrderModel>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (cb != null) {
                            cb.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<OrderModel> result) {
                        OrderModel order = result.data;
                        if (order != null) {
                            // The wrapper's sys_time is copied onto the order before it is handed
                            // on. When the server sent none, the local clock formatted with
                            // DateUtils2.DEFAULT_DATE_FORMAT is used.
                            String sys_time = result.getSys_time();
                            if (sys_time != null) {
                                order.setSys_time(sys_time);
                            } else {
                                // no server time, fall back to the local time
                                order.setSys_time(DateUtils2.DEFAULT_DATE_FORMAT.format(new Date()));
                            }
                            if (cb != null) cb.onSuccess(order);
                        } else {
                            if (cb != null) cb.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }
                }
        );
    }

    /**
     * The older screens' form: withCoupon asks for the order's coupon info too (cid 1). The
     * order's sys_time is filled as in the overload above.
     */
    public static void getOrderInfo(String tag, String orderId, boolean withCoupon, final VolleyCallback<OrderModel> cb) {
        // Takes the common parameters from FrameworkApp's instance, so no Activity is needed. The
        // request is subscribed on the IO scheduler and delivered on the Android main thread; cb
        // is called without a null check.
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).getCommenParams();
        // withCoupon true sends "1" as the third argument, false sends null in its place.
        RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).getOrderInfo(paramsMap, orderId, withCoupon ? "1" : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    OrderModel order = result.data;
                    if (order == null) {
                        cb.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        return;
                    }
                    String sys_time = result.getSys_time();
                    // Same sys_time fallback as the other overload, written as one expression.
                    order.setSys_time(sys_time != null ? sys_time : DateUtils2.DEFAULT_DATE_FORMAT.format(new Date()));
                    cb.onSuccess(order);
                }, throwable -> cb.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription()));
    }

    /**
     * The older screens' form: the user's viewpoint packages of one kind (type, "2" those followed),
     * page page of num; pkgId and refresh are not sent. An answer without packages is a
     * NET_CONNECTION_EMPTY failure.
     */
    public static void getMyPkg(String tag, String type, String pkgId, int page, int num, boolean refresh, final VolleyCallback<com.sina.licaishi.model.VMPkgModel> cb) {
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).getCommenParams();
        // page and num are always sent as decimal strings, so 0 goes out as "0" rather than being
        // left out as in getRecommends.
        RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).getMyPkg(paramsMap, type, String.valueOf(page), String.valueOf(num))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only null data fails. A VMPkgModel with an empty row list still reaches
                    // onSuccess, unlike getLcsVPAList, which also checks the rows.
                    if (result.data == null) {
                        cb.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    } else {
                        cb.onSuccess(result.data);
                    }
                }, throwable -> cb.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription()));
    }

    /**
     * 更新消息状态
     */
    public static void updateMsgStatus(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, String status, String msg_id, final HttpCallback cb) {
        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // status and msg_id are passed as the caller's strings; success again reports true without
        // reading the answer.
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).updateMsgStatus(paramsMap, status, msg_id),
                new LoadCallback<String, DataWrapper<String>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (cb != null) {
                            cb.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<String> result) {
                        if (cb != null) cb.onSuccess(true);
                    }
                }
        );
    }

    /**
     * 理财女友
     */
    public static void getFinanceGirlPageData(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, String pTime, String pPage, String type, final HttpCallback cb) {
        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // pTime, pPage and type go to the Retrofit call as given, even when empty.
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).getFinanceGirlPageData(paramsMap, pTime, pPage, type),
                new LoadCallback<MFinanceGirlModel, DataWrapper<MFinanceGirlModel>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (cb != null) {
                            cb.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<MFinanceGirlModel> result) {
                        // Success needs non-null data with a non-empty getData() list. Otherwise
                        // the wrapper's code, parsed from a string with Integer.parseInt, is
                        // reported with its msg. Example: code "0" with an empty list gives
                        // onFailure(0, msg). A code that is not a number throws
                        // NumberFormatException here.
                        if (result.data != null) {
                            if (result.data.getData() != null && result.data.getData().size() > 0) {
                                if (cb != null) cb.onSuccess(result.data);
                            } else {
                                if (cb != null) cb.onFailure(Integer.parseInt(result.getCode()), result.getMsg());
                            }

                        } else {
                            if (cb != null) cb.onFailure(Integer.parseInt(result.getCode()), result.getMsg());
                        }
                    }
                }
        );
    }

    /**
     * Fetches the finance-girl messages from the APP domain. p_time is put in the map only when
     * non-empty, and the fixed "12" and "15" are passed as the Retrofit call's two further
     * arguments.
     */
    public static void getFinanceGirlMsgData(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, String pTime, final HttpCallback cb) {
        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> paramsMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        if (!TextUtils.isEmpty(pTime)) {
            paramsMap.put("p_time", pTime);
        }
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP).getFinanceGirlMsgData(paramsMap, "12", "15"),
                new LoadCallback<List<MFinanceGirlMsgBaseModel>, DataWrapper<List<MFinanceGirlMsgBaseModel>>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (cb != null) {
                            cb.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<MFinanceGirlMsgBaseModel>> result) {
                        // Only null data fails, and it reports the wrapper's code through
                        // Integer.valueOf, unboxed to int. An empty list still succeeds, unlike
                        // getFinanceGirlPageData.
                        if (result.data != null) {
                            if (cb != null) cb.onSuccess(result.data);
                        } else {
                            if (cb != null) cb.onFailure(Integer.valueOf(result.getCode()), result.getMsg());
                        }
                    }
                }
        );
    }
}
