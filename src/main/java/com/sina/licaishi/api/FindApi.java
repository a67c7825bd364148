package com.sina.licaishi.api;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.ApiUtil;
import com.sina.licaishi.model.PlanRankBriefModel;
import com.sina.licaishi.model.VMPlanRankListModel;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

/**
 * The find page's lists. Each call appends its own query parameters to the common ones from
 * ApiUtil and sends the request through RequestManager with the shared header; an answer without
 * a list (or with an empty one) is reported as NET_CONNECTION_EMPTY. fromCache is not used.
 */
public class FindApi {

    private static final String HOT_QUESTIONS = "http://finance.example/apic1/hotQuestions";
    private static final String BEST_PLANNER = "http://finance.example/apic1/bestPlanner";
    private static final String PLAN_RANK_LIST = "http://finance.example/apic1/planRankListData";
    private static final String PLAN_RANK_BRIEF = "http://finance.example/apic1/planRankBriefType";

    /**
     * One page (page, num per page) of the most followed answered questions.
     */
    public static void getHotQuestions(String tag, String page, String num, boolean fromCache, final VolleyCallback<List<MAskModel>> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(HOT_QUESTIONS).buildUpon());
        builder.appendQueryParameter("page", page);
        builder.appendQueryParameter("num", num);
        getList(tag, builder, new TypeToken<DataWrapper<List<MAskModel>>>() {
        }, callback);
    }

    /**
     * One page (page, num per page) of the planners whose plans did best by field (e.g.
     * pln_year_rate).
     */
    public static void getBestPlanner(String tag, String field, String page, String num, boolean fromCache, final VolleyCallback<List<MUserModel>> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(BEST_PLANNER).buildUpon());
        builder.appendQueryParameter("field", field);
        builder.appendQueryParameter("page", page);
        builder.appendQueryParameter("num", num);
        getList(tag, builder, new TypeToken<DataWrapper<List<MUserModel>>>() {
        }, callback);
    }

    /**
     * The plan rankings of the given type ("0": all), each with its first num planners.
     */
    public static void getPlanRankBriefType(String tag, String type, String num, final VolleyCallback<List<PlanRankBriefModel>> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(PLAN_RANK_BRIEF).buildUpon());
        builder.appendQueryParameter("type", type);
        builder.appendQueryParameter("num", num);
        getList(tag, builder, new TypeToken<DataWrapper<List<PlanRankBriefModel>>>() {
        }, callback);
    }

    /**
     * One page of the plan ranking of the given type (1-8): its planners, update time and page
     * count. An answer without data is reported as NET_CONNECTION_EMPTY.
     */
    public static void getPlanRankListData(String tag, int type, int page, final VolleyCallback<VMPlanRankListModel> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(PLAN_RANK_LIST).buildUpon());
        builder.appendQueryParameter("type", String.valueOf(type));
        builder.appendQueryParameter("page", String.valueOf(page));
        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<VMPlanRankListModel>>() {
                }).execute(tag, new RequestCallback<DataWrapper<VMPlanRankListModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<VMPlanRankListModel> response) {
                VMPlanRankListModel data = response == null ? null : response.getData();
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

    private static <T> void getList(String tag, Uri.Builder builder, TypeToken<DataWrapper<List<T>>> type, final VolleyCallback<List<T>> callback) {
        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(type).execute(tag, new RequestCallback<DataWrapper<List<T>>>() {
            @Override
            public void onRequestSuccess(DataWrapper<List<T>> response) {
                List<T> list = response == null ? null : response.getData();
                if (list != null && !list.isEmpty()) {
                    callback.onSuccess(list);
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
