/*
 * Turns the app's server endpoints into static calls. Each public method puts its arguments into
 * query parameters, headers or a Retrofit service call, sends the request, and turns the reply
 * into an onSuccess or onFailure call on the callback it was given. The Retrofit methods take
 * their headers from getHeaders. The RequestManager methods start from ApiUtil.getCommenParams and
 * SylHeader.commonHeader, and the thinner ones delegate to getData, volleyData, groupRequest,
 * stockRequest, envelopeCallback and listOf. The class keeps no fields; the login token, which
 * getToken writes into SylToken and through UserUtil.saveToken, is the shared state it changes.
 * Failures carry the transport's code, the reply's own code and msg, a NetworkErrorCode constant
 * for empty or unreadable replies, or -1.
 */
package cn.bravelix.perofficial.api;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStoreOwner;

import cn.finalteam.toolsfinal.DeviceUtils;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.model.AppUiConfigModel;
import cn.bravelix.perofficial.model.ChargeIndexModel;
import cn.bravelix.perofficial.model.FamouseDataModel;
import cn.bravelix.perofficial.model.InvertConsultLiveModel;
import cn.bravelix.perofficial.model.LcsTypeListBean;
import cn.bravelix.perofficial.model.LcsTypeListModel;
import cn.bravelix.perofficial.model.LivePlannerModel;
import cn.bravelix.perofficial.model.MSearchAll;
import cn.bravelix.perofficial.model.MSearchAllData;
import cn.bravelix.perofficial.model.MsgModel;
import cn.bravelix.perofficial.model.OrderModel;
import cn.bravelix.perofficial.model.PayTypeModel;
import cn.bravelix.perofficial.model.SearchFocusModel;
import cn.bravelix.perofficial.model.SearchViewpointModel;
import cn.bravelix.perofficial.model.StockDeleteCallBackModel;
import com.sina.lcs.quotation.model.StockAddModel;
import com.sina.licaishi.model.MStockTopModel;
import com.sina.licaishi.model.MGroupModel;
import com.sina.licaishi.model.MGroupStocksModel;
import cn.bravelix.perofficial.model.StockFindFromNumberModel;
import cn.bravelix.perofficial.model.VMCouponModel;
import cn.bravelix.perofficial.model.VersionModel;
import cn.bravelix.perofficial.ui.activity.live.beans.FirstRechargeBean;
import cn.bravelix.perofficial.util.AppEnvironment;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.channel.SylMarketChannel;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;
import cn.bravelix.perofficial.util.login.SylToken;
import cn.bravelix.perofficial.util.network.SylHeader;
import cn.bravelix.perofficial.model.LcsServiceModel;
import sina.com.cn.courseplugin.model.LcsMyCourseNewModel;

import com.android.uilib.browser.CookieModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sina.licaishi.model.MsgMyCollectTradeModel;
import com.sina.licaishi.model.MsgMySubtradeModel;
import com.sina.licaishi.model.City;
import com.sina.licaishi.model.VMOrderListModel;
import com.sina.licaishi.model.VMRecordModel;
import com.google.gson.reflect.TypeToken;
import com.sina.lcs.aquote.home.model.SearchResultData;
import com.sina.licaishilibrary.model.EvaluateDataModel;
import com.sina.licaishilibrary.model.ListDataWrapper;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.VMUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.user.UserLoginType;
import com.sina.licaishilibrary.util.MD5Util;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.BaseWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.ResultCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.RequestManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.sina.licaishilibrary.model.MPlanerModel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishi.model.CourseBaseModel;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers around the app's HTTP endpoints, in three styles: Rx chains that call back on
 * the main thread through observeOn, DataViewModel.loadAutoSwitchThread tied to a
 * ViewModelStoreOwner, and RequestManager builders that pass tag to execute. Most success paths
 * hand back the payload without checking the server's status code.
 */
public class CommenApi {

    /**
     * Asks the APIC1 suggest service for matches of param and hands back the entries of the
     * reply's suggestData string as a String array. The reply is script text rather than JSON, so
     * the method cuts it by hand. A body of 20 characters or fewer reports NET_CONNECTION_EMPTY. A
     * body that lacks either the suggestData=" marker or a closing "; reports
     * NET_CONNECTION_ERROR.
     */
    public static void getSuggestAData(String tag, String param, HttpCallback listener){
        RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APIC1)
                .getSuggestAData(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    // string() reads the whole body. An IOException here, like any exception
                    // thrown inside this lambda, is passed by RxJava's lambda subscriber to the
                    // error lambda below, where it becomes onFailure(-1, message).
                    String result=responseBody.string();
                    // The length test screens out near-empty bodies before any index is searched.
                    // For example, a body of exactly 20 characters is reported as empty without
                    // being parsed.
                    if(result!=null&&result.length()>20){
                        int preIndex=result.indexOf("suggestData=\"");
                        // endIndex is the first occurrence of "; anywhere in the body, found on
                        // its own and not searched from preIndex onward.
                        int endIndex=result.indexOf("\";");
                        if(preIndex!=-1&&endIndex!=-1){
                            // The payload is cut from the fixed offset 17 up to endIndex. For
                            // example, var suggestData="x;y"; is 22 characters long, has the
                            // marker at 4 and the closing "; at 20, and yields x;y. If endIndex is
                            // below 17, substring throws and the error lambda reports -1.
                            String  dataString=result.substring(17,endIndex);
                            // Splitting x;y on semicolons gives the two entries x and y. The
                            // entries are handed on as raw strings, and any finer splitting is
                            // left to the listener.
                            String[] results=dataString.split(";");
                            if(results!=null&&results.length>0){
                                listener.onSuccess(results);
                            }else{
                                listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                        NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                            }
                        }else{
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                                    NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                        }
                    }else{
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                },throwable -> {
                    // Transport errors, and anything thrown in the success lambda, end here as
                    // code -1 with the throwable's message. Unlike the success branch, this branch
                    // tolerates a null listener.
                    if (listener != null){
                        listener.onFailure(-1,throwable != null ? throwable.getMessage() : "");
                    }
                });
    }

    /**
     * Same request shape and the same hand parsing as getSuggestAData, against the service's
     * getSuggestFData call. A change to the reply format has to be made in all three suggest
     * methods, because each one repeats the cutting logic.
     */
    public static void getSuggestFData(String tag, String param, HttpCallback listener){
        RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APIC1)
                .getSuggestFData(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    String result=responseBody.string();
                    if(result!=null&&result.length()>20){
                        int preIndex=result.indexOf("suggestData=\"");
                        int endIndex=result.indexOf("\";");
                        if(preIndex!=-1&&endIndex!=-1){
                            // Same fixed offset 17 as in getSuggestAData; the worked example
                            // there, var suggestData="x;y"; giving x;y, applies unchanged.
                            String  dataString=result.substring(17,endIndex);
                            String[] results=dataString.split(";");
                            if(results!=null&&results.length>0){
                                listener.onSuccess(results);
                            }else{
                                listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                        NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                            }
                        }else{
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                                    NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                        }
                    }else{
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                },throwable -> {
                    // A failure inside the success lambda, such as substring running past the
                    // text, also arrives here as code -1.
                    if (listener != null){
                        listener.onFailure(-1,throwable != null ? throwable.getMessage() : "");
                    }
                });
    }

    /**
     * Same request shape and hand parsing as getSuggestAData, against the service's
     * getSuggestSFData call. The three suggest methods differ only in which service method they
     * invoke.
     */
    public static void getSuggestSFData(String tag, String param, HttpCallback listener){
        RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APIC1)
                .getSuggestSFData(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    String result=responseBody.string();
                    if(result!=null&&result.length()>20){
                        int preIndex=result.indexOf("suggestData=\"");
                        int endIndex=result.indexOf("\";");
                        if(preIndex!=-1&&endIndex!=-1){
                            // Same fixed-offset cut as in the other two suggest methods; the text
                            // between offset 17 and the first "; is split on semicolons.
                            String  dataString=result.substring(17,endIndex);
                            String[] results=dataString.split(";");
                            if(results!=null&&results.length>0){
                                listener.onSuccess(results);
                            }else{
                                listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                        NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                            }
                        }else{
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                                    NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                        }
                    }else{
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                },throwable -> {
                    if (listener != null){
                        listener.onFailure(-1,throwable != null ? throwable.getMessage() : "");
                    }
                });
    }

        /**
         * 获取登录 token 并保存
         */
        public static void getToken(String tag, String param, final HttpCallback resultCallback) {
            // getHeaders supplies the common protocol parameters as request headers. param is the
            // call's single argument and is passed through to the service unchanged.
            RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APIC1)
                    .getToken(getHeaders(),param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseBody -> {
                        // A null body string or a null callback skips all handling, including the
                        // token save below. So a caller that passes no callback gets no token
                        // stored in SylToken or through UserUtil.
                        String result=responseBody.string();
                        if(result!=null&&resultCallback!=null){
                            try {
                                JSONObject json = new JSONObject(result);
                                // ApiUtil.isSucc judges the reply's envelope. A failed envelope
                                // and a missing data object both report NET_CONNECTION_ERROR, and
                                // the server's own msg is not passed on in either case.
                                if (ApiUtil.isSucc(json)) {
                                    JSONObject data = json.optJSONObject("data");
                                    if (data != null) {
                                        // The map doubles as the success payload. Callers receive
                                        // token, expire (a Long from optLong, 0 when absent) and
                                        // access-token (an empty string when absent, since
                                        // optString defaults to "").
                                        Map<String, Object> postParas = new HashMap<>();
                                        postParas.put("token", data.optString("token"));
                                        postParas.put("expire", data.optLong("expire"));
                                        postParas.put("access-token", data.optString("access-token"));

                                        // SylToken is updated before the callback fires, so code
                                        // run from onSuccess already sees the new token. new
                                        // Date(long) reads expire as milliseconds since the epoch,
                                        // so an expire of 0 becomes the epoch itself.
                                        SylToken.expire = new Date((long) postParas.get("expire"));
                                        SylToken.token = (String) postParas.get("token");
                                        LCSApp lcsApp = LCSApp.getInstance();
                                        // The same three values are saved through UserUtil with
                                        // the application instance as context, not the caller's
                                        // activity. Unboxing the Long and String entries is
                                        // certain, because the map was filled just above with
                                        // those types.
                                        UserUtil.saveToken(lcsApp, (String) postParas.get("access-token"), (String) postParas.get("token"), (Long) postParas.get("expire"));
                                        if (resultCallback != null) {
                                            resultCallback.onSuccess(postParas);
                                        }
                                    } else if (resultCallback != null) {
                                        resultCallback.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                                    }
                                } else if (resultCallback != null) {
                                    resultCallback.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                if (resultCallback != null) {
                                    resultCallback.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                                }
                            }
                        }
                    },throwable -> {
                        // The Rx error path reports -1 with a fixed message instead of the
                        // throwable's text, unlike the suggest methods above.
                        if (resultCallback != null){
                            resultCallback.onFailure(-1,"请求错误");
                        }
                    });

        }

    /**
     * Runs one page of the app search for q, with sort, page and count sent as strings, and hands
     * the reply's data to the listener, cast to SearchResultData, together with tag. A
     * highlightNum above zero is added as a highlight_num header; zero or less leaves that header
     * out.
     */
    public static void search(String tag,final int highlightNum, String q, int page, int count, String sort, final ResultCallback<SearchResultData> listener) {
        Map<String,String> headers=getHeaders();
        if(highlightNum>0){
            headers.put("highlight_num",String.valueOf(highlightNum));
        }
        RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APP)
                .search(headers,q,sort,String.valueOf(page),String.valueOf(count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataWrapper -> {
                    // The cast happens here on the main thread. A data of another type throws
                    // ClassCastException, which the lambda subscriber routes to the error lambda
                    // as code -1. A null data is passed on as null.
                    if(dataWrapper!=null&&listener!=null){
                        listener.onSuccess(tag, (SearchResultData) dataWrapper.data);
                    }
                },throwable -> {
                    if (listener != null){
                        listener.onFailure(-1,"请求错误");
                    }
                });
    }

    /**
     * Same request shape and highlight_num rule as search, against searchAll. The listener gets
     * the inner list object of MSearchAllData rather than the wrapper.
     */
    public static void searchAll(String tag,final int highlightNum, String q, int page, int count, String sort, final ResultCallback<MSearchAll> listener) {
        Map<String,String> headers=getHeaders();
        if(highlightNum>0){
            headers.put("highlight_num",String.valueOf(highlightNum));
        }
        RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APP)
                .searchAll(headers,q,sort,String.valueOf(page),String.valueOf(count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataWrapper -> {
                    if(dataWrapper!=null&&listener!=null){
                        // The inner getData() is called on the cast data, so a reply without data
                        // throws NullPointerException inside the lambda and reaches the listener
                        // as onFailure(-1, ...).
                        listener.onSuccess(tag, ((MSearchAllData)dataWrapper.data).getData());
                    }
                },throwable -> {
                    if (listener != null){
                        listener.onFailure(-1,"请求错误");
                    }
                });
    }

    /**
     * Same request shape as search, for user results, cast to VMUserModel. For example,
     * highlightNum 3 sends a highlight_num header of 3, and highlightNum 0 sends no such header.
     */
    public static void searchMuser(String tag,final int highlightNum, String q, int page, int count, String sort, final ResultCallback<VMUserModel> listener) {
        Map<String,String> headers=getHeaders();
        if(highlightNum>0){
            headers.put("highlight_num",String.valueOf(highlightNum));
        }
        RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APP)
                .searchMuser(headers,q,sort,String.valueOf(page),String.valueOf(count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataWrapper -> {
                    if(dataWrapper!=null&&listener!=null){
                        listener.onSuccess(tag, (VMUserModel) dataWrapper.data);
                    }
                },throwable -> {
                    if (listener != null){
                        listener.onFailure(-1,"请求错误");
                    }
                });
    }

    /**
     * Same request shape as search, for viewpoint results, cast to SearchViewpointModel. A null
     * data reaches onSuccess as null.
     */
    public static void searchViewpoint(String tag,final int highlightNum, String q, int page, int count, String sort, final ResultCallback<SearchViewpointModel> listener) {
        Map<String,String> headers=getHeaders();
        if(highlightNum>0){
            headers.put("highlight_num",String.valueOf(highlightNum));
        }
        RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APP)
                .searchViewpoint(headers,q,sort,String.valueOf(page),String.valueOf(count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataWrapper -> {
                    if(dataWrapper!=null&&listener!=null){
                        listener.onSuccess(tag, (SearchViewpointModel) dataWrapper.data);
                    }
                },throwable -> {
                    if (listener != null){
                        listener.onFailure(-1,"请求错误");
                    }
                });
    }

    /**
     * Same request shape as search, for followed-item results, cast to SearchFocusModel. Errors of
     * any kind report -1 with the fixed message.
     */
    public static void searchFocus(String tag,final int highlightNum, String q, int page, int count, String sort, final ResultCallback<SearchFocusModel> listener) {
        Map<String,String> headers=getHeaders();
        if(highlightNum>0){
            headers.put("highlight_num",String.valueOf(highlightNum));
        }
        RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APP)
                .searchFocus(headers,q,sort,String.valueOf(page),String.valueOf(count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataWrapper -> {
                    if(dataWrapper!=null&&listener!=null){
                        listener.onSuccess(tag, (SearchFocusModel) dataWrapper.data);
                    }
                },throwable -> {
                    if (listener != null){
                        listener.onFailure(-1,"请求错误");
                    }
                });
    }

    /**
     * Sends type as oper and symbol as name to the user's optional-stock call on the
     * RequestManager path. The reply body is taken as a plain string and its envelope is not
     * inspected, so any transport success reports true.
     */
    public static void addMyStock(String tag, String type, String symbol, final HttpCallback listener) {

        // getCommenParams appends the shared query parameters first; oper and name are then added
        // to the same builder, so the request carries both sets on one URL.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/userOptional").buildUpon());
        urlBuilder.appendQueryParameter("oper", type);
        urlBuilder.appendQueryParameter("name", symbol);

        // SylHeader.commonHeader supplies the headers here, a different source from getHeaders,
        // which the Retrofit methods use. tag is handed to execute as the request's tag.
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJSONString()
                .execute(tag, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        if (listener != null) {
                            listener.onFailure(error, msg);
                        }
                    }
                });

    }

    /**
     * The head of the planner-type list page: the followed and the recommended planners.
     */
    public static void getLcsTypeListRecommend(final VolleyCallback<LcsTypeListBean> listener) {
        // The method name serves as the request tag, because callers pass none. getData then
        // unwraps the envelope into LcsTypeListBean.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/plannerTypeRecommend").buildUpon());
        getData("getLcsTypeListRecommend", urlBuilder, new TypeToken<DataWrapper<LcsTypeListBean>>() {
        }, listener);
    }

    /**
     * A planner's (p_uid) stock picks page: the unfilled commissions (weituo), the stock groups and
     * the excellent records (nice). Path assumed from the method's name.
     */
    public static void getSymbolListAndNice(String tag, String p_uid, final VolleyCallback<com.sina.licaishi.model.SymbolListAndNiceModel> listener) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/symbolListAndNice").buildUpon());
        urlBuilder.appendQueryParameter("p_uid", p_uid);
        // getData hands on only the envelope's data. An envelope without data reports
        // NET_CONNECTION_EMPTY, so this call never ends in onSuccess(null).
        getData(tag, urlBuilder, new TypeToken<DataWrapper<com.sina.licaishi.model.SymbolListAndNiceModel>>() {
        }, listener);
    }

    /**
     * A planner's (p_uid) position adjustment records of one kind (type "0" all, "1" to "3"
     * bought, sold, reverted), page page of num, with the page count. Path assumed from the method's name.
     */
    public static void getSymbolRecord(String tag, String p_uid, String type, String page, String num, final VolleyCallback<com.sina.licaishi.model.SymbolRecordModel> listener) {
        // All four values are appended as given. Unlike the appendIfSet users further down, they
        // are sent even when empty; for example, a page of "" still yields an empty page
        // parameter.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/symbolRecord").buildUpon());
        urlBuilder.appendQueryParameter("p_uid", p_uid);
        urlBuilder.appendQueryParameter("type", type);
        urlBuilder.appendQueryParameter("page", page);
        urlBuilder.appendQueryParameter("num", num);
        getData(tag, urlBuilder, new TypeToken<DataWrapper<com.sina.licaishi.model.SymbolRecordModel>>() {
        }, listener);
    }

    /**
     * The planners of one list type (7, 5, ...), as LcsTypeListFragment shows them.
     */
    public static void getLcsListByType(int type, final VolleyCallback<List<LcsTypeListModel>> listener) {
        // type is sent as its decimal text; for example, 7 becomes type=7. The data is expected as
        // a list of LcsTypeListModel.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/plannerListByType").buildUpon());
        urlBuilder.appendQueryParameter("type", String.valueOf(type));
        getData("getLcsListByType", urlBuilder, new TypeToken<DataWrapper<List<LcsTypeListModel>>>() {
        }, listener);
    }

    /**
     * The comments on a viewpoint (v_id) or a package (pkg_id), cmn_type talk type, page page of
     * num; is_talk / order / pkg_info as getPlanComms sends them for plans. The result holds the
     * comments under "data", whether the user subscribes the package under "is_sub_pkg" (0 when
     * absent) and the package under "pkg_info".
     */
    public static void getViewCommentList(String tag, String type, String vId, String pkgId, String isTalk, String order,
                                          String withPkgInfo, String num, String page, final VolleyCallback<Map<String, Object>> listener) {
        // cmn_type, is_talk, order, pkg_info, num and page are always appended. v_id and pkg_id
        // are appended only when non-empty, so passing null or "" for one of them leaves that key
        // off the URL.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/viewCommentList").buildUpon());
        urlBuilder.appendQueryParameter("cmn_type", type);
        if (!TextUtils.isEmpty(vId)) urlBuilder.appendQueryParameter("v_id", vId);
        if (!TextUtils.isEmpty(pkgId)) urlBuilder.appendQueryParameter("pkg_id", pkgId);
        urlBuilder.appendQueryParameter("is_talk", isTalk);
        urlBuilder.appendQueryParameter("order", order);
        urlBuilder.appendQueryParameter("pkg_info", withPkgInfo);
        urlBuilder.appendQueryParameter("num", num);
        urlBuilder.appendQueryParameter("page", page);
        // The envelope's data is first mapped into ViewComms and then repacked into a plain map,
        // so callers read the three parts by key rather than through the package-private type.
        getData(tag, urlBuilder, new TypeToken<DataWrapper<ViewComms>>() {
        }, new VolleyCallback<ViewComms>() {
            @Override
            public void onSuccess(ViewComms comms) {
                Map<String, Object> result = new HashMap<>();
                result.put("data", comms.data);
                // is_sub_pkg is a boxed Integer, so an absent field is null and can be replaced
                // here. For example, a reply without it yields is_sub_pkg = 0, and a reply with 1
                // yields 1.
                result.put("is_sub_pkg", comms.is_sub_pkg == null ? 0 : comms.is_sub_pkg);
                result.put("pkg_info", comms.pkg_info);
                // When getData finds no data, this adapter's onSuccess is skipped and the listener
                // gets NET_CONNECTION_EMPTY through onFailure below.
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Transport errors and empty replies are passed on with their code and message
                // unchanged.
                listener.onFailure(code, msg);
            }
        });
    }

    /** The same request as getViewCommentList, the whole answer handed on as its JSON text. */
    public static void getViewCommentListForString(String tag, String type, String vId, String pkgId, String isTalk, String order,
                                                   String withPkgInfo, String num, String page, final VolleyCallback<String> listener) {
        // The URL is built exactly as in getViewCommentList. Both methods must be kept in step if
        // a parameter is added or renamed.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/viewCommentList").buildUpon());
        urlBuilder.appendQueryParameter("cmn_type", type);
        if (!TextUtils.isEmpty(vId)) urlBuilder.appendQueryParameter("v_id", vId);
        if (!TextUtils.isEmpty(pkgId)) urlBuilder.appendQueryParameter("pkg_id", pkgId);
        urlBuilder.appendQueryParameter("is_talk", isTalk);
        urlBuilder.appendQueryParameter("order", order);
        urlBuilder.appendQueryParameter("pkg_info", withPkgInfo);
        urlBuilder.appendQueryParameter("num", num);
        urlBuilder.appendQueryParameter("page", page);
        // fromJSONString hands back the raw body, and it is forwarded without an envelope check,
        // which leaves the reading of code and msg to the caller.
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJSONString()
                .execute(tag, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        listener.onFailure(error, msg);
                    }
                });
    }

    /** A viewpoint (v_id) with its planner. */
    public static void getViewInfo(String tag, String vId, final VolleyCallback<MViewModel> listener) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/viewInfo").buildUpon());
        urlBuilder.appendQueryParameter("v_id", vId);
        // Mapped through getData into MViewModel; a reply without data reports
        // NET_CONNECTION_EMPTY.
        getData(tag, urlBuilder, new TypeToken<DataWrapper<MViewModel>>() {
        }, listener);
    }

    /** One page of getViewCommentList's answer. */
    static class ViewComms {
        /**
         * Named after the reply's keys, because getViewCommentList maps the envelope's data
         * straight into this class; the comment rows land here.
         */
        List<com.sina.licaishilibrary.model.MTalkModel> data;
        /**
         * Kept as Integer rather than int so that a missing value stays null; getViewCommentList
         * turns that null into 0.
         */
        Integer is_sub_pkg;
        MPkgModel pkg_info;
    }

    /**
     * Follows (opt "add") or unfollows (opt "del") the planner uid; any successful answer reports
     * its data (true when there is none).
     */
    public static void addAttention(String tag, String opt, String uid, final VolleyCallback<Object> listener) {
        // uid is sent under the plural key p_uids. opt is sent as given, so the follow-or-unfollow
        // choice is made entirely by the caller's string.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/attentionPlanner").buildUpon());
        urlBuilder.appendQueryParameter("opt", opt);
        urlBuilder.appendQueryParameter("p_uids", uid);
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<Object>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<Object>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<Object> response) {
                        // A null response or null data is reported as Boolean.TRUE, so callers
                        // that only need to know that the call went through can treat every
                        // onSuccess alike. Otherwise the mapped data object is passed on.
                        listener.onSuccess(response == null || response.data == null ? Boolean.TRUE : response.data);
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        listener.onFailure(error, msg);
                    }
                });
    }

    /**
     * The stock code service's suggestions for key (at most limit); the answer may come wrapped
     * (e.g. in a callback), the callback gets its JSON object.
     */
    public static void SearchStockSuggest(String key, int limit, final VolleyCallback<JSONObject> listener) {
        // STOCKSUGGEST_URL is used as it is, without getCommenParams or common headers, so key and
        // limit are the only parameters sent.
        Uri.Builder urlBuilder = Uri.parse(com.sina.licaishilibrary.constants.Constants.STOCKSUGGEST_URL).buildUpon();
        urlBuilder.appendQueryParameter("key", key);
        urlBuilder.appendQueryParameter("limit", String.valueOf(limit));
        RequestManager.getInstance().newRequest()
                .pathUrl(urlBuilder.toString())
                .fromJSONString()
                .execute("SearchStockSuggest", new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        // Everything from the first '{' to the last '}' is parsed, which strips a
                        // wrapper around the object. For cb({"a":1}), start is 3, end is 9, and
                        // the parsed text is {"a":1}.
                        int start = response == null ? -1 : response.indexOf('{');
                        int end = response == null ? -1 : response.lastIndexOf('}');
                        JSONObject json = null;
                        // No brace, or a last '}' before the first '{', leaves json null. A text
                        // that still fails to parse is also turned into null, so all three cases
                        // end as NET_CONNECTION_EMPTY.
                        if (start >= 0 && end > start) {
                            try {
                                json = new JSONObject(response.substring(start, end + 1));
                            } catch (JSONException e) {
                                json = null;
                            }
                        }
                        if (json != null) {
                            listener.onSuccess(json);
                        } else {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        listener.onFailure(error, msg);
                    }
                });
    }

    /** A GET whose data is handed on; no data reports NET_CONNECTION_EMPTY. */
    private static <T> void getData(String tag, Uri.Builder urlBuilder, TypeToken<DataWrapper<T>> type, final VolleyCallback<T> listener) {
        // Shared by the VolleyCallback GETs above. A null response and a reply whose data is null
        // both become NET_CONNECTION_EMPTY. The envelope's own code is not checked, so a failed
        // reply that still carries data reaches onSuccess.
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(type)
                .execute(tag, new RequestCallback<DataWrapper<T>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<T> response) {
                        if (response != null && response.data != null) {
                            listener.onSuccess(response.data);
                        } else {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        listener.onFailure(error, msg);
                    }
                });
    }

    /**
     * Loads FamouseDataModel for param through a DataViewModel built from viewModelStoreOwner,
     * against the APP domain. A non-null envelope hands on getData() as it is, even when that is
     * null; only a null envelope reports NET_CONNECTION_EMPTY.
     */
    public static void getFamouseTeacher(Activity activity,ViewModelStoreOwner viewModelStoreOwner, String tag, String param, final HttpCallback<FamouseDataModel> listener) {
        DataViewModel dataViewModel=DataViewModel.build(viewModelStoreOwner);
        CommonApiService apiService = RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APP);
        // ModuleProtocolUtils.getCommenMap(activity) adds the shared request parameters as an
        // extra map; the other DataViewModel methods below pass the same map built from their own
        // activity.
        dataViewModel.loadAutoSwitchThread(apiService.getFamouseTeacher(param, ModuleProtocolUtils.getCommenMap(activity)), new LoadCallback<FamouseDataModel,DataWrapper<FamouseDataModel>>() {
            @Override
            public void onSuccess(DataWrapper<FamouseDataModel> response) {
                if (response != null ) {
                    if (listener != null)
                        listener.onSuccess(response.getData());
                } else {
                    if (listener != null)
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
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
     * Same handling as getFamouseTeacher, for ChargeIndexModel. The request carries only the
     * common map, and a null listener is tolerated on every path.
     */
    public static void getChargeList(Activity activity, ViewModelStoreOwner viewModelStoreOwner, String tag, final HttpCallback<ChargeIndexModel> listener) {
        DataViewModel dataViewModel=DataViewModel.build(viewModelStoreOwner);
        CommonApiService apiService = RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APP);
        dataViewModel.loadAutoSwitchThread(apiService.getChargeList(ModuleProtocolUtils.getCommenMap(activity)), new LoadCallback<ChargeIndexModel,DataWrapper<ChargeIndexModel>>() {
            @Override
            public void onSuccess(DataWrapper<ChargeIndexModel> response) {
                if (response != null ) {
                    if (listener != null)
                        listener.onSuccess(response.getData());
                } else {
                    if (listener != null)
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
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
     * Same request pattern, for FirstRechargeBean. On the success path the listener is called
     * without a null check, so a caller must pass a listener.
     */
    public static void getIsFirstRecharge(Activity activity, ViewModelStoreOwner viewModelStoreOwner, String tag, final HttpCallback<FirstRechargeBean> listener) {
        DataViewModel dataViewModel=DataViewModel.build(viewModelStoreOwner);
        CommonApiService apiService = RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APP);
        dataViewModel.loadAutoSwitchThread(apiService.getIsFirstRecharge(ModuleProtocolUtils.getCommenMap(activity)), new LoadCallback<FirstRechargeBean,DataWrapper<FirstRechargeBean>>() {
            @Override
            public void onSuccess(DataWrapper<FirstRechargeBean> response) {
                if (response != null ) {
                    listener.onSuccess(response.getData());
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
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
     * Submits payId and amount. Success requires the envelope's code to be the string "0";
     * otherwise the server's msg is reported under the NET_CONNECTION_EMPTY code. For example,
     * code "0" passes data on, while code "1" with msg X gives onFailure(NET_CONNECTION_EMPTY
     * code, X).
     */
    public static void postRecharge(Activity activity,ViewModelStoreOwner viewModelStoreOwner, String tag, String payId,String amount, final HttpCallback<com.alibaba.fastjson.JSONObject> listener) {
        DataViewModel dataViewModel=DataViewModel.build(viewModelStoreOwner);
        CommonApiService apiService = RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APP);
        dataViewModel.loadAutoSwitchThread(apiService.postRecharge(payId,amount, ModuleProtocolUtils.getCommenMap(activity)), new LoadCallback<com.alibaba.fastjson.JSONObject,DataWrapper<com.alibaba.fastjson.JSONObject>>() {

            @Override
            public void onSuccess(DataWrapper<com.alibaba.fastjson.JSONObject> response) {
                if (response != null ) {
                    // TextUtils.equals compares the code as a string, so a null code fails the
                    // test rather than throwing.
                    if (TextUtils.equals(response.code, "0")) {
                        listener.onSuccess(response.getData());
                    } else {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), response.msg);
                    }
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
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
     * page is sent as text and the page size is fixed at "20". The data is a fastjson object left
     * for the caller to read. The listener must be non-null on the success path.
     */
    public static void getUserChargeList(Activity activity,ViewModelStoreOwner viewModelStoreOwner, String tag, int page, final HttpCallback<com.alibaba.fastjson.JSONObject> listener) {
        DataViewModel dataViewModel=DataViewModel.build(viewModelStoreOwner);
        CommonApiService apiService = RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APP);
        dataViewModel.loadAutoSwitchThread(apiService.getUserChargeList(String.valueOf(page),"20",ModuleProtocolUtils.getCommenMap(activity)), new LoadCallback<com.alibaba.fastjson.JSONObject,DataWrapper<com.alibaba.fastjson.JSONObject>>() {

            @Override
            public void onSuccess(DataWrapper<com.alibaba.fastjson.JSONObject> response) {
                if (response != null ) {
                    listener.onSuccess(response.getData());
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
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
     * Same shape as getUserChargeList, for the consumption records: a fixed page size of "20", and
     * a fastjson object handed on unread.
     */
    public static void getUserConsumeList(Activity activity,ViewModelStoreOwner viewModelStoreOwner, String tag, int page, final HttpCallback<com.alibaba.fastjson.JSONObject> listener) {
        DataViewModel dataViewModel=DataViewModel.build(viewModelStoreOwner);
        CommonApiService apiService = RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APP);
        dataViewModel.loadAutoSwitchThread(apiService.getUserConsumeList(String.valueOf(page),"20",ModuleProtocolUtils.getCommenMap(activity)), new LoadCallback<com.alibaba.fastjson.JSONObject,DataWrapper<com.alibaba.fastjson.JSONObject>>() {

            @Override
            public void onSuccess(DataWrapper<com.alibaba.fastjson.JSONObject> response) {
                if (response != null ) {
                    listener.onSuccess(response.getData());
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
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
     * Flattens the hot groups into one list of MOptionalModel, in server order. For hot =
     * [{list:[A,B]},{list:[C]}], the result holds A, B and C, each with symbol, with symbol_name
     * as its title, and with type_text.
     */
    public static void getHotStocks(ViewModelStoreOwner viewModelStoreOwner, final HttpCallback<List<MOptionalModel>> listener) {
        DataViewModel dataViewModel=DataViewModel.build(viewModelStoreOwner);
        Map<String,String> headers=getHeaders();
        // This call goes to APIC1 and sends getHeaders as its headers instead of a common map.
        CommonApiService apiService = RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APIC1);
        dataViewModel.loadAutoSwitchThread(apiService.getHotStocks(headers), new LoadCallback<com.alibaba.fastjson.JSONObject,DataWrapper<com.alibaba.fastjson.JSONObject>>() {

            @Override
            public void onSuccess(DataWrapper<com.alibaba.fastjson.JSONObject> jsonObjectDataWrapper) {
                // Null data, a missing hot or list array, or an entry of the wrong shape ends in
                // an exception inside this try. Every such case becomes onFailure(-1, ...), and an
                // empty hot array gives an empty list.
                try{
                    List<MOptionalModel> mOptionalModels = new ArrayList<>();
                    com.alibaba.fastjson.JSONArray hotList=jsonObjectDataWrapper.getData().getJSONArray("hot");
                    for(int i=0;i<hotList.size();i++){
                        com.alibaba.fastjson.JSONArray jsonArray=hotList.getJSONObject(i).getJSONArray("list");
                        for(int j=0;j<jsonArray.size();j++){
                            MOptionalModel mOptionalModel=new MOptionalModel();
                            com.alibaba.fastjson.JSONObject jsonObject=jsonArray.getJSONObject(j);
                            mOptionalModel.setSymbol(jsonObject.getString("symbol"));
                            mOptionalModel.setTitle(jsonObject.getString("symbol_name"));
                            mOptionalModel.setType_text(jsonObject.getString("type_text"));
                            mOptionalModels.add(mOptionalModel);
                        }
                    }
                    listener.onSuccess(mOptionalModels);
                }catch (Exception e){
                    listener.onFailure(-1,"数据加载失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null){
                    listener.onFailure(code,msg);
                }
            }
        });
    }

    /**
     * 获取反向看点信息
     * @param activity 当前视图
     * @param type 直播类型
     * @param label 直播标签
     * @param listener 回调
     */
    public static void getInvertConsultTextImage(FragmentActivity activity, String type, String label, final HttpCallback<List<InvertConsultLiveModel>> listener) {
        // The DataViewModel is built on the activity itself, against the SIMPLEHOST domain, with
        // getHeaders as headers. A null envelope reports -1 with a fixed message, and the listener
        // must be non-null on the success path.
        DataViewModel dataViewModel = DataViewModel.build(activity);
        CommonApiService apiService = RetrofitUtil.getPlainServer(CommonApiService.class, Domain.SIMPLEHOST);
        dataViewModel.loadAutoSwitchThread(apiService.getInvertConsultLive(type,label,CommenApi.getHeaders()), new LoadCallback<List<InvertConsultLiveModel>, DataWrapper<List<InvertConsultLiveModel>>>() {

            @Override
            public void onSuccess(DataWrapper<List<InvertConsultLiveModel>> response) {
                if (response != null) {
                    listener.onSuccess(response.getData());
                } else {
                    listener.onFailure(-1, "数据加载失败");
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
     * Fetches guide content for position, with the fixed client name lcs_client and the app's
     * version, and passes the raw body string to the listener for the caller to parse. A null body
     * or a null listener skips the callback.
     */
    public static void getPopDialogData(FragmentActivity fragmentActivity,String position,final HttpCallback listener){
    RetrofitUtil.getPlainServer(CommonApiService.class, Domain.APP)
                    .getClientGuide(position, "lcs_client", AppEnvironment.getAppVersion(LCSApp.getInstance()),
                            ModuleProtocolUtils.getCommenMap(fragmentActivity))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            .subscribe((ResponseBody responseBody)->{
                        if(responseBody!=null&&listener!=null){
                            // string() can throw; that exception goes to the error lambda and is
                            // reported as -1 with its message.
                            listener.onSuccess(responseBody.string());
                        }
                    },(Throwable throwable) -> {
                        if(listener!=null){
                            listener.onFailure(-1,throwable==null?"":throwable.getMessage());
                        }
                    });
    }

    /**
     * Sends position, guide_id and extra to mark a guide as read. A non-null envelope hands on its
     * data; a null envelope calls nothing at all.
     */
    public static void clientGuideSetRead(FragmentActivity fragmentActivity, String position, String guide_id, String extra, final HttpCallback listener){
        DataViewModel dataViewModel=DataViewModel.build(fragmentActivity);
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(CommonApiService.class, Domain.APIC1)
                .getClientGuideSetRead(position, guide_id,extra,ModuleProtocolUtils.getCommenMap(fragmentActivity)), new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onSuccess(DataWrapper<String> response) {
                if(response!=null){
                    if(listener!=null){
                        listener.onSuccess(response.getData());
                    }
                }

            }

            @Override
            public void onError(int code, String msg) {
                if (listener!=null){
                    listener.onFailure(code,msg);
                }
            }
        });
    }

    /**
     * Sends the push client id cid with the fixed type "9". Any reply body counts as success and
     * reports true; transport errors report -1 with a fixed message.
     */
    public static void noticeServicePushConnected(String tag, String cid, final HttpCallback listener) {
        Map<String,String> headers=getHeaders();
        RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APP)
                .noticeServicePushConnected(headers,"9",cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody->{
                    if(listener!=null){
                        listener.onSuccess(true);
                    }
                },throwable -> {
                    if(listener!=null){
                        listener.onFailure(-1,"请求错误");
                    }
                });
    }

    /**
     * Loads AppUiConfigModel from SIMPLEHOST with no parameters beyond the call itself. A null
     * envelope reports NET_CONNECTION_EMPTY.
     */
    public static void getAppUiConfig(FragmentActivity fragmentActivity,final HttpCallback<AppUiConfigModel> listener){
        DataViewModel dataViewModel=DataViewModel.build(fragmentActivity);
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(CommonApiService.class, Domain.SIMPLEHOST)
                .getAppUiConfig(), new LoadCallback<AppUiConfigModel,DataWrapper<AppUiConfigModel>>() {
            @Override
            public void onError(int code, String msg) {
                if(listener!=null){
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<AppUiConfigModel> data) {
                if(data!=null&&listener!=null){
                    listener.onSuccess(data.getData());
                }else{
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * Sends the device's IMEI, Android id, OAID and MAC address with the app id and a signature.
     * Any successful load reports true; the LoadCallback is raw, so the envelope's data type is
     * not checked.
     */
    public static void toutiaoNotifaction(FragmentActivity fragmentActivity, final HttpCallback listener){
        DataViewModel dataViewModel=DataViewModel.build(fragmentActivity);
        // The signature is the MD5 of the app id, the IMEI and a fixed suffix, concatenated in
        // that order. The IMEI inside it is read separately from the IMEI sent as the first
        // argument.
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(CommonApiService.class, Domain.APIC1)
                .getClientVRecord(SylDeviceId.Companion.getIMEI(LCSApp.getInstance()),
                        SylDeviceId.Companion.getAndroidId(LCSApp.getInstance()),
                        SylDeviceId.Companion.getOaid(),
                        DeviceUtils.getMac(LCSApp.getInstance()),
                        LCSApp.APPID,
                        MD5Util.getMD5Str(LCSApp.APPID+SylDeviceId.Companion.getIMEI(LCSApp.getInstance())+"VERIFY_SALT_PLACEHOLDER"),
                        ModuleProtocolUtils.getCommenMap(fragmentActivity)), new LoadCallback() {
            @Override
            public void onError(int code, String msg) {
                if(listener!=null){
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseWrapper data) {
                if(listener!=null){
                    listener.onSuccess(true);
                }
            }
        });
    }

    /**
     * Sends ed_id, mobile, name, skills_level and remark as a report. The envelope's data goes to
     * the listener, and a null envelope calls nothing.
     */
    public static void UserReport(FragmentActivity fragmentActivity, String ed_id, String mobile, String name, String skills_level, String remark, final HttpCallback<StockDeleteCallBackModel> listener){
        DataViewModel dataViewModel=DataViewModel.build(fragmentActivity);
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(CommonApiService.class, Domain.APIC1)
                .userReport(ed_id, mobile, name, skills_level, remark, ModuleProtocolUtils.getCommenMap(fragmentActivity)), new LoadCallback<StockDeleteCallBackModel, DataWrapper<StockDeleteCallBackModel>>() {
            @Override
            public void onError(int code, String msg) {
                if(listener!=null){
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<StockDeleteCallBackModel> data) {
                if(data!=null&&listener!=null){
                    listener.onSuccess(data.getData());
                }
            }
        });
    }


    /**
     * The older feedback screen's report: device, app version, the text, the uploaded pictures'
     * addresses (comma-joined) and the phone to call back; unset values are left out.
     */
    public static void UserReport(String tag, String device, String version, String content, String img, String phone,
                                  VolleyCallback<StockDeleteCallBackModel> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/userReport").buildUpon());
        appendIfSet(urlBuilder, "device", device);
        appendIfSet(urlBuilder, "version", version);
        appendIfSet(urlBuilder, "content", content);
        appendIfSet(urlBuilder, "img", img);
        appendIfSet(urlBuilder, "phone", phone);
        // volleyData reports NET_CONNECTION_EMPTY when the reply carries no data, and does nothing
        // at all when callback is null.
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<StockDeleteCallBackModel>>() {
        }, callback);
    }

    /**
     * 规划师直播简介数据
     * @param fragmentActivity 当前视图
     * @param listener 回调
     */
    public static void getLivePlanner(FragmentActivity fragmentActivity, final HttpCallback<LivePlannerModel> listener){
        // Loads LivePlannerModel with the common map. As in UserReport, a null envelope or a null
        // listener calls nothing.
        DataViewModel dataViewModel=DataViewModel.build(fragmentActivity);
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(CommonApiService.class, Domain.APP)
                .getLivePlanner(ModuleProtocolUtils.getCommenMap(fragmentActivity)), new LoadCallback<LivePlannerModel, DataWrapper<LivePlannerModel>>() {
            @Override
            public void onError(int code, String msg) {
                if(listener!=null){
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<LivePlannerModel> data) {
                if(data!=null&&listener!=null){
                    listener.onSuccess(data.getData());
                }
            }
        });
    }

    /**
     * 获取股票名称
     * @param fragmentActivity 当前视图
     * @param symbol 股票代码
     * @param listener 回调
     */
    public static void findStockFromNumber(FragmentActivity fragmentActivity, String symbol, final HttpCallback<StockFindFromNumberModel> listener){
        // Looks up symbol through the DataViewModel path against APIC1. The envelope's data, even
        // when null, goes to the listener; a null envelope calls nothing.
        DataViewModel dataViewModel=DataViewModel.build(fragmentActivity);
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(CommonApiService.class, Domain.APIC1)
                .findStockFromNumber(symbol,ModuleProtocolUtils.getCommenMap(fragmentActivity)), new LoadCallback<StockFindFromNumberModel, DataWrapper<StockFindFromNumberModel>>() {
            @Override
            public void onError(int code, String msg) {
                if(listener!=null){
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<StockFindFromNumberModel> data) {
                if(data!=null&&listener!=null){
                    listener.onSuccess(data.getData());
                }
            }
        });
    }

    /**
     * Looks up several numbers at once (comma-separated six-digit codes); a successful answer's
     * data, the stocks found, goes to the callback as StockFindFromNumberModel.getData(), any other
     * answer as its code and msg.
     */
    public static void findStockFromNumber(String tag, String symbols, final VolleyCallback<StockFindFromNumberModel> callback) {
        // The base is Domain.APIC1's value plus findStock rather than a literal URL. The symbol
        // key carries the whole comma list as one value; for example, 111111,222222 goes out
        // unchanged.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse(Domain.APIC1.getValue() + "findStock").buildUpon());
        urlBuilder.appendQueryParameter("symbol", symbols);
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<List<StockFindFromNumberModel.DataBean>>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<List<StockFindFromNumberModel.DataBean>>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<List<StockFindFromNumberModel.DataBean>> response) {
                        // isSuccessful judges the envelope. The data list is wrapped in a new
                        // StockFindFromNumberModel, so both overloads give callers the same type.
                        if (response.isSuccessful()) {
                            StockFindFromNumberModel model = new StockFindFromNumberModel();
                            model.setData(response.getData());
                            callback.onSuccess(model);
                        } else {
                            callback.onFailure(response.errorCode(), response.errorMsg());
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        callback.onFailure(error, msg);
                    }
                });
    }

    /**
     * Asks for VersionModel with param, the fixed value "1" and the market channel from
     * SylMarketChannel. A reply whose data is null reports NET_CONNECTION_EMPTY.
     */
    public static void getAppVersion(String tag, ViewModelStoreOwner viewModelStoreOwner, String param, final HttpCallback listener) {
        DataViewModel dataViewModel=DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> headers=getHeaders();
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APIC1)
                .getAppVersion(headers,param,"1",SylMarketChannel.getMarketChannel()), new LoadCallback<VersionModel, DataWrapper<VersionModel>>() {
            @Override
            public void onError(int code, String msg) {
                if(listener!=null){
                    listener.onFailure(code,msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<VersionModel> data) {
                VersionModel versionModel = data.getData();
                if(versionModel!=null){
                    if(listener!=null){
                        listener.onSuccess(versionModel);
                    }
                }else{
                    if(listener!=null){
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                }
            }
        });
    }

    /**
     * Sets message id to status, sent as decimal text. Any successful load reports true, whatever
     * the data says.
     */
    public static void updateMessageStatus(String tag, ViewModelStoreOwner viewModelStoreOwner, String id, int status, final HttpCallback listener) {
        DataViewModel dataViewModel=DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> headers=getHeaders();
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APP)
                .updateMessageStatus(headers,id,String.valueOf(status)), new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String msg) {
                if(listener!=null){
                    listener.onFailure(code,msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> data) {
                if(listener!=null){
                    listener.onSuccess(true);
                }
            }
        });
    }

    /**
     * Fetches a page of MsgModel of type, with page as text, num, the fixed "0", lastId and fr. An
     * empty page is reported as a NET_CONNECTION_EMPTY failure rather than an empty success, so
     * list screens see the end of the list as onFailure.
     */
    public static void getMessageList(String tag, ViewModelStoreOwner viewModelStoreOwner, int page, String type, String num, String lastId, String fr, final HttpCallback<List<MsgModel>> listener) {
        DataViewModel dataViewModel=DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> headers=getHeaders();
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APIC1)
                .getMessageList(headers,type,String.valueOf(page),num,"0",lastId,fr), new LoadCallback<List<MsgModel>, DataWrapper<List<MsgModel>>>() {
            @Override
            public void onError(int code, String msg) {
                if(listener!=null){
                    listener.onFailure(code,msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<MsgModel>> data) {
                List<MsgModel> msgModels = data.getData();
                if(msgModels!=null&&msgModels.size()!=0){
                    if(listener!=null){
                        listener.onSuccess(msgModels);
                    }
                }else{
                    if(listener!=null){
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                }
            }
        });
    }

    /**
     * Loads one page of viewpoints. userId is sent as fee, stockTag as ind_id, page_index as page,
     * page_size as num and sort as order_by. The list is mapped through ListDataWrapper, not
     * DataWrapper.
     */
    public static void getActualPoint(String tag, String stockTag, String userId, String sort, String page_index, String page_size, final HttpCallback<List<MViewModel>> resultCallback) {

        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/viewListV2").buildUpon());
        urlBuilder.appendQueryParameter("fee", userId);
        urlBuilder.appendQueryParameter("ind_id", stockTag);
        urlBuilder.appendQueryParameter("page", page_index);
        urlBuilder.appendQueryParameter("num", page_size);
        urlBuilder.appendQueryParameter("order_by", sort);
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<ListDataWrapper<List<MViewModel>>>() {
                })
                .execute(tag, new RequestCallback<ListDataWrapper<List<MViewModel>>>() {
                    @Override
                    public void onRequestSuccess(ListDataWrapper<List<MViewModel>> response) {
                        // The list sits one level deeper here, under data.data of the
                        // ListDataWrapper, and is cast from its raw type.
                        List<MViewModel> mViewModels = (List<MViewModel>) response.data.data;
                        if (mViewModels != null && mViewModels.size() > 0) {
                            if (resultCallback != null) {
                                resultCallback.onSuccess(mViewModels);
                            }
                        } else {
                            if (resultCallback != null) {
                                // An empty or missing list reports the envelope's own code, parsed
                                // from its string form. For example, code "0" with an empty page
                                // gives onFailure(0, msg).
                                resultCallback.onFailure(Integer.parseInt(response.getCode()), response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        if (resultCallback != null) {
                            resultCallback.onFailure(error, msg);
                        }
                    }
                });
    }


    /**
     * Sends mArticleId as order_no. Any transport success reports true, because the reply body is
     * not read.
     */
    public static void payByAccount(String tag, String mArticleId, final HttpCallback listener) {

        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/payByAccount").buildUpon());
        urlBuilder.appendQueryParameter("order_no", mArticleId);

        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJSONString()
                .execute(tag, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        if (listener != null) {
                            listener.onFailure(error, msg);
                        }
                    }
                });
    }

    /**
     * Creates an order with ind_id, wx_uid, coupon_usable, fee, article_id, fr and u_token against
     * APIC1. The listener receives the whole DataWrapper, not its data.
     */
    public static void createOrders(String tag, ViewModelStoreOwner viewModelStoreOwner,String ind_id, String wx_uid, int fee, String coupon_usable, String article_id, String fr, String u_token, final HttpCallback listener) {

        Map<String,String> headers=getHeaders();
        // A fee of 0 is raised to 1 before sending. For example, fee 0 goes out as "1" and fee 5
        // as "5"; any other value passes unchanged.
        fee = fee==0? 1: fee;

        DataViewModel dataViewModel=DataViewModel.build(viewModelStoreOwner);

        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(CommonApiService.class,Domain.APIC1)
                .createOrders(headers,ind_id,wx_uid,coupon_usable,String.valueOf(fee),article_id,fr,u_token), new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String msg) {
                if(listener!=null){
                    listener.onFailure(code,msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> data) {
                if(listener!=null){
                    listener.onSuccess(data);
                }
            }
        });

    }

    /**
     * Builds the cookie locally and makes no request. An exception while building it is printed
     * and reported as -1 with its message.
     */
    public static void getSinaCookie(String tag, String deviceId, HttpCallback listener) {

        try {
            listener.onSuccess(getSinaCookie());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure(-1, e.getMessage());
        }

    }

    /**
     * Same local build and failure handling as the three-argument form, typed for CookieModel.
     */
    public static void getSinaCookie(String tag, String deviceId, String platUserId, HttpCallback<CookieModel> listener) {

        try {
            listener.onSuccess(getSinaCookie());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure(-1, e.getMessage());
        }

    }

    /**
     * Packs the login state into a JSON string that becomes the CookieModel's data, but only for
     * WECHAT, PHONE, WEIBO and HUAWEI logins. Any other login type returns a CookieModel whose
     * data was never set.
     */
    public static CookieModel getSinaCookie() throws Exception {
        CookieModel cookieModel = new CookieModel();
        if (UserUtil.getUserLoginType(LCSApp.getInstance()) == UserLoginType.WECHAT || UserUtil.getUserLoginType(LCSApp.getInstance()) == UserLoginType.PHONE || UserUtil.getUserLoginType(LCSApp.getInstance()) == UserLoginType.WEIBO
                || UserUtil.getUserLoginType(LCSApp.getInstance()) == UserLoginType.HUAWEI) {
            // JSONObject.putOpt skips a null value, so a token that is not stored is left out of
            // the JSON rather than written as null.
            JSONObject paramsJson = new JSONObject();
            paramsJson.putOpt("fc_v", AppEnvironment.getAppVersion(LCSApp.getInstance()));
            // lcs_token and client_token carry the same API token, and lcs_token_fr and token_fr
            // carry the same source value; the same data goes out under both key names.
            paramsJson.putOpt("lcs_token", UserUtil.getApiToken(LCSApp.getInstance()));
            paramsJson.putOpt("lcs_token_fr", UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()));
            paramsJson.putOpt("client_token", UserUtil.getApiToken(LCSApp.getInstance()));
            paramsJson.putOpt("token_fr", UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()));
            paramsJson.putOpt("lcs_deviceId", SylDeviceId.Companion.getDeviceId(LCSApp.getInstance()));
            paramsJson.putOpt("access-token", UserUtil.getNewApiAccessToken(LCSApp.getInstance()));
            // Weibo logins add the same API token twice more, as wb_token and wb_actoken.
            if (UserUtil.getUserLoginType(LCSApp.getInstance()) == UserLoginType.WEIBO) {
                paramsJson.putOpt("wb_token", UserUtil.getApiToken(LCSApp.getInstance()));
                paramsJson.putOpt("wb_actoken", UserUtil.getApiToken(LCSApp.getInstance()));
            }
            // Without stored user info, wx_unionid is sent as an empty string. With user info,
            // getUser() is dereferenced, so user info without a user throws, and the caller's
            // catch reports the exception.
            if (UserUtil.getUserInfo(LCSApp.getInstance()) != null) {
                paramsJson.putOpt("wx_unionid", UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getWx_unionid());
            } else {
                paramsJson.putOpt("wx_unionid", "");
            }

            // fr is a fixed client marker and is added for every login type that builds a cookie.
            paramsJson.putOpt("fr", "lcs_client_caidao_android");
            cookieModel.setData(paramsJson.toString());
        }
        return cookieModel;
    }


    /**
     * Loads a package (pkg_id), one page of its viewpoints, and optionally its grade page. They
     * are handed on as a map under pkg_desc, view_models and grade_page. has_grade_comment is sent
     * as given.
     */
    public static void getPointDesc(String tag, String pkg_id, String page_index, String page_size, String has_grade_comment, final HttpCallback listener) {

        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/packageInfo").buildUpon());
        urlBuilder.appendQueryParameter("pkg_id", pkg_id);
        urlBuilder.appendQueryParameter("page", page_index);
        urlBuilder.appendQueryParameter("num", page_size);
        urlBuilder.appendQueryParameter("has_grade_comment", has_grade_comment);

        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJSONString()
                .execute(tag, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (ApiUtil.isSucc(json)) {

                                JSONObject data = json.optJSONObject("data");
                                // data and data.pkg are dereferenced directly. If either is
                                // missing, a NullPointerException lands in the catch and is
                                // reported as NET_CONNECTION_ERROR.
                                MPkgModel mpkg = new Gson().fromJson(data.optJSONObject("pkg").toString(), MPkgModel.class);
                                EvaluateDataModel mGradeCommentDataModel = null;
                                JSONObject mGrade_page = data.optJSONObject("grade_page");
                                // grade_page is optional: when it is absent, the map holds null
                                // under grade_page.
                                if (mGrade_page != null) {
                                    mGradeCommentDataModel = new Gson().fromJson(mGrade_page.toString(), EvaluateDataModel.class);
                                }
                                JSONObject mv_list = data.optJSONObject("v_list");
                                // v_list must be present, or the same NullPointerException path is
                                // taken, but its data array may be missing; that gives an empty
                                // view_models list.
                                JSONArray arr = mv_list.optJSONArray("data");
                                List<MViewModel> data1 = new ArrayList<>();
                                if (arr != null) {
                                    data1 = new Gson().fromJson(arr.toString(), new TypeToken<List<MViewModel>>() {
                                    }.getType());
                                }
                                Map<String, Object> mMap = new HashMap();
                                mMap.put("pkg_desc", mpkg);
                                mMap.put("view_models", data1);
                                mMap.put("grade_page", mGradeCommentDataModel);
                                if (listener != null) {
                                    listener.onSuccess(mMap);
                                }
                            } else {
                                if (listener != null) {
                                    // A failed envelope reports its own code and msg. optInt gives
                                    // 0 when code is absent or not a number.
                                    listener.onFailure(json.optInt("code"), json.optString("msg"));
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();

                            if (listener != null) {
                                listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                            }
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        if (listener != null) {
                            listener.onFailure(error, msg);
                        }
                    }
                });
    }

    /**
     * Loads hot viewpoints, sending ind_id on top of the common parameters. A null data list
     * reports NET_CONNECTION_EMPTY, while an empty list is passed on as a success.
     */
    public static void getHoursHotPoint(String tag, String page_index, String page_size, String ind_id, final HttpCallback<List<MViewModel>> listener) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/viewHot").buildUpon());
        urlBuilder.appendQueryParameter("ind_id", ind_id);

        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<List<MViewModel>>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<List<MViewModel>>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<List<MViewModel>> responseString) {
                        List<MViewModel> list = responseString.getData();
                        if (list != null) {
                            if (listener != null) {
                                listener.onSuccess(list);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                            }
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        if (listener != null) {
                            listener.onFailure(error, msg);
                        }
                    }
                });
    }

    /**
     * Lists the coupons for order_no, with cid fixed at "1". Null data reports
     * NET_CONNECTION_EMPTY, and a null listener is tolerated.
     */
    public static void getAvailableCouponList(String tag, String order_no, HttpCallback<VMCouponModel> listener) {

        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/availableCoupon").buildUpon());
        urlBuilder.appendQueryParameter("order_no", order_no);
        urlBuilder.appendQueryParameter("cid", "1");

        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<VMCouponModel>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<VMCouponModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<VMCouponModel> response) {
                        VMCouponModel data = response.getData();
                        if (data != null) {
                            if (listener != null) {
                                listener.onSuccess(data);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                            }
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {

                        if (listener != null) {
                            listener.onFailure(error, msg);
                        }
                    }
                });
    }

    /**
     * Sends order_no with coupon_id and hands on the resulting OrderModel. Null data reports
     * NET_CONNECTION_EMPTY.
     */
    public static void subOrders(String tag, String order_no, String coupon_id, HttpCallback<OrderModel> listener) {

        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/subOrders").buildUpon());
        urlBuilder.appendQueryParameter("order_no", order_no);
        urlBuilder.appendQueryParameter("coupon_id", coupon_id);

        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<OrderModel>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<OrderModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<OrderModel> response) {
                        OrderModel data = response.getData();
                        if (data != null) {
                            if (listener != null) {
                                listener.onSuccess(data);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                            }
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {

                        if (listener != null) {
                            listener.onFailure(error, msg);
                        }
                    }
                });

    }

    /**
     * The type argument goes out as pay_type, and wx_id goes out as type. The data is passed on
     * even when it is null.
     */
    public static void getPayUrlByOrderNum(String tag, String order_no, String wx_id, String type, final HttpCallback<PayTypeModel> listener) {

        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/ordersPayUrl").buildUpon());
        urlBuilder.appendQueryParameter("order_no", order_no);
        urlBuilder.appendQueryParameter("pay_type", type);
        urlBuilder.appendQueryParameter("type", wx_id);

        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<PayTypeModel>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<PayTypeModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<PayTypeModel> response) {
                        if (listener != null) {
                            listener.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        if (listener != null) {
                            listener.onFailure(error, msg);
                        }
                    }
                });

    }

    /**
     * The older screens' calls (VolleyCallback): a GET of url whose envelope's data goes to
     * callback; a reply without data reports NET_CONNECTION_EMPTY.
     */
    private static <T> void volleyData(String tag, Uri.Builder urlBuilder, TypeToken<DataWrapper<T>> type, final VolleyCallback<T> callback) {
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(type)
                .execute(tag, new RequestCallback<DataWrapper<T>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<T> response) {
                        // A null callback drops the reply, so callers that need no answer may pass
                        // null.
                        if (callback == null) {
                            return;
                        }
                        // Only the presence of data is checked, not the envelope's code. A reply
                        // with an error code that still carries data reaches onSuccess.
                        T data = response.getData();
                        if (data != null) {
                            callback.onSuccess(data);
                        } else {
                            callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        if (callback != null) {
                            callback.onFailure(error, msg);
                        }
                    }
                });
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both leave the key off. A single space is not
     * empty and is sent.
     */
    private static void appendIfSet(Uri.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value);
        }
    }

    /**
     * One page (page, num per page) of the account's income and expense records of the given
     * type (0 all).
     */
    public static void getAccountRecord(String tag, int type, int num, int page, VolleyCallback<VMRecordModel> callback) {
        // All three ints are sent as decimal text. For example, type 0, num 20 and page 1 give
        // type=0, num=20 and page=1.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/accountRecord").buildUpon());
        urlBuilder.appendQueryParameter("type", String.valueOf(type));
        urlBuilder.appendQueryParameter("num", String.valueOf(num));
        urlBuilder.appendQueryParameter("page", String.valueOf(page));
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<VMRecordModel>>() {
        }, callback);
    }

    /**
     * The login cookie for the pay web page, built as getSinaCookie() does; a failure to build it
     * reports -1 with the message.
     */
    public static void getCookie(String tag, VolleyCallback callback) {
        // Both branches call callback, so callers must pass one. The cookie comes from the same
        // local build as getSinaCookie.
        try {
            callback.onSuccess(getSinaCookie());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(-1, e.getMessage());
        }
    }

    /**
     * Saves a paid question to a planner (p_uid) and answers the order that pays for it.
     */
    public static void askPriceSave(String tag, String p_uid, String ind_id, String content, String stock_code, String is_anonymous,
                                    String q_id, String discount, VolleyCallback<OrderModel> callback) {
        // Every field goes through appendIfSet, so an empty q_id or discount is left off rather
        // than sent empty.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/askPriceSave").buildUpon());
        appendIfSet(urlBuilder, "p_uid", p_uid);
        appendIfSet(urlBuilder, "ind_id", ind_id);
        appendIfSet(urlBuilder, "content", content);
        appendIfSet(urlBuilder, "stock_code", stock_code);
        appendIfSet(urlBuilder, "is_anonymous", is_anonymous);
        appendIfSet(urlBuilder, "q_id", q_id);
        appendIfSet(urlBuilder, "discount", discount);
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<OrderModel>>() {
        }, callback);
    }

    /**
     * One page (page, num per page) of the trades of the contestants the user bought, with the
     * count of pages.
     */
    public static void getmySubTrade(String tag, int num, int page, VolleyCallback<MsgMySubtradeModel> callback) {
        // num and page are ints and are always sent, even 0.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/mySubTrade").buildUpon());
        urlBuilder.appendQueryParameter("num", String.valueOf(num));
        urlBuilder.appendQueryParameter("page", String.valueOf(page));
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<MsgMySubtradeModel>>() {
        }, callback);
    }

    /**
     * One page (page, num per page) of the daily reports of the contestants the user watches, with
     * the count of pages.
     */
    public static void getMyCollectTradeDetail(String tag, int num, int page, VolleyCallback<MsgMyCollectTradeModel> callback) {
        // Same paging shape as getmySubTrade; the data maps into MsgMyCollectTradeModel.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/myCollectTradeDetail").buildUpon());
        urlBuilder.appendQueryParameter("num", String.valueOf(num));
        urlBuilder.appendQueryParameter("page", String.valueOf(page));
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<MsgMyCollectTradeModel>>() {
        }, callback);
    }

    /**
     * One page (page, num per page) of the viewpoints that answer the news item at s_url.
     */
    public static void getNewDesc(String tag, String page, String num, String s_url, VolleyCallback<List<MViewModel>> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/newDesc").buildUpon());
        urlBuilder.appendQueryParameter("page", page);
        urlBuilder.appendQueryParameter("num", num);
        // s_url is optional, unlike page and num, which are sent even when empty.
        appendIfSet(urlBuilder, "s_url", s_url);
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<List<MViewModel>>>() {
        }, callback);
    }

    /**
     * One page of the user's orders (VMOrderListModel: total and the page's orders); status "1"
     * asks for the unpaid ones only, null for all, type narrows them to one kind when set; 15 a page.
     */
    public static void getOrderList(String tag, String type, String status, int page, VolleyCallback<VMOrderListModel> callback) {
        // type and status are dropped when empty, which is how a null status asks for all orders.
        // The page size is fixed at 15, so page 2 asks for the second block of 15.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/orderList").buildUpon());
        appendIfSet(urlBuilder, "type", type);
        appendIfSet(urlBuilder, "status", status);
        urlBuilder.appendQueryParameter("num", "15");
        urlBuilder.appendQueryParameter("page", String.valueOf(page));
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<VMOrderListModel>>() {
        }, callback);
    }

    /**
     * One page of the planner list (List of MUserModel): page and num, order_by the sort, ind_id
     * the category, province the region; unset values are left out.
     */
    public static void getPlannersList(String tag, String page, String num, String order_by, String ind_id, String province,
                                       VolleyCallback<List<MUserModel>> callback) {
        // All five values are optional; with none set, the URL carries only the common parameters.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/plannersList").buildUpon());
        appendIfSet(urlBuilder, "page", page);
        appendIfSet(urlBuilder, "num", num);
        appendIfSet(urlBuilder, "order_by", order_by);
        appendIfSet(urlBuilder, "ind_id", ind_id);
        appendIfSet(urlBuilder, "province", province);
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<List<MUserModel>>>() {
        }, callback);
    }

    /**
     * The regions of the planner list's filter (id and name of each); type as the caller gives it.
     */
    public static void getCityList(String tag, String type, VolleyCallback<List<City>> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/cityList").buildUpon());
        // type is dropped when empty. The regions are mapped as a list of City.
        appendIfSet(urlBuilder, "type", type);
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<List<City>>>() {
        }, callback);
    }

    /**
     * The order for a question at the given price.
     */
    public static void getOrderNumber(String tag, String ind_id, String content, String is_anonymous, String price, VolleyCallback<OrderModel> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/askOrder").buildUpon());
        // All four values are optional; the order comes back as OrderModel, as in askPriceSave.
        appendIfSet(urlBuilder, "ind_id", ind_id);
        appendIfSet(urlBuilder, "content", content);
        appendIfSet(urlBuilder, "is_anonymous", is_anonymous);
        appendIfSet(urlBuilder, "price", price);
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<OrderModel>>() {
        }, callback);
    }

    /**
     * One page (page, num per page) of a planner's (p_uid) answered questions, as the limited-offer
     * ask page lists them.
     */
    public static void getPlanerDetail(String tag, String page, String num, String p_uid,
                                       VolleyCallback<List<MAskModel>> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/planerDetail").buildUpon());
        // p_uid, page and num are all optional here, so a missing p_uid is simply not sent.
        appendIfSet(urlBuilder, "p_uid", p_uid);
        appendIfSet(urlBuilder, "page", page);
        appendIfSet(urlBuilder, "num", num);
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<List<MAskModel>>>() {
        }, callback);
    }

    /**
     * A planner's services (VIP, plans, silk bags, courses); the callback gets the whole answer,
     * whose sys_time the rows' times are told against. An answer without data is
     * NET_CONNECTION_EMPTY.
     */
    public static void lcsService(String p_uid, final VolleyCallback<DataWrapper<LcsServiceModel>> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/lcsService").buildUpon());
        appendIfSet(urlBuilder, "p_uid", p_uid);
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<LcsServiceModel>>() {
                })
                .execute("lcsService", new RequestCallback<DataWrapper<LcsServiceModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<LcsServiceModel> response) {
                        // The check mirrors getData: a null response and null data both fail with
                        // NET_CONNECTION_EMPTY, but on success the envelope itself is handed on.
                        if (response != null && response.data != null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        callback.onFailure(error, msg);
                    }
                });
    }

    /**
     * A planner's course packages, the course plugin's newMyCoursePkg request (flag, p_uid).
     */
    public static void myCoursePkg(String tag, String flag, String p_uid,
                                   VolleyCallback<LcsMyCourseNewModel> callback) {
        // The base is Domain.APP's value plus the path rather than a literal URL. flag is always
        // sent, and p_uid only when set.
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse(Domain.APP.getValue() + "newMyCoursePkg").buildUpon());
        urlBuilder.appendQueryParameter("flag", flag);
        appendIfSet(urlBuilder, "p_uid", p_uid);
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<LcsMyCourseNewModel>>() {
        }, callback);
    }

    /**
     * One page (page, num per page) of answered questions in a field (ind_id), ordered by type
     * (e.g. u_time); is_p narrows to paid ones when set.
     */
    public static void getExpertAnswersSummary(String tag, String page, String num, String type, String ind_id, String is_p,
                                               VolleyCallback<List<MAskModel>> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/expertAnswersSummary").buildUpon());
        // All five values are optional and are sent only when non-empty.
        appendIfSet(urlBuilder, "page", page);
        appendIfSet(urlBuilder, "num", num);
        appendIfSet(urlBuilder, "type", type);
        appendIfSet(urlBuilder, "ind_id", ind_id);
        appendIfSet(urlBuilder, "is_p", is_p);
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<List<MAskModel>>>() {
        }, callback);
    }

    /**
     * The question page's lists. info_type picks them as bits: 128 the answering planners (the
     * answer's "planner_list"), 32 the chosen questions ("ask_list"); the callback gets a map of
     * the group they fill (0 planners as MUserModel, 1 questions as MAskModel) to the rows. An
     * answer without either list is NET_CONNECTION_EMPTY.
     */
    public static void getExpertAnswers(String tag, String info_type, String type, String page, String num, String ind_id,
                                        String is_p, final VolleyCallback callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/expertAnswers").buildUpon());
        appendIfSet(urlBuilder, "info_type", info_type);
        appendIfSet(urlBuilder, "type", type);
        appendIfSet(urlBuilder, "page", page);
        appendIfSet(urlBuilder, "num", num);
        appendIfSet(urlBuilder, "ind_id", ind_id);
        appendIfSet(urlBuilder, "is_p", is_p);
        // The data is taken as a Gson JsonObject, so each list can be parsed into its own type
        // afterwards.
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<com.google.gson.JsonObject>>() {
        }, new VolleyCallback<com.google.gson.JsonObject>() {
            @Override
            public void onSuccess(com.google.gson.JsonObject data) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Map<Integer, List<Object>> groups = new HashMap<>();
                // Each list is copied into an ArrayList<Object>, so the two groups share one map
                // value type. For example, a reply with only ask_list gives {1: questions} and no
                // key 0.
                if (data.has("planner_list")) {
                    groups.put(0, new ArrayList<Object>(gson.<List<MUserModel>>fromJson(data.get("planner_list"), new TypeToken<List<MUserModel>>() {
                    }.getType())));
                }
                if (data.has("ask_list")) {
                    groups.put(1, new ArrayList<Object>(gson.<List<MAskModel>>fromJson(data.get("ask_list"), new TypeToken<List<MAskModel>>() {
                    }.getType())));
                }
                if (groups.isEmpty()) {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                } else {
                    callback.onSuccess(groups);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * Tells the server that the user has read what is new of uid (a planner's id; the hot-stock page
     * passes a stock symbol). Path and key assumed from the name.
     */
    public static void updateReadTime(String tag, String uid, VolleyCallback callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/updateReadTime").buildUpon());
        appendIfSet(urlBuilder, "uid", uid);
        // The data is typed as Object, yet volleyData still reports NET_CONNECTION_EMPTY when the
        // reply carries no data, even though the call went through.
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<Object>>() {
        }, callback);
    }

    /**
     * One page (page, num per page) of the hot point bags (viewpoint packages).
     */
    public static void getHotPointBag(String tag, String page, String num, VolleyCallback<List<MPkgModel>> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/hotPointBag").buildUpon());
        // page and num are optional; the packages map into MPkgModel.
        appendIfSet(urlBuilder, "page", page);
        appendIfSet(urlBuilder, "num", num);
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<List<MPkgModel>>>() {
        }, callback);
    }

    /**
     * The follow-plan page's plan lists: the newest plans on sale ("new") and the hottest running
     * ones ("hot"), each a list of plans.
     */
    public static void getPlanindex(String tag, VolleyCallback<Map<String, ArrayList<MPlanerModel>>> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/planindex").buildUpon());
        // The TypeToken keeps the nested generic type, so each value is requested as an ArrayList
        // of MPlanerModel rather than raw maps.
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<Map<String, ArrayList<MPlanerModel>>>>() {
        }, callback);
    }

    /**
     * The course home page: its banners, live, subscribed and recommended courses and welfare cells.
     */
    public static void getcourseIndexNew(String tag, VolleyCallback<CourseBaseModel> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/courseIndexNew").buildUpon());
        // The page is parsed into CourseBaseModel; no parameters beyond the common ones are sent.
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<CourseBaseModel>>() {
        }, callback);
    }

    /**
     * Creates an order of order_type for relation_id. return_type picks the reply: empty gives the
     * order number, otherwise the data named by it; the callback gets the data as text (a string
     * as is, an object as its JSON).
     */
    public static void createOrders(String tag, String order_type, String relation_id, int amount, String code, String return_type,
                                    String price, String coupon_id, final VolleyCallback callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/createOrders").buildUpon());
        appendIfSet(urlBuilder, "type", order_type);
        appendIfSet(urlBuilder, "relation_id", relation_id);
        // amount is always sent, even 0, while the other six values go through appendIfSet.
        urlBuilder.appendQueryParameter("amount", String.valueOf(amount));
        appendIfSet(urlBuilder, "code", code);
        appendIfSet(urlBuilder, "return_type", return_type);
        appendIfSet(urlBuilder, "price", price);
        appendIfSet(urlBuilder, "coupon_id", coupon_id);
        volleyData(tag, urlBuilder, new TypeToken<DataWrapper<JsonElement>>() {
        }, new VolleyCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data) {
                // A primitive such as "A1" is passed as the text A1. An object such as
                // {"order_no":"A1"} is passed as its JSON text, and an array likewise takes its
                // toString form.
                callback.onSuccess(data.isJsonPrimitive() ? data.getAsString() : data.toString());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * Quotes of the given symbols (name, price, change, trading state), as a map symbol -> quote,
     * read from the quote service's text list the same way the trade module does
     * (StockApi.getHqInfo). With no symbols no request is made.
     */
    public static void getQHInfo(String tag, java.util.List<String> symbols,
                                 final VolleyCallback<java.util.Map<String, com.pelrezo.framework.model.MStockHqModel>> listener) {
        // The result map is passed on unchanged. LinkedHashTreeMap is a Map, so it fits the
        // listener's declared Map type.
        com.sina.licaishi.mock_trade.api.StockApi.getHqInfo(tag, symbols,
                new HttpCallback<com.google.gson.internal.LinkedHashTreeMap<String, com.pelrezo.framework.model.MStockHqModel>>() {
                    @Override
                    public void onSuccess(com.google.gson.internal.LinkedHashTreeMap<String, com.pelrezo.framework.model.MStockHqModel> result) {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        listener.onFailure(errorCode, errorMessage);
                    }
                });
    }

    /**
     * The older combined search: one kind of result for keyword q, sent as "s" as the search
     * module's SearchApis.searchNew sends it (type 1 viewpoints, 2 questions, 4 planners;
     * sort "0" by relevance), page by page, num a page (0: the server's page size), ind_id sent
     * only when given. The result passed on is that kind's list model (VMViewMode, VMAskMode,
     * VMSearchModel), or
     * for other kinds the data object itself.
     */
    public static void searchNew(String tag, String q, int page, int num, String indId, final int type, String sort,
                                 final VolleyCallback listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse(Domain.APP.getValue() + "searchNew").buildUpon());
        builder.appendQueryParameter("s", q);
        builder.appendQueryParameter("type", String.valueOf(type));
        builder.appendQueryParameter("sort", sort);
        builder.appendQueryParameter("page", String.valueOf(page));
        // num 0 or less leaves num off. For example, num 20 sends num=20, and num -1 behaves like
        // 0.
        if (num > 0) {
            builder.appendQueryParameter("num", String.valueOf(num));
        }
        // indId is checked for null only, so an empty string is still sent as an empty ind_id,
        // unlike appendIfSet.
        if (indId != null) {
            builder.appendQueryParameter("ind_id", indId);
        }
        // The headers here come from ModuleProtocolUtils.getHeader rather than
        // SylHeader.commonHeader.
        RequestManager.getInstance().newRequest().headers(ModuleProtocolUtils.getHeader(LCSApp.getInstance()))
                .pathUrl(builder.toString()).fromJSONString().execute(tag, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            org.json.JSONObject json = new org.json.JSONObject(response);
                            org.json.JSONObject data = json.optJSONObject("data");
                            // The envelope is checked before data, so a failed reply reports its
                            // own code even when it has no data.
                            if (!ApiUtil.isSucc(json)) {
                                listener.onFailure(json.optInt("code"), json.optString("msg"));
                            } else if (data == null) {
                                listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                            } else if (type == 1) {
                                listener.onSuccess(new Gson().fromJson(data.toString(), com.sina.licaishilibrary.model.VMViewMode.class));
                            } else if (type == 2) {
                                listener.onSuccess(new Gson().fromJson(data.toString(), com.sina.licaishilibrary.model.VMAskMode.class));
                            } else if (type == 4) {
                                listener.onSuccess(new Gson().fromJson(data.toString(), com.sina.licaishi_library.model.VMSearchModel.class));
                            } else {
                                listener.onSuccess(data);
                            }
                        } catch (Exception e) {
                            // Bad JSON, and data that Gson cannot map into the chosen type, both
                            // report JSON_PARASE_ERROR.
                            listener.onFailure(NetworkErrorCode.JSON_PARASE_ERROR.getCode(), NetworkErrorCode.JSON_PARASE_ERROR.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int code, String message) {
                        listener.onFailure(code, message);
                    }
                });
    }

    /**
     * Returns the module protocol's common parameters, cast to HashMap. The Retrofit methods pass
     * the result as their header map, and the search methods add highlight_num to it.
     */
    public static HashMap<String,String> getHeaders(){
        return  (HashMap<String,String>)ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.getInstance()).getCommenParams();
    }

    /**
     * Adds the symbols to the group; a successful answer hands on its data, any other its code and msg.
     */
    public static void addStock(String tag, String groupId, String symbols, final VolleyCallback<StockAddModel> callback) {
        stockRequest(tag, "addStock", groupId, symbols, new RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (ApiUtil.isSucc(json)) {
                        JSONObject data = json.optJSONObject("data");
                        // A success without a data object gives an empty StockAddModel rather than
                        // null.
                        callback.onSuccess(data == null ? new StockAddModel() : new Gson().fromJson(data.toString(), StockAddModel.class));
                    } else {
                        // A failed envelope hands on its code, which is 0 when absent, and its
                        // msg.
                        callback.onFailure(json.optInt("code"), json.optString("msg"));
                    }
                } catch (Exception e) {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                }
            }

            @Override
            public void onRequestError(int error, String msg) {
                callback.onFailure(error, msg);
            }
        });
    }

    /**
     * Adds the symbols to each of the groups (their ids joined by commas); a successful answer
     * hands on its data when that is a list of group ids (else null), any other its code and msg.
     */
    public static void addStock(String tag, List<Integer> groupIds, String symbols, final VolleyCallback<List<String>> callback) {
        // TextUtils.join turns [3, 7] into "3,7", which stockRequest sends as group_id.
        stockRequest(tag, "addStock", TextUtils.join(",", groupIds), symbols, new RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (ApiUtil.isSucc(json)) {
                        JSONArray data = json.optJSONArray("data");
                        // The data is read only as an array; an object or absent data gives
                        // onSuccess(null).
                        callback.onSuccess(data == null ? null : new Gson().<List<String>>fromJson(data.toString(),
                                new TypeToken<List<String>>() {
                                }.getType()));
                    } else {
                        callback.onFailure(json.optInt("code"), json.optString("msg"));
                    }
                } catch (Exception e) {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                }
            }

            @Override
            public void onRequestError(int error, String msg) {
                callback.onFailure(error, msg);
            }
        });
    }

    /**
     * The stocks of a group, newer than the version the caller last saw; a successful answer hands
     * on its data, any other its code and msg.
     */
    public static void getMyStocksList(String tag, String groupId, String version, final VolleyCallback<MGroupStocksModel> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse(Domain.APP.getValue() + "getStockList").buildUpon());
        // group_id and version are sent as given, with no empty check.
        urlBuilder.appendQueryParameter("group_id", groupId);
        urlBuilder.appendQueryParameter("version", version);
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJSONString()
                .execute(tag, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject data = json.optJSONObject("data");
                            // A failed envelope and a success without data both fall to the
                            // failure branch, so a success without data reports the envelope's own
                            // code and msg.
                            if (ApiUtil.isSucc(json) && data != null) {
                                callback.onSuccess(new Gson().fromJson(data.toString(), MGroupStocksModel.class));
                            } else {
                                callback.onFailure(json.optInt("code"), json.optString("msg"));
                            }
                        } catch (Exception e) {
                            callback.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        callback.onFailure(error, msg);
                    }
                });
    }

    /**
     * The older form of the user's optional stocks (path assumed from the method's name): a
     * successful answer hands on its data list, any other its code and msg.
     */
    public static void getMyOptionalList(String tag, final VolleyCallback<List<MOptionalModel>> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse(Domain.APIC1.getValue() + "myOptionalList").buildUpon());
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJSONString()
                .execute(tag, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // data is read before the envelope check but used only after it.
                            // Absent data on success gives an empty list.
                            JSONArray data = json.optJSONArray("data");
                            if (ApiUtil.isSucc(json)) {
                                callback.onSuccess(data == null ? new ArrayList<MOptionalModel>()
                                        : new Gson().<List<MOptionalModel>>fromJson(data.toString(), new TypeToken<List<MOptionalModel>>() {
                                        }.getType()));
                            } else {
                                callback.onFailure(json.optInt("code"), json.optString("msg"));
                            }
                        } catch (Exception e) {
                            callback.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        callback.onFailure(error, msg);
                    }
                });
    }

    /**
     * The older form of getHotStocks: the same hotStocks answer, handed on as the symbols of every
     * hot[i].list[j] entry in server order.
     */
    public static void getHotStocks(String tag, final VolleyCallback<List<String>> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse(Domain.APIC1.getValue() + "hotStocks").buildUpon());
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJSONString()
                .execute(tag, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            // A missing level (data, hot, list or symbol) makes org.json throw,
                            // which is reported as -1. The envelope's code is not checked, so a
                            // failed reply without data ends there too.
                            JSONArray hot = new JSONObject(response).getJSONObject("data").getJSONArray("hot");
                            List<String> symbols = new ArrayList<>();
                            for (int i = 0; i < hot.length(); i++) {
                                JSONArray list = hot.getJSONObject(i).getJSONArray("list");
                                for (int j = 0; j < list.length(); j++) {
                                    symbols.add(list.getJSONObject(j).getString("symbol"));
                                }
                            }
                            callback.onSuccess(symbols);
                        } catch (Exception e) {
                            callback.onFailure(-1, "数据加载失败");
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        callback.onFailure(error, msg);
                    }
                });
    }

    /**
     * The older stock lists of the given kinds (type, e.g. "1,2"; path assumed from the method's
     * name): the answer's data object handed on as a map, each key's list as it came (the hot
     * stocks under "hot_stocks" as their codes); any other answer its code and msg.
     */
    public static void getOptional(String tag, String type, final VolleyCallback callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse(Domain.APIC1.getValue() + "optional").buildUpon());
        urlBuilder.appendQueryParameter("type", type);
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJSONString()
                .execute(tag, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!ApiUtil.isSucc(json)) {
                                callback.onFailure(json.optInt("code"), json.optString("msg"));
                                return;
                            }
                            JSONObject data = json.optJSONObject("data");
                            // Gson maps JSON numbers inside a Map<String, Object> to Double, so an
                            // id of 12 arrives as 12.0. Absent data parses "{}" into an empty map.
                            callback.onSuccess(new Gson().<Map<String, Object>>fromJson(data == null ? "{}" : data.toString(),
                                    new TypeToken<Map<String, Object>>() {
                                    }.getType()));
                        } catch (Exception e) {
                            callback.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        callback.onFailure(error, msg);
                    }
                });
    }

    /**
     * One page (page, num a page) of the find page's value cards (path and the names of the last
     * three fields assumed from the method's name and values: type "0", width "560", recommend
     * "1"): the answer's questions, viewpoints and plans handed on as a map under "askModels",
     * "viewModels" and "planerModels" (an absent list as an empty one); any other answer its code
     * and msg.
     */
    public static void loadFindValue(String tag, String page, String num, String type, String width, String recommend,
                                     final VolleyCallback callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse(Domain.APIC1.getValue() + "findValue").buildUpon());
        urlBuilder.appendQueryParameter("page", page);
        urlBuilder.appendQueryParameter("num", num);
        urlBuilder.appendQueryParameter("type", type);
        urlBuilder.appendQueryParameter("width", width);
        urlBuilder.appendQueryParameter("recommend", recommend);
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJSONString()
                .execute(tag, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!ApiUtil.isSucc(json)) {
                                callback.onFailure(json.optInt("code"), json.optString("msg"));
                                return;
                            }
                            JSONObject data = json.optJSONObject("data");
                            Map<String, List<?>> result = new HashMap<>();
                            // listOf gives an empty list for a missing key or missing data, so
                            // callers can iterate all three lists without null checks.
                            result.put("askModels", listOf(data, "askModels", new TypeToken<List<com.sina.licaishilibrary.model.MAskModel>>() {
                            }));
                            result.put("viewModels", listOf(data, "viewModels", new TypeToken<List<com.sina.licaishilibrary.model.MViewModel>>() {
                            }));
                            result.put("planerModels", listOf(data, "planerModels", new TypeToken<List<com.sina.licaishilibrary.model.MPlanerModel>>() {
                            }));
                            callback.onSuccess(result);
                        } catch (Exception e) {
                            callback.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        callback.onFailure(error, msg);
                    }
                });
    }

    /**
     * Parses data[key] into the list type the token names. A null data, or a key that is absent or
     * not an array, gives a new empty list.
     */
    private static <T> List<T> listOf(JSONObject data, String key, TypeToken<List<T>> type) {
        JSONArray array = data == null ? null : data.optJSONArray(key);
        return array == null ? new ArrayList<T>() : new Gson().<List<T>>fromJson(array.toString(), type.getType());
    }

    /**
     * Removes the symbols from the group ("-1": from every group); the answer's code and msg are handed on.
     */
    public static void deleteStock(String tag, String groupId, String symbols, final VolleyCallback<StockDeleteCallBackModel> callback) {
        // envelopeCallback parses the whole reply body, code and msg included, into
        // StockDeleteCallBackModel instead of extracting data.
        stockRequest(tag, "deleteStock", groupId, symbols, envelopeCallback(StockDeleteCallBackModel.class, callback));
    }

    /**
     * Pins the symbol to the top of the group; the answer's code and msg are handed on.
     */
    public static void topStockInGroup(String tag, String groupId, String symbol, final VolleyCallback<MStockTopModel> callback) {
        // stockRequest sends this single symbol under the key symbol, because the path is
        // setTopStock.
        stockRequest(tag, "setTopStock", groupId, symbol, envelopeCallback(MStockTopModel.class, callback));
    }

    /**
     * The user's stock groups.
     */
    public static void getStockGroups(String tag, VolleyCallback<List<MGroupModel>> callback) {
        // groupRequest passes the reply's data array on as the group list.
        groupRequest(tag, groupUrl("getStockGroupList"), callback);
    }

    /**
     * Makes a stock group named groupName; the answer is the user's groups with the new one.
     */
    public static void addStockGroup(String tag, String groupName, VolleyCallback<List<MGroupModel>> callback) {
        // group_name is chained onto the builder that groupUrl returns, after the common
        // parameters.
        groupRequest(tag, groupUrl("addStockGroup").appendQueryParameter("group_name", groupName), callback);
    }

    /**
     * Deletes the group; the answer is the groups left.
     */
    public static void deleteStockGroup(String tag, String groupId, VolleyCallback<List<MGroupModel>> callback) {
        // Only group_id is added; the remaining groups come back through groupRequest.
        groupRequest(tag, groupUrl("deleteStockGroup").appendQueryParameter("group_id", groupId), callback);
    }

    /**
     * Renames the group; the answer is the user's groups after it.
     */
    public static void ChangeGroupName(String tag, String groupId, String groupName, VolleyCallback<List<MGroupModel>> callback) {
        // Both group_id and group_name are sent as given, without an empty check.
        groupRequest(tag, groupUrl("modifyStockGroupName").appendQueryParameter("group_id", groupId)
                .appendQueryParameter("group_name", groupName), callback);
    }

    /**
     * Sends the order of the groups, their ids joined by commas.
     */
    public static void syncStockGroup(String tag, String groupIds, VolleyCallback<List<MGroupModel>> callback) {
        // groupIds is sent as one comma-joined value under group_ids. For example, "2,1,3" sends
        // that order.
        groupRequest(tag, groupUrl("syncStockGroupList").appendQueryParameter("group_ids", groupIds), callback);
    }

    /**
     * Every group call goes to Domain.APP with the common parameters already appended, and callers
     * chain their own parameters on the returned builder.
     */
    private static Uri.Builder groupUrl(String path) {
        return ApiUtil.getCommenParams(Uri.parse(Domain.APP.getValue() + path).buildUpon());
    }

    /**
     * A successful answer hands on its data (the groups; null when it has none), any other its code and msg.
     */
    private static void groupRequest(String tag, Uri.Builder urlBuilder, final VolleyCallback<List<MGroupModel>> callback) {
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJSONString()
                .execute(tag, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        List<MGroupModel> groups;
                        JSONObject json;
                        // Parsing comes first, so a body that is not JSON, or a data array that
                        // Gson cannot map, reports JSON_PARASE_ERROR before the envelope is
                        // checked.
                        try {
                            json = new JSONObject(response);
                            JSONArray data = json.optJSONArray("data");
                            groups = data == null ? null : new Gson().<List<MGroupModel>>fromJson(data.toString(),
                                    new TypeToken<List<MGroupModel>>() {
                                    }.getType());
                        } catch (Exception e) {
                            callback.onFailure(NetworkErrorCode.JSON_PARASE_ERROR.getCode(), NetworkErrorCode.JSON_PARASE_ERROR.getDescription());
                            return;
                        }
                        // A successful envelope with no data array passes null to onSuccess.
                        if (ApiUtil.isSucc(json)) {
                            callback.onSuccess(groups);
                        } else {
                            callback.onFailure(json.optInt("code"), json.optString("msg"));
                        }
                    }

                    @Override
                    public void onRequestError(int error, String msg) {
                        callback.onFailure(error, msg);
                    }
                });
    }

    /**
     * Sends group_id and the symbols to one of the stock paths on Domain.APP. The raw body goes to
     * callback, which does its own parsing.
     */
    private static void stockRequest(String tag, String path, String groupId, String symbols, RequestCallback<String> callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse(Domain.APP.getValue() + path).buildUpon());
        urlBuilder.appendQueryParameter("group_id", groupId);
        // setTopStock takes one symbol under symbol; addStock and deleteStock send a list under
        // symbols, for example symbols=a,b.
        urlBuilder.appendQueryParameter("setTopStock".equals(path) ? "symbol" : "symbols", symbols);
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJSONString()
                .execute(tag, callback);
    }

    /**
     * Maps the whole body into type with Gson; a body that Gson cannot map reports
     * NET_CONNECTION_ERROR.
     */
    private static <T> RequestCallback<String> envelopeCallback(final Class<T> type, final VolleyCallback<T> callback) {
        return new RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    callback.onSuccess(new Gson().fromJson(response, type));
                } catch (Exception e) {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                }
            }

            @Override
            public void onRequestError(int error, String msg) {
                callback.onFailure(error, msg);
            }
        };
    }

    /**
     * 关注（type "1"）或取消关注（type "0"）观点包; the reply's data goes to the callback.
     */
    public static void packageSub(String tag, String pkg_id, String type, final VolleyCallback callback) {
        Uri.Builder urlBuilder = ApiUtil.getCommenParams(Uri.parse("https://app.example/apic1/packageSub").buildUpon());
        urlBuilder.appendQueryParameter("pkg_id", pkg_id);
        urlBuilder.appendQueryParameter("type", type);
        RequestManager.getInstance().newRequest().headers(SylHeader.commonHeader)
                .pathUrl(urlBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<Object>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<Object>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<Object> response) {
                        // A null response gives onSuccess(null), as does a reply without data. The
                        // envelope's code is not checked.
                        callback.onSuccess(response == null ? null : response.data);
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
