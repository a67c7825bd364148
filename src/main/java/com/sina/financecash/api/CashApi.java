/*
 * Wraps five cash-account endpoints as static calls that each send a POST request and report to a
 * VolleyCallback. Every method starts from a fixed endpoint URI and runs it through the fund
 * ApiUtil.getCommonParams. It then appends its own query values and hands the URL, with the
 * caller's tag, to the shared RequestManager. Two calls map the body into a DataWrapper and pass
 * on its data. The other three take the raw string, parse it with Gson and then read some fields
 * again straight from the JSON. In every path an absent or unparsable result becomes onFailure
 * with NET_CONNECTION_EMPTY, and request errors are forwarded unchanged.
 */
package com.sina.financecash.api;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.financecash.model.VCashModel;
import com.sina.financecash.model.VCashSalaryFinancingModel;
import com.sina.financecash.model.VCashSavePlanDelModel;
import com.sina.financecash.model.VCashSavePlanNewModel;
import com.sina.financecash.model.VCashUpgradeModel;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.FormParams;
import com.pelrezo.framework.network.volley.VolleyCallback;

import org.json.JSONException;

public class CashApi {


    /**
     * 作用 : 获取钱包相关数据
     * 参数 : get_type prd/income/trade,分别获取产品详情/收益信息/交易流水
     * 参数 : income_page 查询收益页数
     * 参数 : trade_page 查询交易流水起始页数
     * 参数 : trade_num 查询交易流水条目数
     */
    public static void getCashData(Context context, String tag, String get_type, String income_page, String trade_page, String trade_num, final VolleyCallback<VCashModel> listener) {
        // The builder returned by getCommonParams is the one extended below. The four type and
        // paging values go into the URL query string, not a POST body, even though the request is
        // a POST.
        Uri.Builder builder = com.sina.financefund.api.ApiUtil.getCommonParams(context, Uri.parse("https://trade.example/apiLcs/holdCash").buildUpon());
        builder.appendQueryParameter("get_type", get_type);
        builder.appendQueryParameter("income_page", income_page);
        builder.appendQueryParameter("trade_page", trade_page);
        builder.appendQueryParameter("trade_num", trade_num);

        // The anonymous TypeToken subclass keeps the generic type DataWrapper<VCashModel>
        // available at runtime, so the JSON object can be mapped into it.
        RequestManager.getInstance().newRequest().post().pathUrl(builder.toString()).fromJsonObject().mappingInto(new TypeToken<DataWrapper<VCashModel>>() {
        }).execute(tag, new RequestCallback<DataWrapper<VCashModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<VCashModel> response) {
                VCashModel data = response.getData();
                // A successful request with no data still counts as a failure: the listener gets
                // NET_CONNECTION_EMPTY instead of a null model, so onSuccess here only ever
                // receives a non-null VCashModel.
                if (data != null){
                    listener.onSuccess(data);
                }else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int errorCode, String result) {
                // Request errors keep their own code and message when they reach the listener.
                listener.onFailure(errorCode, result);
            }
        });
    }

    /**
     * 删除梦想
     * @param context
     * @param tag
     * @param dreamId
     * @param listener
     */
    public static void delSavePlan(Context context, String tag, String dreamId, final VolleyCallback<VCashSavePlanDelModel> listener) {
        // The dream to delete is identified only by the dream_id query parameter.
        Uri.Builder builder = com.sina.financefund.api.ApiUtil.getCommonParams(context, Uri.parse("https://trade.example/apiLcs/cashDreamDel").buildUpon());
        builder.appendQueryParameter("dream_id", dreamId);

        // fromJSONString delivers the raw body as a String, so mapping it into the model is done
        // by hand in the callback.
        RequestManager.getInstance().newRequest().post().pathUrl(builder.toString()).fromJSONString().execute(tag, new RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String response) {
                VCashSavePlanDelModel model = null;
                try {
                    // Any parse failure, including malformed JSON, is swallowed and leaves model
                    // null. Gson also yields null for an empty body, so both cases end in the
                    // failure branch below.
                    model = new Gson().fromJson(response, VCashSavePlanDelModel.class);
                } catch (Throwable ignored) {

                }

                if (model != null){
                    listener.onSuccess(model);
                }else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int errorCode, String result) {
                listener.onFailure(errorCode, result);
            }
        });
    }

    /**
     * 新增梦想
     * @param context
     * @param tag
     * @param name
     * @param target
     * @param listener
     */
    public static void newSavePlan(Context context, String tag,String name, String target, final VolleyCallback<VCashSavePlanNewModel> listener) {
        // name and target are appended to the query string as given, with no checks here.
        Uri.Builder builder = com.sina.financefund.api.ApiUtil.getCommonParams(context, Uri.parse("https://trade.example/apiLcs/cashDream").buildUpon());
        builder.appendQueryParameter("name", name);
        builder.appendQueryParameter("target", target);

        RequestManager.getInstance().newRequest().post().pathUrl(builder.toString()).fromJSONString().execute(tag, new RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String response) {
                VCashSavePlanNewModel model = null;
                try {
                    // Parsed the same way as in delSavePlan: a failure leaves model null.
                    model = new Gson().fromJson(response, VCashSavePlanNewModel.class);
                } catch (Throwable ignored) {

                }

                if (model != null){
                    try {
                        // dream_id is read again from data.dream_id in the raw JSON and turned
                        // into text with String.valueOf, replacing whatever Gson mapped. A numeric
                        // id 42 becomes "42", and a JSON null becomes the text "null".
                        model.dream_id = String.valueOf(NBSJSONObjectInstrumentation.init(response).getJSONObject("data").get("dream_id"));
                    } catch (JSONException ignored) {
                        // If data or dream_id is missing, the field is cleared, yet the call still
                        // reports success with the rest of the model.
                        model.dream_id = null;
                    }
                    listener.onSuccess(model);
                }else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }


            }

            @Override
            public void onRequestError(int errorCode, String result) {
                listener.onFailure(errorCode, result);
            }
        });
    }

    /**
     * 获取薪金理财明细
     * @param context
     * @param tag
     * @param listener
     */
    public static void getSalaryFinancingDetailData(Context context, String tag, final VolleyCallback<VCashSalaryFinancingModel> listener) {
        // Only the common parameters are sent, because this endpoint takes no extra query values.
        Uri.Builder builder = com.sina.financefund.api.ApiUtil.getCommonParams(context, Uri.parse("https://trade.example/apiLcs/cashValuDetail").buildUpon());

        // Uses the same DataWrapper mapping and empty-data rule as getCashData, here for the
        // salary-financing detail model.
        RequestManager.getInstance().newRequest().post().pathUrl(builder.toString()).fromJsonObject().mappingInto(new TypeToken<DataWrapper<VCashSalaryFinancingModel>>() {
        }).execute(tag, new RequestCallback<DataWrapper<VCashSalaryFinancingModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<VCashSalaryFinancingModel> response) {
                VCashSalaryFinancingModel data = response.getData();
                if (data != null){
                    listener.onSuccess(data);
                }else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int errorCode, String result) {
                listener.onFailure(errorCode, result);
            }
        });
    }


    /**
     * 活期宝高级权益升级
     * @param context
     * @param tag
     * @param tradePassword
     * @param listener
     */
    public static void upgradeCash(Context context, String tag, String tradePassword, final VolleyCallback<VCashUpgradeModel> listener) {
        // The URL carries only the common parameters. The trade password is sent below as a form
        // field in the POST body.
        Uri.Builder builder = com.sina.financefund.api.ApiUtil.getCommonParams(context, Uri.parse("https://trade.example/apiLcs/cashUpdate").buildUpon());

        FormParams params = new FormParams.Builder()
                .add("tradepassword", tradePassword)
                .build();

        // post(params) attaches the form body, and the response again arrives as a raw string.
        RequestManager.getInstance().newRequest().post(params).pathUrl(builder.toString()).fromJSONString().execute(tag, new RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String response) {
                VCashUpgradeModel model = null;
                try {
                    model = new Gson().fromJson(response, VCashUpgradeModel.class);
                } catch (Throwable ignored) {

                }

                if (model != null){
                    // tips and confirm_date are each read separately from the data object of the
                    // raw JSON. A missing key throws JSONException, which leaves only that field
                    // null and does not change the success outcome.
                    String tips = null;
                    try {
                        tips = String.valueOf(NBSJSONObjectInstrumentation.init(response).getJSONObject("data").get("tips"));
                    } catch (JSONException ignored) {
                    }
                    model.tips = tips;

                    String confirmDate = null;
                    try {
                        // The response is parsed a second time here. A present value is turned
                        // into text with String.valueOf, as for dream_id.
                        confirmDate = String.valueOf(NBSJSONObjectInstrumentation.init(response).getJSONObject("data").get("confirm_date"));
                    } catch (JSONException ignored) {
                    }
                    model.confirm_date = confirmDate;
                }

                // model is null here only if Gson failed or returned nothing, and that case is
                // reported as NET_CONNECTION_EMPTY.
                if (model != null){
                    listener.onSuccess(model);
                }else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int errorCode, String result) {
                listener.onFailure(errorCode, result);
            }
        });
    }


}
