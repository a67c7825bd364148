package com.sina.licaishi.api;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.ApiUtil;
import com.sina.licaishi.model.PlanRankBriefModel;
import com.sina.licaishi.model.VMLotteryInfoModel;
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
    private static final String LOTTERY_DETAIL = "http://finance.example/apic1/lotteryDetail";
    private static final String LOTTERY_DRAW = "http://finance.example/apic1/lotteryDraw";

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

    /**
     * The lottery lottery_id: the user's draw counts and a page of num prizes won (the user's own
     * with is_user_prize 1), older than page_end_t when it is given. An answer without data is
     * reported as NET_CONNECTION_EMPTY.
     */
    public static void getLotteryDetail(String tag, int lottery_id, int info_trim, int is_user_prize, String page_start_t,
                                        String page_end_t, String num, final VolleyCallback<VMLotteryInfoModel> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(LOTTERY_DETAIL).buildUpon());
        builder.appendQueryParameter("lottery_id", String.valueOf(lottery_id));
        builder.appendQueryParameter("info_trim", String.valueOf(info_trim));
        builder.appendQueryParameter("is_user_prize", String.valueOf(is_user_prize));
        if (page_start_t != null) builder.appendQueryParameter("page_start_t", page_start_t);
        if (page_end_t != null) builder.appendQueryParameter("page_end_t", page_end_t);
        builder.appendQueryParameter("num", num);
        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader).pathUrl(builder.toString()).fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<VMLotteryInfoModel>>() {
                }).execute(tag, new RequestCallback<DataWrapper<VMLotteryInfoModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<VMLotteryInfoModel> response) {
                VMLotteryInfoModel data = response == null ? null : response.getData();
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

    /**
     * Draws card index (1-based) of total_card in the lottery lottery_id; the answer's text (a
     * DataWrapper of the prizes behind the cards and the user's counts) is handed over as it came.
     */
    public static void lotteryDraw(String tag, int lottery_id, int draw_type, int total_card, int index, final VolleyCallback<String> callback) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(LOTTERY_DRAW).buildUpon());
        builder.appendQueryParameter("lottery_id", String.valueOf(lottery_id));
        builder.appendQueryParameter("draw_type", String.valueOf(draw_type));
        builder.appendQueryParameter("total_card", String.valueOf(total_card));
        builder.appendQueryParameter("index", String.valueOf(index));
        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader).pathUrl(builder.toString()).fromJSONString()
                .execute(tag, new RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String body) {
                if (body != null && !body.isEmpty()) {
                    callback.onSuccess(body);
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
