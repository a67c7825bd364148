/*
 * Static request helpers for the app's content: a page body, advertising, hot search words,
 * recommendations and topics, a planner's viewpoint packages, a praise action, knowledge points
 * and the advisor's question list. Requests go one of three ways. The RequestManager builder
 * chains headers, URL, body handling and an optional Gson TypeToken mapping, then executes with
 * the caller's tag. DataViewModel.loadAutoSwitchThread takes a Retrofit UserInterfaceApi call and
 * a LoadCallback. getKnowledgePoints subscribes to a Retrofit call with RxJava directly. URLs
 * start from ApiUtil.getCommenParams, and each method appends its own query parameters. Each
 * result reaches the caller through onSuccess or onFailure; missing data is usually reported as
 * NET_CONNECTION_EMPTY.
 */
package cn.bravelix.perofficial.api;

import android.app.Activity;

import android.net.Uri;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.model.AdvertModel;
import cn.bravelix.perofficial.model.KnowledgePointModel;
import cn.bravelix.perofficial.util.network.SylHeader;

import com.google.gson.reflect.TypeToken;
import com.sina.licaishi_discover.model.UserAdvertisingModel;

import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class LCSApi {

    /**
     * GETs url and hands its body over as text (a page to show); an empty body is a failure with
     * NET_CONNECTION_EMPTY.
     */
    public static void downloadUrl(String tag, String url, final VolleyCallback<String> listener) {
        // fromJSONString hands the body over as a raw String, so no TypeToken mapping step is
        // needed. No extra headers are set here, unlike the other builder requests in this class.
        RequestManager.getInstance().newRequest().get().pathUrl(url).fromJSONString()
                .execute(tag, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String body) {
                        // A null listener drops the result without any callback; the request
                        // itself has already run.
                        if (listener == null) return;
                        // An empty string counts as no page, so "" reaches onFailure rather than
                        // onSuccess.
                        if (body == null || body.isEmpty()) {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                    NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        } else {
                            listener.onSuccess(body);
                        }
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMsg) {
                        if (listener != null) listener.onFailure(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Runs the UserInterfaceApi advertising call on the APP domain. The query map is the common
     * module parameters taken from the activity. The DataViewModel built from viewModelStoreOwner
     * is handed both the Observable and the LoadCallback.
     */
    public static void getAdvertising(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, final HttpCallback<AdvertModel> listener) {
        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP).getAdvertising(params),
                new LoadCallback<AdvertModel, DataWrapper<AdvertModel>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (listener != null) {
                            listener.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<AdvertModel> result) {
                        // Only the wrapper's data reaches the caller, so a wrapper holding null
                        // data is passed on as null.
                        listener.onSuccess(result.data);
                    }
                }
        );
    }

    /**
     * The hot search words (an advertising position whose entries' titles are the words); the
     * callback gets the UserAdvertisingModel.
     */
    public static void getHostSearch(String tag, final VolleyCallback listener) {
        // getCommenParams adds the shared query parameters and returns the builder that the final
        // URL string is read from.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/hotSearch").buildUpon());
        // mappingInto with an anonymous TypeToken subclass keeps the full generic type
        // DataWrapper<UserAdvertisingModel> for Gson, which a plain class literal could not carry.
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<UserAdvertisingModel>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<UserAdvertisingModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<UserAdvertisingModel> response) {
                        // A missing wrapper or missing data is turned into NET_CONNECTION_EMPTY
                        // instead of handing null to the listener.
                        if (response != null && response.data != null) {
                            listener.onSuccess(response.data);
                        } else {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                        listener.onFailure(code, msg);
                    }
                });
    }

    /**
     * The recommendations of one kind (type "2": the hot views, a list in data). The sub-types,
     * page and size go along only when given; refresh tells a first load from a next page, the
     * request is the same. Path assumed from the method's name.
     */
    public static void getRecommends(String tag, String type, String subTypes, int page, int num, boolean refresh, final VolleyCallback listener) {
        // Worked example: type "2", subTypes null, page 1 and num 0 add type=2 and page=1 to the
        // common parameters. sub_type is skipped because it is null, and num because it is not
        // above zero.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/recommends").buildUpon());
        urlBuilder.appendQueryParameter("type", type);
        if (subTypes != null) {
            urlBuilder.appendQueryParameter("sub_type", subTypes);
        }
        if (page > 0) {
            urlBuilder.appendQueryParameter("page", String.valueOf(page));
        }
        if (num > 0) {
            urlBuilder.appendQueryParameter("num", String.valueOf(num));
        }
        // Type "8" answers with a topic page rather than a list of hot views. The URL built so
        // far, with the same parameters, is passed to getRecommendTopics, and this method stops.
        if ("8".equals(type)) {
            getRecommendTopics(tag, urlBuilder.toString(), listener);
            return;
        }
        // Every type other than "8" maps data to an ArrayList of HotViewModel.
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<java.util.ArrayList<com.sina.licaishilibrary.model.HotViewModel>>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<java.util.ArrayList<com.sina.licaishilibrary.model.HotViewModel>>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<java.util.ArrayList<com.sina.licaishilibrary.model.HotViewModel>> response) {
                        // An empty list still counts as success here; only a null wrapper or null
                        // data fails.
                        if (response != null && response.data != null) {
                            listener.onSuccess(response.data);
                        } else {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                        listener.onFailure(code, msg);
                    }
                });
    }

    /**
     * A planner's viewpoint packages, a page of num (the older package grid's request), as the
     * app's VMPkgModel (total, the MPkgModel rows); no rows report NET_CONNECTION_EMPTY.
     */
    public static void getLcsVPAList(String tag, String p_uid, int page, String num, final VolleyCallback listener) {
        // page is always appended, even when it is 0, unlike in getRecommends. num is appended as
        // the text the caller gave.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/lcsVPAList").buildUpon());
        urlBuilder.appendQueryParameter("p_uid", p_uid);
        urlBuilder.appendQueryParameter("page", String.valueOf(page));
        urlBuilder.appendQueryParameter("num", num);
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<com.sina.licaishi.model.VMPkgModel>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<com.sina.licaishi.model.VMPkgModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<com.sina.licaishi.model.VMPkgModel> response) {
                        // Success needs the wrapper, the VMPkgModel and a non-empty row list from
                        // getData(). Any of them being null, or zero rows, reports
                        // NET_CONNECTION_EMPTY.
                        if (response != null && response.data != null && response.data.getData() != null && !response.data.getData().isEmpty()) {
                            listener.onSuccess(response.data);
                        } else {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                        listener.onFailure(code, msg);
                    }
                });
    }

    /** Type 8 of the recommends: a page of topics (page, total, rows) as a VMTopicModel. */
    private static void getRecommendTopics(String tag, String url, final VolleyCallback listener) {
        // The url already carries the common and recommend parameters built by getRecommends, so
        // only the headers and the VMTopicModel mapping are added here.
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(url)
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<com.sina.licaishi_library.model.VMTopicModel>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<com.sina.licaishi_library.model.VMTopicModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<com.sina.licaishi_library.model.VMTopicModel> response) {
                        // As with the package list, an empty topic page fails rather than
                        // succeeding with no rows.
                        if (response != null && response.data != null && response.data.getData() != null && !response.data.getData().isEmpty()) {
                            listener.onSuccess(response.data);
                        } else {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                        listener.onFailure(code, msg);
                    }
                });
    }

    /**
     * Sends a praise for uid through the APP-domain Retrofit API, passing the fixed "1" as the
     * call's last argument.
     */
    public static void praisePoint(String tag, ViewModelStoreOwner viewModelStoreOwner, Activity activity, String uid, final HttpCallback<String> listener) {
        DataViewModel dataViewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        dataViewModel.loadAutoSwitchThread(
                RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP).praisePoint(params, uid, "1"),
                new LoadCallback<String, DataWrapper<String>>() {
                    @Override
                    public void onError(int oeCode, String errorMsg) {
                        if (listener != null) {
                            listener.onFailure(oeCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<String> result) {
                        // The answer's content is ignored and the caller always receives null on
                        // success.
                        listener.onSuccess(null);
                    }
                }
        );
    }


    /**
     * Takes the common parameters from the application instance, so no Activity or
     * ViewModelStoreOwner is needed. With RxJava the request is subscribed on the IO scheduler and
     * the callbacks are observed on the Android main thread.
     */
    public static void getKnowledgePoints(String tag, String uid, HttpCallback<KnowledgePointModel> listener) {
        UserInterfaceApi userInterfaceApi = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.getInstance()).getCommenParams();
        userInterfaceApi.getKnowledgePoints(params, uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                wrapper -> {
                    // A null wrapper produces no callback at all. A wrapper with null data still
                    // goes to onSuccess with null.
                    if (wrapper != null && listener != null) {
                        listener.onSuccess(wrapper.data);
                    }
                }, throwable -> {
                    if (listener != null) {
                        // Every error is reported with code -1 and the throwable's message, or ""
                        // when there is no throwable.
                        listener.onFailure(-1, throwable == null ? "" : throwable.getMessage());
                    }
                }
        );
    }

    /**
     * The questions put to the advisor (status 1 answered, 0 waiting), 15 a page, from the same
     * list the circle's push API reads (data.questions). refresh tells a first page or a
     * pull-to-refresh from a next page; the request is the same.
     */
    public static void getQuestionList(String tag, int status, int page, boolean refresh, final com.pelrezo.framework.network.volley.VolleyCallback<com.sina.licaishilibrary.model.VMAskMode> listener) {
        // The base is the module protocol's push API URL with "questionList" appended. Headers
        // come from ModuleProtocolUtils.getHeader rather than SylHeader.commonHeader.
        android.net.Uri.Builder builder = ApiUtil.getCommenParams(android.net.Uri.parse(ModuleProtocolUtils.getPushApiUrl(LCSApp.getInstance()) + "questionList").buildUpon());
        builder.appendQueryParameter("status", String.valueOf(status));
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("num", "15");
        // The body is kept as a raw string so the nested data.questions object can be picked out
        // by hand, instead of through a TypeToken mapping.
        com.pelrezo.framework.network.volley.RequestManager.getInstance().newRequest()
                .headers(ModuleProtocolUtils.getHeader(LCSApp.getInstance()))
                .pathUrl(builder.toString()).fromJSONString()
                .execute(tag, new com.pelrezo.framework.network.volley.RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            org.json.JSONObject json = new org.json.JSONObject(response);
                            // Either level missing leaves data null. It is only used once isSucc
                            // has passed.
                            org.json.JSONObject data = json.optJSONObject("data") == null ? null : json.optJSONObject("data").optJSONObject("questions");
                            // Checks run in order. A non-success answer reports the server's own
                            // code and msg; then a missing questions object reports
                            // NET_CONNECTION_EMPTY; otherwise Gson maps the object into VMAskMode.
                            if (!ApiUtil.isSucc(json)) {
                                listener.onFailure(json.optInt("code"), json.optString("msg"));
                            } else if (data == null) {
                                listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                            } else {
                                listener.onSuccess(new com.google.gson.Gson().fromJson(data.toString(), com.sina.licaishilibrary.model.VMAskMode.class));
                            }
                        } catch (Exception e) {
                            // Any exception inside the try is caught here and reported as
                            // JSON_PARASE_ERROR: a body that is not JSON, a Gson failure, or one
                            // thrown by the listener's onSuccess.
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
