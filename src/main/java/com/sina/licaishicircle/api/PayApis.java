/*
 * Static helpers that send the app's order, payment, reward, fan-club, order-detail and
 * payment-protocol requests and report each outcome to an HttpCallback. They use two transports.
 * createOrders, payByAccount and joinClub build a query-string URL with the common parameters and
 * headers, send it through RequestManager, and parse the raw response as JSON; isSucc then decides
 * between onSuccess and onFailure. The remaining methods take a Retrofit observable from PayApi
 * and run it through DataViewModel.loadAutoSwitchThread, which is bound to the given activity. On
 * either path, a parse failure is reported as NET_CONNECTION_ERROR.
 */
package com.sina.licaishicircle.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishicircle.model.CommenOrderDataModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayApis {
    /**
     * Creates an order and passes the response's "data" field to onSuccess as a string. The
     * context must be an Activity, because it is cast for the common parameters. "type" and
     * "amount" are always sent; relation_id, code, gift_id, return_content and shake_price are
     * sent only when non-empty.
     */
    public static void createOrders(String client_tag, String type, Context context,
                                    String relationId,String giftId, int amount,String code,String replyContent,String shakePrice
                                ,final HttpCallback listener) {
        Uri orderApi  = Uri.parse(ModuleProtocolUtils.getBaseUrl(context) + "createOrders");
        Uri.Builder builder = CircleUtils.getCommonParams(orderApi.buildUpon(),(Activity) context);

        builder.appendQueryParameter("type",type);
        if(!TextUtils.isEmpty(relationId))
            builder.appendQueryParameter("relation_id",relationId);
        if(!TextUtils.isEmpty(code))
            builder.appendQueryParameter("code",code);
        // A zero amount is sent as 1, so amount 0 gives "amount=1". Negative values are sent
        // unchanged.
        if(amount==0){
            amount=1;
        }
        if(!TextUtils.isEmpty(giftId))
            builder.appendQueryParameter("gift_id",giftId);
        builder.appendQueryParameter("amount",""+amount);
        if(!TextUtils.isEmpty(replyContent))
            builder.appendQueryParameter("return_content", replyContent);
        if(!TextUtils.isEmpty(shakePrice))
            builder.appendQueryParameter("shake_price", shakePrice);
        RequestManager.getInstance().newRequest()
                    .headers(CircleUtils.getHeader(context))
                    .pathUrl(builder.toString())
                .fromJSONString().execute(client_tag,new RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Because isSucc treats a missing or non-numeric code as 0, getInt is reached
                    // only when the code parses to a non-zero number. For example,
                    // {"code":1001,"msg":"x"} gives onFailure(1001, "x").
                    if(isSucc(object)){
                        listener.onSuccess(object.optString("data"));
                    }else{
                        listener.onFailure(object.getInt("code"),object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                }
            }
            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                // A null listener is tolerated only on this path; the success path calls the
                // listener without a check.
                if(listener!=null)
                    listener.onFailure(errorCode, errorMsg);
            }
        });
    }
    /**
     * Pays the given order from the account balance. On success it reports Boolean true and does
     * not read the response's data.
     */
    public static void payByAccount(String client_tag, Context context,String orderNo
            ,final HttpCallback listener) {
        Uri orderApi  = Uri.parse(ModuleProtocolUtils.getBaseUrl(context) + "payByAccount");
        Uri.Builder builder = CircleUtils.getCommonParams(orderApi.buildUpon(),(Activity) context);
        builder.appendQueryParameter("order_no",orderNo);
        RequestManager.getInstance().newRequest()
                .headers(CircleUtils.getHeader(context))
                .pathUrl(builder.toString())
                .fromJSONString().execute(client_tag,new RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if(isSucc(object)){
                        listener.onSuccess(true);
                    }else{
                        // Same code and msg handling as in createOrders; the catch below maps
                        // unparseable responses to a connection error.
                        listener.onFailure(object.getInt("code"),object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                }
            }
            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                if(listener!=null)
                    listener.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 钱包打赏接口
     * @param activity   上下文
     * @param user_id    打赏用户 uid
     * @param amount    打赏金额
     * @param title     标题
     * @param gift_id    礼物 ID
     * @param listener  回调
     */
    public static void rewardByFortune(String client_tag,FragmentActivity activity, String user_id,
                String amount, String title, String gift_id, final HttpCallback listener){
        // Sends a wallet reward through the plain Retrofit server on Domain.APP. The common
        // parameters are cast to HashMap, so a different Map type would throw here. amount is
        // concatenated with an empty string, so a null amount is sent as the text "null".
        DataViewModel viewModel = DataViewModel.build(activity);
        HashMap common = (HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        Observable<DataWrapper<String>> Observable =  RetrofitUtil.getPlainServer(PayApi.class, Domain.APP)
                .rewardByFortune(user_id,amount+"",title,gift_id,common);
        viewModel.loadAutoSwitchThread(Observable, new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String errorMsg) {
                if(listener!=null)
                    listener.onFailure(code, errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<String> value) {
                try {
                    // The wrapper's code is a string. "0" means success; any other code is parsed
                    // to an int. For example, code "1001" gives onFailure(1001, msg), while a null
                    // or non-numeric code makes parseInt throw and ends in the connection-error
                    // branch.
                    if("0".equalsIgnoreCase(value.code)){
                        listener.onSuccess(true);
                    }else{
                        listener.onFailure(Integer.parseInt(value.code),value.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                }
            }
        });
    }

    /**
     * Unlike the other query-string calls, this one uses a fixed absolute URL rather than the base
     * URL. It takes an Activity directly, so no cast is needed.
     */
    public static void joinClub(String client_tag, Activity activity,String fans_club_id,final HttpCallback<Boolean> listener) {
        Uri orderApi  = Uri.parse("https://api.app.example/app/joinFansClub");
        Uri.Builder builder = CircleUtils.getCommonParams(orderApi.buildUpon(),activity);
        builder.appendQueryParameter("fans_club_id",fans_club_id);
        RequestManager.getInstance().newRequest()
                .headers(CircleUtils.getHeader(activity))
                .pathUrl(builder.toString())
                .fromJSONString().execute(client_tag,new RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Success reports true; a non-zero code is forwarded with the response's msg.
                    if(isSucc(object)){
                        listener.onSuccess(true);
                    }else{
                        listener.onFailure(object.getInt("code"),object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                }
            }
            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                if(listener!=null)
                    listener.onFailure(errorCode, errorMsg);
            }
        });
    }



    /**
     * Loads order details from the Domain.APP_WRALTH API server. On success it forwards the
     * wrapper's data as it is and does not look at the wrapper's code here.
     */
    public static void getCaiShangOrderDetail(FragmentActivity activity, String id, HttpCallback<CommenOrderDataModel> listener) {
        DataViewModel viewModel = DataViewModel.build(activity);
        Map common = CircleUtils.getCommenMap(activity);
        Observable<DataWrapper<CommenOrderDataModel>> mSbConfigModelValues =
                RetrofitUtil.getApiServer(PayApi.class, Domain.APP_WRALTH).getOrderDetail(id,common);
        viewModel.loadAutoSwitchThread(mSbConfigModelValues,
                new LoadCallback<CommenOrderDataModel, DataWrapper<CommenOrderDataModel>>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        if(listener!=null)
                            listener.onFailure(code, errorMsg);
                    }

                    @Override
                    public void onSuccess(DataWrapper<CommenOrderDataModel> value) {
                        listener.onSuccess(value.data);
                    }
                });
    }




    /**
     * Same request shape as getCaiShangOrderDetail, but onSuccess receives the whole DataWrapper
     * (code, msg and data), not only its data field.
     */
    public static void getTestOrderId(FragmentActivity activity, String id, HttpCallback<Object> listener) {
        DataViewModel viewModel = DataViewModel.build(activity);
        Map common = CircleUtils.getCommenMap(activity);
        Observable<DataWrapper<Object>> mSbConfigModelValues =
                RetrofitUtil.getApiServer(PayApi.class, Domain.APP_WRALTH).testOrderId(id,common);
        viewModel.loadAutoSwitchThread(mSbConfigModelValues,
                new LoadCallback<Object, DataWrapper<Object>>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        if(listener!=null)
                            listener.onFailure(code, errorMsg);
                    }

                    @Override
                    public void onSuccess(DataWrapper<Object> value) {
                        listener.onSuccess(value);
                    }
                });
    }


    /**
     * Starts payment of order_id with the given payment type on the Domain.APP_WRALTH server. The
     * returned JSON data is handed to the listener unchecked.
     */
    public static void pay(FragmentActivity activity, String order_id, String type, HttpCallback<com.alibaba.fastjson.JSONObject> listener) {
        DataViewModel viewModel = DataViewModel.build(activity);
        Map common = CircleUtils.getCommenMap(activity);
        Observable<DataWrapper<com.alibaba.fastjson.JSONObject>> mSbConfigModelValues =
                RetrofitUtil.getApiServer(PayApi.class, Domain.APP_WRALTH).payOrder(order_id,type,common);
        viewModel.loadAutoSwitchThread(mSbConfigModelValues,
                new LoadCallback<com.alibaba.fastjson.JSONObject, DataWrapper<com.alibaba.fastjson.JSONObject>>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        if(listener!=null)
                            listener.onFailure(code, errorMsg);
                    }

                    @Override
                    public void onSuccess(DataWrapper<com.alibaba.fastjson.JSONObject> value) {
                        listener.onSuccess(value.data);
                    }
                });
    }

    /**
     * Requests the document stored under the fixed key "wealth_business_pay_protocol" from
     * Domain.APP, with the common parameters only, and forwards its data.
     */
    public static void getPDF(FragmentActivity activity, HttpCallback<com.alibaba.fastjson.JSONObject> listener) {
        DataViewModel viewModel = DataViewModel.build(activity);
        Map common = CircleUtils.getCommenMap(activity);
        Observable<DataWrapper<com.alibaba.fastjson.JSONObject>> mSbConfigModelValues =
                RetrofitUtil.getApiServer(PayApi.class, Domain.APP).getPDF("wealth_business_pay_protocol",common);
        viewModel.loadAutoSwitchThread(mSbConfigModelValues,
                new LoadCallback<com.alibaba.fastjson.JSONObject, DataWrapper<com.alibaba.fastjson.JSONObject>>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        if(listener!=null)
                            listener.onFailure(code, errorMsg);
                    }

                    @Override
                    public void onSuccess(DataWrapper<com.alibaba.fastjson.JSONObject> value) {
                        listener.onSuccess(value.data);
                    }
                });
    }

    /**
     * Returns false only for a null object or a code that reads as non-zero. optInt falls back to
     * 0, so {"code":0}, {"code":"0"} and {} all count as success, while {"code":1001} does not.
     */
    public static boolean isSucc(JSONObject result) {
        if (result != null) {
            return result.optInt("code") == 0;
        }
        return false;
    }
}
