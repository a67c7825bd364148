/*
 * Builds and sends the app's plan requests. Each public method turns its arguments into query
 * parameters on top of ApiUtil's common ones, then passes the url to request(), to post() or to
 * its own RequestManager call. Each of these sends SylHeader.commonHeader and forwards request
 * errors with their code and message unchanged. request() unwraps a DataWrapper and passes on its
 * data, failing with NET_CONNECTION_EMPTY when there is none. A few methods reshape that data
 * before it reaches the caller: into a Map, a JSON text, an org.json object or a single plan.
 */
package com.sina.licaishi.api;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import cn.bravelix.perofficial.util.network.SylHeader;
import cn.bravelix.perofficial.api.ApiUtil;
import cn.bravelix.perofficial.model.BuyPeepShakeModel;
import cn.bravelix.perofficial.model.PlanMainModel;
import com.sina.licaishicircle.model.VMPlanModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sina.licaishi.model.VMPlanLcsMarkModel;
import com.sina.licaishi.model.VMPlanStockDetailModel;
import com.sina.licaishi.model.VMPlanerDynamicMode;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.VMTalkModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plan requests: the plan list's filter config and pages, the user's plans, invite codes. Each call
 * appends its parameters to the common ones from ApiUtil and hands the response's data on; a
 * response without data fails with NET_CONNECTION_EMPTY.
 */
public class PlanerApi {

    /**
     * Each endpoint is a fixed url; a request appends its query string to one of them.
     */
    private static final String PLAN_CONFIG = "https://app.example/apic1/planConfig";
    private static final String PLAN_MAIN = "https://app.example/apic1/planMain";
    private static final String USER_PLAN_LIST = "https://app.example/apic1/userPlanList";
    private static final String CHECK_INVITE_CODE = "https://app.example/apic1/planInviteCode";
    private static final String PLAN_COMMS = "https://app.example/apic1/planComms";
    private static final String PLAN_COLLECTION = "https://app.example/apic1/planCollection";
    private static final String PLAN_DETAIL = "https://app.example/apic1/planInfo";
    private static final String PLAN_PROFIT_BY_TIME = "https://app.example/apic1/planProfitByTime";
    private static final String PLAN_REFUND = "https://app.example/apic1/planRefund";
    private static final String PLAN_DYNAMIC = "https://app.example/apic1/planDynamic";
    private static final String PEEP_SHAKE_PRICE = "https://app.example/apic1/peepShakePrice";
    private static final String STOCK_HIS_DETAIL = "https://app.example/apic1/stockHisDetail";
    private static final String USER_UNLOCK_PLAN_TRADE_LIST = "https://app.example/apic1/userUnlockPlanTradeList";
    private static final String LCS_HIS_DATA = "https://app.example/apic1/lcsHisData";

    /**
     * Gson instances are thread-safe, so this one instance serves every callback; only
     * getPlanDetailById uses it.
     */
    private static final Gson GSON = new Gson();

    /** The plan talk page's data: the talk list and can_grade, with the plan itself when asked for. */
    private static class PlanComms extends VMTalkModel {
        /**
         * Gson fills these fields from the same data object as the talk list by matching field
         * names to JSON keys, so renaming them stops them from being filled.
         */
        MPlanerModel plan_info;
        /**
         * Boxed so that a missing key stays null; getPlanComms turns that null into 0.
         */
        Integer is_sub_plan;
    }

    /** A plan's detail: the plan and its planner. */
    private static class PlanDetail {
        /**
         * Both fields are read by name from the data object through GSON in getPlanDetailById.
         */
        MPlanerModel plan_info;
        MUserModel planner_info;
    }

    /**
     * 计划列表的筛选项（每个标签页一组）
     */
    public static void getPlanConfig(String taskName, final VolleyCallback<PlanMainModel> callback) {
        // Sends only the common parameters.
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(PLAN_CONFIG).buildUpon());
        request(taskName, builder, new TypeToken<DataWrapper<PlanMainModel>>() {
        }, callback);
    }

    /**
     * 计划列表的一页：selectMap 的每个非空值都作为查询参数发出（s 标签页, o/t 排序, page, num ...）
     */
    public static void getPlanMainData(String taskName, Map<String, String> selectMap, final VolleyCallback<VMPlanModel> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(PLAN_MAIN).buildUpon());
        // A null map sends only the common parameters. Entries with a null key or value are
        // skipped, but empty strings are still sent, e.g. {s:"1", o:null, t:""} sends s=1 and t=
        // and no o.
        if (selectMap != null) {
            for (Map.Entry<String, String> entry : selectMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        request(taskName, builder, new TypeToken<DataWrapper<VMPlanModel>>() {
        }, callback);
    }

    /**
     * 用户的计划
     *
     * @param type    计划状态
     * @param isBuy   true: 已购买的计划
     */
    public static void getUserPlanerList(String taskName, int type, boolean isBuy, final VolleyCallback<List<MPlanerModel>> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(USER_PLAN_LIST).buildUpon());
        builder.appendQueryParameter("type", String.valueOf(type));
        // The flag is sent as "1" or "0", not as true or false.
        builder.appendQueryParameter("is_buy", isBuy ? "1" : "0");
        request(taskName, builder, new TypeToken<DataWrapper<List<MPlanerModel>>>() {
        }, callback);
    }

    /**
     * 校验计划邀请码；成功即为 true
     */
    public static void checkInviteCode(String taskName, String code, final VolleyCallback<Boolean> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(CHECK_INVITE_CODE).buildUpon());
        builder.appendQueryParameter("code", code);
        // Maps the body into a bare Object, which the callback ignores. Any successful response
        // counts, including one with no data field.
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<Object>() {
                }).execute(taskName, new RequestCallback<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                callback.onSuccess(true);
            }

            @Override
            public void onRequestError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * 计划的说说（交流）列表。结果 map: "data" 说说列表 (VMTalkModel), "plan_info" 计划 (MPlanerModel,
     * withPlanInfo 为 1 时), "is_sub_plan" 是否已订阅 (Integer), "sys_time" 服务器时间 (String)
     *
     * @param type         说说类型
     * @param isTalk       1: 计划说说页
     * @param order        排序
     * @param withPlanInfo 1: 一并返回计划信息
     * @param page         页码
     * @param num          每页条数
     */
    public static void getPlanComms(String taskName, int plnId, int type, int isTalk, int order, int withPlanInfo,
                                    int page, String num, final VolleyCallback<Map<String, Object>> callback) {
        // Turns the numeric id into text and delegates, so both overloads send the same request.
        getPlanComms(taskName, String.valueOf(plnId), type, isTalk, order, withPlanInfo, page, num, callback);
    }

    public static void getPlanComms(String taskName, String plnId, int type, int isTalk, int order, int withPlanInfo,
                                    int page, String num, final VolleyCallback<Map<String, Object>> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(PLAN_COMMS).buildUpon());
        builder.appendQueryParameter("pln_id", plnId);
        builder.appendQueryParameter("type", String.valueOf(type));
        builder.appendQueryParameter("is_talk", String.valueOf(isTalk));
        builder.appendQueryParameter("order", String.valueOf(order));
        // The query key for withPlanInfo is plan_info, the same name the response uses for the
        // plan object.
        builder.appendQueryParameter("plan_info", String.valueOf(withPlanInfo));
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("num", num);
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<PlanComms>>() {
                }).execute(taskName, new RequestCallback<DataWrapper<PlanComms>>() {
            @Override
            public void onRequestSuccess(DataWrapper<PlanComms> response) {
                // Reads the wrapper's fields directly rather than going through request(), because
                // sys_time from the wrapper is needed as well as data.
                PlanComms data = response == null ? null : response.data;
                if (data == null) {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    return;
                }
                Map<String, Object> result = new HashMap<>();
                // The whole PlanComms goes under "data", so a caller can use it as the VMTalkModel
                // holding the talk list.
                result.put("data", data);
                result.put("plan_info", data.plan_info);
                // A missing is_sub_plan becomes 0 so callers can unbox it without a null check;
                // plan_info gets no default and may be null.
                result.put("is_sub_plan", data.is_sub_plan == null ? 0 : data.is_sub_plan);
                // Taken from the wrapper, not from data, and may be null if the response has none.
                result.put("sys_time", response.sys_time);
                callback.onSuccess(result);
            }

            @Override
            public void onRequestError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * 计划观察
     *
     * @param optType 1: 加入观察, 其它: 取消观察
     */
    public static void planCollection(String taskName, String plnId, int optType, final VolleyCallback<Boolean> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(PLAN_COLLECTION).buildUpon());
        builder.appendQueryParameter("pln_id", plnId);
        builder.appendQueryParameter("type", String.valueOf(optType));
        // The parameters stay in the query string even though post() sends a POST.
        post(taskName, builder, callback);
    }

    /**
     * 计划退款/终止
     */
    public static void planRefund(String taskName, String plnId, int refundType, final VolleyCallback<Boolean> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(PLAN_REFUND).buildUpon());
        builder.appendQueryParameter("pln_id", plnId);
        builder.appendQueryParameter("type", String.valueOf(refundType));
        // Like planCollection, the callback gets true for any successful response, whatever its
        // body holds.
        post(taskName, builder, callback);
    }

    /**
     * 计划详情 (plan_info 与 planner_info)
     *
     * @param type 1: 结果为计划 (MPlanerModel, 带 planner_info)；其它: 结果为 data 的 JSON 文本
     */
    public static void getPlanDetailById(String taskName, int plnId, int type, final VolleyCallback<Object> callback) {
        getPlanDetailById(taskName, String.valueOf(plnId), type, callback);
    }

    public static void getPlanDetailById(String taskName, String plnId, final int type, final VolleyCallback<Object> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(PLAN_DETAIL).buildUpon());
        builder.appendQueryParameter("pln_id", plnId);
        builder.appendQueryParameter("type", String.valueOf(type));
        // Asks request() for the raw data object so that it can be returned either as text or as a
        // parsed plan, depending on type. A missing data object has already failed with
        // NET_CONNECTION_EMPTY before onSuccess runs.
        request(taskName, builder, new TypeToken<DataWrapper<JsonObject>>() {
        }, new VolleyCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // Any type other than 1, e.g. 2, returns data.toString(), the JSON text of the
                // data object, and skips all parsing.
                if (type != 1) {
                    callback.onSuccess(data.toString());
                    return;
                }
                // Only plan_info and planner_info are taken from the data object; Gson leaves any
                // other key unused.
                PlanDetail detail = GSON.fromJson(data, PlanDetail.class);
                // A detail without plan_info has no plan to return, so it fails in the same way as
                // an empty response.
                if (detail.plan_info == null) {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    return;
                }
                if (detail.planner_info != null) {
                    // Attaches the planner to the plan so the caller gets both in one
                    // MPlanerModel; without planner_info, the plan is returned as Gson parsed it.
                    detail.plan_info.setPlanner_info(detail.planner_info);
                }
                callback.onSuccess(detail.plan_info);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * 计划在一段时间内的收益曲线；结果为 data (JSONObject)
     *
     * @param time 时间段
     */
    public static void getPlannerProfitByTime(String taskName, int plnId, int time, final VolleyCallback<Object> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(PLAN_PROFIT_BY_TIME).buildUpon());
        builder.appendQueryParameter("pln_id", String.valueOf(plnId));
        builder.appendQueryParameter("time", String.valueOf(time));
        request(taskName, builder, new TypeToken<DataWrapper<JsonObject>>() {
        }, new VolleyCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                try {
                    // Converts Gson's JsonObject into an org.json JSONObject by going through its
                    // text, because the caller receives a JSONObject.
                    callback.onSuccess(new JSONObject(data.toString()));
                } catch (JSONException e) {
                    // A parse failure is reported to the callback as JSON_PARASE_ERROR instead of
                    // being thrown.
                    callback.onFailure(NetworkErrorCode.JSON_PARASE_ERROR.getCode(), NetworkErrorCode.JSON_PARASE_ERROR.getDescription());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * 计划的交易动态，一页 (VMPlanerDynamicMode)
     */
    public static void getPlanerInfo(String taskName, String plnId, int page, String type, final VolleyCallback<Object> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(PLAN_DYNAMIC).buildUpon());
        builder.appendQueryParameter("pln_id", plnId);
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("type", type);
        // The wrapping callback only widens VMPlanerDynamicMode to Object for the caller's
        // VolleyCallback<Object>; it forwards success and failure unchanged.
        request(taskName, builder, new TypeToken<DataWrapper<VMPlanerDynamicMode>>() {
        }, new VolleyCallback<VMPlanerDynamicMode>() {
            @Override
            public void onSuccess(VMPlanerDynamicMode data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * 偷瞄一笔交易的价格：原价、摇到的价格 (未摇过为 -1)、今天剩余的摇价次数、合作方与风险信息
     *
     * @param shake   "shake": 摇了一次，要新价格；"": 只取当前价格
     * @param transId 交易 id
     */
    public static void getBuyPeepShakePrice(String taskName, String shake, String plnId, String transId, final VolleyCallback<BuyPeepShakeModel> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(PEEP_SHAKE_PRICE).buildUpon());
        builder.appendQueryParameter("pln_id", plnId);
        builder.appendQueryParameter("trans_id", transId);
        // A null shake is sent as an empty type, which is the same as asking only for the current
        // price.
        builder.appendQueryParameter("type", shake == null ? "" : shake);
        request(taskName, builder, new TypeToken<DataWrapper<BuyPeepShakeModel>>() {
        }, callback);
    }

    /**
     * 计划在一只股票上的交易记录 (pln_id, symbol, time: 交易时间)
     */
    public static void getStockHisDetail(String taskName, String plnId, String symbol, String time, final VolleyCallback<VMPlanStockDetailModel> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(STOCK_HIS_DETAIL).buildUpon());
        builder.appendQueryParameter("pln_id", plnId);
        builder.appendQueryParameter("symbol", symbol);
        // When time is null, the key is left out entirely rather than sent empty.
        if (time != null) {
            builder.appendQueryParameter("time", time);
        }
        request(taskName, builder, new TypeToken<DataWrapper<VMPlanStockDetailModel>>() {
        }, callback);
    }

    /**
     * 用户已解锁 (偷看) 的交易，一页 (page, num)
     */
    public static void getUserUnlockPlanTradeList(String taskName, String page, String num, final VolleyCallback<VMPlanerDynamicMode> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(USER_UNLOCK_PLAN_TRADE_LIST).buildUpon());
        // page and num are sent exactly as the caller gives them, as text.
        builder.appendQueryParameter("page", page);
        builder.appendQueryParameter("num", num);
        request(taskName, builder, new TypeToken<DataWrapper<VMPlanerDynamicMode>>() {
        }, callback);
    }

    /**
     * 理财师的历史计划：理财师、计划战绩与已结束的计划 (p_uid: 理财师)
     */
    public static void getLcsHisData(String taskName, String pUid, final VolleyCallback<VMPlanLcsMarkModel> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(LCS_HIS_DATA).buildUpon());
        builder.appendQueryParameter("p_uid", pUid);
        request(taskName, builder, new TypeToken<DataWrapper<VMPlanLcsMarkModel>>() {
        }, callback);
    }

    /**
     * Shared by planCollection and planRefund, which need only to know whether the request
     * succeeded.
     */
    private static void post(String taskName, Uri.Builder builder, final VolleyCallback<Boolean> callback) {
        // The only differences from request() are .post() and the mapping into a bare Object. The
        // body is never checked for data, so an empty response still reports true.
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader).pathUrl(builder.toString()).post().fromJsonObject()
                .mappingInto(new TypeToken<Object>() {
                }).execute(taskName, new RequestCallback<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                callback.onSuccess(true);
            }

            @Override
            public void onRequestError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * T is whatever the TypeToken wraps, e.g. List<MPlanerModel> for getUserPlanerList or
     * BuyPeepShakeModel for getBuyPeepShakePrice.
     */
    private static <T> void request(String taskName, Uri.Builder builder, TypeToken<DataWrapper<T>> type, final VolleyCallback<T> callback) {
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(type).execute(taskName, new RequestCallback<DataWrapper<T>>() {
            @Override
            public void onRequestSuccess(DataWrapper<T> response) {
                // Only a null response or null data fails here. An empty list is non-null, so it
                // is passed on as a success.
                T data = response == null ? null : response.data;
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                // Errors from the network layer reach the caller with their code and message
                // unchanged.
                callback.onFailure(code, msg);
            }
        });
    }
}
