package com.sina.licaishicircle.api;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishicircle.model.CircleListTopModel;
import com.sina.licaishicircle.model.CoinsModel;
import com.sina.licaishicircle.model.LiveHotModel;
import com.sina.licaishicircle.model.MBaseNoticeModel;
import com.sina.licaishicircle.model.MCircleHotModel;
import com.sina.licaishicircle.model.MCircleListModel;
import com.sina.licaishicircle.model.MNoticeListModel;
import com.sina.licaishicircle.model.MQuickQuestion;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.model.MGiftDataModel;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Static request helpers of the circle module. HttpCallback calls go through CircleApi (Retrofit)
 * with the common parameters as a query map; VolleyCallback calls build the url on the base url
 * and read the DataWrapper envelope, whose code "0" means success.
 */
public class CircleApis {

    /**
     * The appid query of CircleApi; the common parameters carry the app's identity, so it goes empty.
     */
    private static final String APPID = "";

    private static CircleApi api() {
        return RetrofitUtil.getApiServer(CircleApi.class, Domain.APP);
    }

    /**
     * Hands the data of a successful envelope (code "0") to the listener, any other code as a
     * failure with the server's message.
     */
    private static <T> void load(FragmentActivity activity, Observable<DataWrapper<T>> observable, final HttpCallback<T> listener) {
        DataViewModel viewModel = DataViewModel.build(activity);
        viewModel.loadAutoSwitchThread(observable, new LoadCallback<T, DataWrapper<T>>() {
            @Override
            public void onError(int code, String errorMsg) {
                if (listener != null)
                    listener.onFailure(code, errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<T> value) {
                if (listener == null) return;
                if ("0".equals(value.code)) {
                    listener.onSuccess(value.data);
                } else {
                    listener.onFailure(parseCode(value.code), value.msg);
                }
            }
        });
    }

    /**
     * As load, for the calls whose listener only learns whether the server accepted them.
     */
    private static void loadResult(FragmentActivity activity, Observable<DataWrapper<Object>> observable, final HttpCallback<Boolean> listener) {
        load(activity, observable, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (listener != null) listener.onSuccess(true);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (listener != null) listener.onFailure(errorCode, errorMessage);
            }
        });
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return NetworkErrorCode.NET_CONNECTION_ERROR.getCode();
        }
    }

    /**
     * A GET through Volley on the base url; the data of a code "0" envelope goes to the listener.
     */
    private static <T> void get(String tag, Activity activity, Uri.Builder builder, TypeToken<DataWrapper<T>> typeToken, final VolleyCallback<T> listener) {
        RequestManager.getInstance().newRequest()
                .headers(CircleUtils.getHeader(activity))
                .pathUrl(builder.toString())
                .fromJsonObject().mappingInto(typeToken)
                .execute(tag, new RequestCallback<DataWrapper<T>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<T> response) {
                        if (listener == null) return;
                        if (response != null && "0".equals(response.code)) {
                            listener.onSuccess(response.data);
                        } else if (response != null) {
                            listener.onFailure(parseCode(response.code), response.msg);
                        } else {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMsg) {
                        if (listener != null)
                            listener.onFailure(errorCode, errorMsg);
                    }
                });
    }

    private static Uri.Builder url(Activity activity, String path) {
        return CircleUtils.getCommonParams(Uri.parse(ModuleProtocolUtils.getBaseUrl(activity) + path).buildUpon(), activity);
    }

    private static void getResult(String tag, Activity activity, Uri.Builder builder, final VolleyCallback<Boolean> listener) {
        get(tag, activity, builder, new TypeToken<DataWrapper<Object>>() {
        }, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (listener != null) listener.onSuccess(true);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (listener != null) listener.onFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * 宗师居士: the hot rankings by period.
     */
    /**
     * Sends a circle comment (a CircleDetailListPresenter.SendCommentModel: circle, content, reply,
     * discussion, media) over the circle socket; the server's echo reaches callback. The local echo
     * model it carries stays on the device.
     */
    public static void circleComment(android.content.Context context, Object sendCommentModel,
                                     com.sina.licaishilibrary.interf.OnSendMessageCallBack<com.sina.licaishilibrary.model.WebSocketMessage> callback) {
        com.google.gson.JsonObject params = new com.google.gson.Gson().toJsonTree(sendCommentModel).getAsJsonObject();
        params.remove("localCircleMSGModel");
        com.sina.licaishilibrary.bootstrap.LcsWebSocketManager.getInstance().sendMessage("circle/comment", params, callback);
    }

    public static void getPeopleHot(String tag, Activity activity, FragmentActivity owner, HttpCallback<LiveHotModel> listener) {
        load(owner, api().getPeopleHot("1", CircleUtils.getCommenMap(activity)), listener);
    }

    /**
     * The lives of the circle home: coming, hot and video.
     */
    public static void getLiveTopList(String tag, Activity activity, FragmentActivity owner, HttpCallback<CircleListTopModel> listener) {
        load(owner, api().getLiveTopList(CircleUtils.getCommenMap(activity)), listener);
    }

    /**
     * The circles the user has joined (listCircle, "我的圈子"), a page of num at a time; the type
     * no caller names goes empty.
     */
    public static void listCircle(String tag, Activity activity, FragmentActivity owner, int page, int num, HttpCallback<MCircleListModel> listener) {
        load(owner, api().getCircleManagerList(String.valueOf(page), String.valueOf(num), APPID, "", CircleUtils.getCommenMap(activity)), listener);
    }

    /**
     * Follows ("add") or unfollows a planner.
     */
    public static void userPlanner(String tag, String p_uid, String opt, Activity activity, FragmentActivity owner, HttpCallback<Object> listener) {
        load(owner, api().userPlanner(p_uid, opt, CircleUtils.getCommenMap(activity)), listener);
    }

    /**
     * The teacher's quick answers, optionally for one stock.
     */
    public static void teacherAnswers(String tag, String p_uid, String option_stock, Activity activity, FragmentActivity owner, HttpCallback<MQuickQuestion> listener) {
        load(owner, api().teacherAnswers(p_uid, option_stock, CircleUtils.getCommenMap(activity)), listener);
    }

    public static void joinCircle(String tag, Activity activity, FragmentActivity owner, String circle_id, HttpCallback<Boolean> listener) {
        loadResult(owner, api().joinCircle(circle_id, CircleUtils.getCommenMap(activity)), listener);
    }

    public static void joinCircle(String tag, Activity activity, String circle_id, VolleyCallback<Boolean> listener) {
        Uri.Builder builder = url(activity, "joinCircle");
        builder.appendQueryParameter("circle_id", circle_id);
        getResult(tag, activity, builder, listener);
    }

    /**
     * The user's coin balance.
     */
    public static void getYingCoins(String tag, Activity activity, FragmentActivity owner, HttpCallback<CoinsModel> listener) {
        load(owner, api().getYingCoins(CircleUtils.getCommenMap(activity)), listener);
    }

    /**
     * Sets ("set") or clears ("unset") a circle's place at the top of the user's list.
     */
    public static void stickyCircle(String tag, Activity activity, FragmentActivity owner, String circle_id, String type, HttpCallback<Boolean> listener) {
        loadResult(owner, api().stickyCircle(circle_id, APPID, type, CircleUtils.getCommenMap(activity)), listener);
    }

    public static void stickyCircle(String tag, Activity activity, String circle_id, String type, VolleyCallback<Boolean> listener) {
        Uri.Builder builder = url(activity, "stickyCircle");
        builder.appendQueryParameter("circle_id", circle_id);
        builder.appendQueryParameter("type", type);
        getResult(tag, activity, builder, listener);
    }

    /**
     * A circle's info (circle, planner, the user's standing in it), as a request of a RequestGroup.
     * The code never shows this endpoint's path; "circleInfo" follows the API's other circle paths.
     */
    public static com.sina.licaishilibrary.net.LCSNetRequest<com.sina.licaishicircle.model.CircleSettingWrapperModel> getCircleInfo(Activity activity, String circle_id) {
        Uri.Builder builder = url(activity, "circleInfo");
        builder.appendQueryParameter("circle_id", circle_id);
        return new com.sina.licaishilibrary.net.LCSNetRequest<>(activity, builder,
                new TypeToken<DataWrapper<com.sina.licaishicircle.model.CircleSettingWrapperModel>>() {
                });
    }

    /**
     * A page of a circle's messages between page_start_t and page_end_t ("0" leaves that end
     * open); isManager asks for the managers' messages only (u_type 2).
     */
    public static void getCommentList(Activity activity, FragmentActivity owner, String circle_id, boolean isManager,
                                      String page_start_t, String page_end_t,
                                      final HttpCallback<java.util.List<com.sina.licaishicircle.model.MCircleMSGModel>> listener) {
        load(owner, api().getCommentList(circle_id, isManager ? "2" : "0", page_start_t, page_end_t, "15", APPID),
                new HttpCallback<com.sina.licaishicircle.model.VMCircleTalkModel>() {
                    @Override
                    public void onSuccess(com.sina.licaishicircle.model.VMCircleTalkModel model) {
                        if (listener == null) return;
                        listener.onSuccess(model != null && model.comment_page != null ? model.comment_page.data : null);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (listener != null) listener.onFailure(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Tells the server that the user is (1) or is no longer (0) in the circle.
     */
    public static void pollingCircle(String tag, Activity activity, FragmentActivity owner, String circle_id, int is_online, HttpCallback<Object> listener) {
        load(owner, api().pollingCircle(circle_id, String.valueOf(is_online), APPID, CircleUtils.getCommenMap(activity)), listener);
    }

    /**
     * Publishes a notice: type "1" a plain notice, "2" a live notice with its times and title.
     */
    public static void sendNoticeData(String tag, Activity activity, String circle_id, String type, String content,
                                      String start_time, String end_time, String title, VolleyCallback<MBaseNoticeModel> listener) {
        Uri.Builder builder = url(activity, "saveNoticeCircle");
        builder.appendQueryParameter("circle_id", circle_id);
        builder.appendQueryParameter("type", type);
        builder.appendQueryParameter("content", content);
        if (!TextUtils.isEmpty(start_time))
            builder.appendQueryParameter("start_time", start_time);
        if (!TextUtils.isEmpty(end_time))
            builder.appendQueryParameter("end_time", end_time);
        if (!TextUtils.isEmpty(title))
            builder.appendQueryParameter("title", title);
        get(tag, activity, builder, new TypeToken<DataWrapper<MBaseNoticeModel>>() {
        }, listener);
    }

    /**
     * Saves the circle's introduction. The code never shows this endpoint's path; "saveIntroduceCircle"
     * follows saveNoticeCircle. The returned call can show the loading dialog until the answer.
     */
    public static com.pelrezo.framework.network.net.core.NetResult<Object> sendCircleIntroduce(android.content.Context context, String circle_id, String content,
                                                                                              com.pelrezo.framework.network.net.core.NetResult.Callback<Object> callback) {
        final com.pelrezo.framework.network.net.core.NetResult<Object> result = new com.pelrezo.framework.network.net.core.NetResult<>(context, callback);
        Activity activity = (Activity) context;
        Uri.Builder builder = url(activity, "saveIntroduceCircle");
        builder.appendQueryParameter("circle_id", circle_id);
        builder.appendQueryParameter("content", content);
        get(CircleApis.class.getSimpleName(), activity, builder, new TypeToken<DataWrapper<Object>>() {
        }, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                result.success(o);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                result.fail(errorCode, errorMessage);
            }
        });
        return result;
    }

    /**
     * One page (15 a page) of a circle's notices.
     */
    public static void getNoticeInfo(Activity activity, FragmentActivity owner, String circle_id, int page, HttpCallback<MNoticeListModel> listener) {
        load(owner, api().getNoticeInfo(circle_id, APPID, String.valueOf(page), "15", CircleUtils.getCommenMap(activity)), listener);
    }

    /**
     * The circles whose names match s.
     */
    public static void searchHotCircle(String s, String tag, Activity activity, VolleyCallback<MCircleHotModel> listener) {
        Uri.Builder builder = url(activity, "SearchCircle");
        builder.appendQueryParameter("s", s);
        get(tag, activity, builder, new TypeToken<DataWrapper<MCircleHotModel>>() {
        }, listener);
    }

    /**
     * The hot search words.
     */
    public static void getSearchHotCircle(String tag, Activity activity, VolleyCallback<MCircleHotModel> listener) {
        get(tag, activity, url(activity, "searchHotCircle"), new TypeToken<DataWrapper<MCircleHotModel>>() {
        }, listener);
    }

    /**
     * The gifts that can be given in a circle.
     */
    public static void getGiftList(String tag, Activity activity, FragmentActivity owner, HttpCallback<MGiftDataModel> listener) {
        load(owner, api().getGiftList(APPID, CircleUtils.getCommenMap(activity)), listener);
    }
}
