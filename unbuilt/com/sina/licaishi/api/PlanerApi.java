package com.sina.licaishi.api;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import cn.bravelix.perofficial.util.network.SylHeader;
import cn.bravelix.perofficial.api.ApiUtil;
import cn.bravelix.perofficial.model.PlanMainModel;
import com.sina.licaishicircle.model.VMPlanModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;
import java.util.Map;

/**
 * Plan requests: the plan list's filter config and pages, the user's plans, invite codes. Each call
 * appends its parameters to the common ones from ApiUtil and hands the response's data on; a
 * response without data fails with NET_CONNECTION_EMPTY.
 */
public class PlanerApi {

    private static final String PLAN_CONFIG = "https://app.example/apic1/planConfig";
    private static final String PLAN_MAIN = "https://app.example/apic1/planMain";
    private static final String USER_PLAN_LIST = "https://app.example/apic1/userPlanList";
    private static final String CHECK_INVITE_CODE = "https://app.example/apic1/planInviteCode";

    /**
     * 计划列表的筛选项（每个标签页一组）
     */
    public static void getPlanConfig(String taskName, final VolleyCallback<PlanMainModel> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(PLAN_CONFIG).buildUpon());
        request(taskName, builder, new TypeToken<DataWrapper<PlanMainModel>>() {
        }, callback);
    }

    /**
     * 计划列表的一页：selectMap 的每个非空值都作为查询参数发出（s 标签页, o/t 排序, page, num ...）
     */
    public static void getPlanMainData(String taskName, Map<String, String> selectMap, final VolleyCallback<VMPlanModel> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(PLAN_MAIN).buildUpon());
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

    private static <T> void request(String taskName, Uri.Builder builder, TypeToken<DataWrapper<T>> type, final VolleyCallback<T> callback) {
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(type).execute(taskName, new RequestCallback<DataWrapper<T>>() {
            @Override
            public void onRequestSuccess(DataWrapper<T> response) {
                T data = response == null ? null : response.data;
                if (data != null) {
                    callback.onSuccess(data);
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
}
