/*
 * Wraps three payment calls to the app domain: creating a course order, querying an order's status
 * and reporting a completed in-app purchase. Each method builds a DataViewModel from the given
 * owner, takes the common parameter map for the activity, gets the plain UserInterfaceApi service
 * from RetrofitUtil, and runs the resulting Observable through loadAutoSwitchThread. The
 * LoadCallback turns the wrapped result into HttpCallback calls. Data goes to onSuccess, an empty
 * result goes to onFailure with the NET_CONNECTION_EMPTY code and description, and a load error
 * goes to onFailure with its own code and message. A null listener makes every outcome silent.
 */
package cn.bravelix.perofficial.api;

import android.app.Activity;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.model.CourseOrderModel;
import cn.bravelix.perofficial.model.CourseOrderStatus;

import com.alibaba.fastjson.JSONObject;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.DigestUtil;

import java.util.HashMap;

import io.reactivex.Observable;

public class PayApi {
    /**
     * 创建订单
     */
    public static void createOrder(String ownerID, ViewModelStoreOwner owner, final Activity mContext, String productId, String page, String ref, final HttpCallback listener) {
        DataViewModel viewModel = DataViewModel.build(owner);
        // The cast assumes getCommenParams returns a HashMap; any other Map implementation throws
        // ClassCastException here, before any request is made.
        final HashMap<String, String> commenParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mContext).getCommenParams();
        Observable<DataWrapper<CourseOrderModel>> loadData = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP).createOrder(commenParams, productId, page, ref);
        viewModel.loadAutoSwitchThread(loadData, new LoadCallback<CourseOrderModel, DataWrapper<CourseOrderModel>>() {
            @Override
            public void onSuccess(DataWrapper<CourseOrderModel> data) {
                // Only the wrapped data is checked here. A success whose data is null is reported
                // as an empty-connection failure rather than as a success carrying null.
                if (data.data != null) {
                    if (listener != null) {
                        listener.onSuccess(data.data);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Load errors reach the listener with code and message unchanged.
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 查询订单状态
     */
    public static void queryOrderStatus(String ownerID, ViewModelStoreOwner owner, final Activity mContext, String orderId, final HttpCallback listener) {
        DataViewModel viewModel = DataViewModel.build(owner);
        final HashMap<String, String> commenParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mContext).getCommenParams();
        Observable<DataWrapper<CourseOrderStatus>> loadData = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP).queryOrderStatus(commenParams, orderId);
        viewModel.loadAutoSwitchThread(loadData, new LoadCallback<CourseOrderStatus, DataWrapper<CourseOrderStatus>>() {
            @Override
            public void onSuccess(DataWrapper<CourseOrderStatus> data) {
                // Here only a null wrapper counts as empty. A wrapper whose data is null still
                // reaches onSuccess, with null as the argument.
                if (data != null) {
                    if (listener != null) {
                        listener.onSuccess(data.data);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 通知服务器华为应用内支付成功
     */
    public static void notifyHmsPay(String ownerID, ViewModelStoreOwner owner, final Activity mContext, String orderSn, String purchaseToken, String orderID, String productID, final HttpCallback listener) {
        DataViewModel viewModel = DataViewModel.build(owner);
        final HashMap<String, String> commenParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mContext).getCommenParams();
        // The text to sign joins product_id, token and trans_id in this fixed order as query-style
        // pairs, then appends a constant suffix with no separator. For example, productID "p1",
        // token "t" and orderID "o" give "product_id=p1&token=t&trans_id=o" followed by the
        // suffix. Changing the keys, their order or the suffix changes the digest that is sent.
        String sign = "product_id=" + productID + "&token=" + purchaseToken + "&trans_id=" + orderID + "SIGN_SALT_PLACEHOLDER";
        // orderSn is sent alongside the other fields but is not part of the signed text; the
        // DigestUtil result goes as the last argument.
        Observable<DataWrapper<JSONObject>> loadData = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP).notifyHmsPay(commenParams, orderSn, purchaseToken, orderID, productID, DigestUtil.digest(sign));
        viewModel.loadAutoSwitchThread(loadData, new LoadCallback<JSONObject, DataWrapper<JSONObject>>() {
            @Override
            public void onSuccess(DataWrapper<JSONObject> data) {
                // As in queryOrderStatus, only a null wrapper takes the empty-connection branch.
                if (data != null) {
                    if (listener != null) {
                        listener.onSuccess(data.data);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }
}
