/*
 * Reads and writes evaluations in two call styles. The two list loaders copy the shared query
 * parameters and call PlannerEvaluateService directly as RxJava Observables, with no lifecycle
 * owner. They hand the raw EvaluateModel to a VolleyCallback and turn transport failures into
 * NET_CONNECTION_ERROR. submitEvaluate and getEvaluateItemDetail instead run through a
 * DataViewModel bound to the given owner, pass framework errors on unchanged, and give the
 * listener the whole DataWrapper. Both list loaders hit the same endpoint and differ only in which
 * filter keys they send.
 */
package cn.bravelix.perofficial.api;

import android.app.Activity;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.LCSApp;

import com.sina.licaishilibrary.model.EvaluateItemDetailDataModel;
import com.sina.licaishilibrary.model.EvaluateModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Loads evaluations from Domain.APIC1: one detail item, a planner's evaluation list, the list of
 * one plan's or package's evaluations; and posts a user's evaluation of a plan or package.
 */
public class EvaluateApi {

    /**
     * Both GETs share the "gradeCommentList" path. The planner form filters by p_uid and the other
     * by relation_id and u_type, and neither sends the other's keys. Their responses are
     * EvaluateModel itself, not a DataWrapper.
     */
    interface PlannerEvaluateService {
        @GET("gradeCommentList")
        Observable<EvaluateModel> getPlannerEvaluateDetailList(@QueryMap HashMap<String, String> params,
                                                               @Query("p_uid") String p_uid,
                                                               @Query("relation_type") String relation_type,
                                                               @Query("grade_type") String grade_type,
                                                               @Query("page") int page,
                                                               @Query("num") int num);

        @GET("gradeCommentList")
        Observable<EvaluateModel> getEvaluateDetailList(@QueryMap HashMap<String, String> params,
                                                        @Query("relation_type") String relation_type,
                                                        @Query("relation_id") String relation_id,
                                                        @Query("u_type") String u_type,
                                                        @Query("grade_type") String grade_type,
                                                        @Query("page") int page,
                                                        @Query("num") int num);

        @FormUrlEncoded
        @POST("gradeCommentSave")
        Observable<DataWrapper<Object>> submitEvaluate(@QueryMap HashMap<String, String> params,
                                                       @Field("relation_type") String relation_type,
                                                       @Field("relation_id") String relation_id,
                                                       @Field("grade_type") String grade_type,
                                                       @Field("content") String content);
    }

    /**
     * One page (num rows) of a planner's evaluations with the totals per grade. The listener gets
     * the whole response, code and data, and checks them itself; a transport error is a failure.
     */
    public static void getPlannerEvaluateDetailList(String tag, String p_uid, String relation_type, String grade_type,
                                                    int page, int num, final VolleyCallback<EvaluateModel> listener) {
        // A copy rather than a cast, so any Map type from the protocol is accepted and the request
        // gets a map of its own.
        HashMap<String, String> commenParams = new HashMap<>(ModuleProtocolUtils
                .getCommonModuleProtocol(LCSApp.getInstance()).getCommenParams());
        // No owner or Disposable is kept, so the request outlives the caller's screen. The request
        // runs on io, and both callbacks run on the main thread.
        RetrofitUtil.getPlainServer(PlannerEvaluateService.class, Domain.APIC1)
                .getPlannerEvaluateDetailList(commenParams, p_uid, relation_type, grade_type, page, num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (listener != null) {
                        // RxJava 2 emits no null items, so model is non-null here. Its code is not
                        // checked, so a server-side error code still reaches onSuccess.
                        listener.onSuccess(model);
                    }
                }, throwable -> {
                    // Any throwable, an HTTP error status included, becomes NET_CONNECTION_ERROR.
                    if (listener != null) {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                                NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                    }
                });
    }
    /**
     * One page (num rows) of the evaluations of one plan (type "1") or package (type "2"), for one
     * grade (grade_type "0" all, "1" good, "2" medium, "3" bad), with the totals per grade. As
     * getPlannerEvaluateDetailList, the listener gets the whole response and checks it itself.
     */
    public static void getEvaluateDetailList(String tag, String type, String relation_id, String u_type, String grade_type,
                                             int page, int num, final VolleyCallback<EvaluateModel> listener) {
        HashMap<String, String> commenParams = new HashMap<>(ModuleProtocolUtils
                .getCommonModuleProtocol(LCSApp.getInstance()).getCommenParams());
        // type goes out as relation_type; u_type and grade_type are passed as given.
        RetrofitUtil.getPlainServer(PlannerEvaluateService.class, Domain.APIC1)
                .getEvaluateDetailList(commenParams, type, relation_id, u_type, grade_type, page, num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (listener != null) {
                        listener.onSuccess(model);
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                                NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                    }
                });
    }

    /**
     * Posts the user's evaluation of a plan (relation_type "1") or package ("2"): its grade
     * ("1" good, "2" medium, "3" bad) and text. The listener gets the whole wrapper on success (code
     * 0), the server's code and message otherwise.
     */
    public static void submitEvaluate(String tag, ViewModelStoreOwner owner, Activity activity, String relation_id,
                                      String relation_type, String grade_type, String content,
                                      HttpCallback<DataWrapper<Object>> listener) {
        HashMap<String, String> commenParams = new HashMap<>(ModuleProtocolUtils
                .getCommonModuleProtocol(activity).getCommenParams());
        // This method takes relation_id before relation_type, and the service takes them the other
        // way round. The call reorders them, so adding a field means matching both orders.
        DataViewModel.build(owner).loadAutoSwitchThread(RetrofitUtil.getPlainServer(PlannerEvaluateService.class, Domain.APIC1)
                .submitEvaluate(commenParams, relation_type, relation_id, grade_type, content),
                new LoadCallback<Object, DataWrapper<Object>>() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onFailure(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<Object> result) {
                        if (listener != null) {
                            // The wrapper goes out as it is, so the listener sees the code and
                            // message beside data.
                            listener.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Loads one evaluation item's detail by id. isAutoRefresh is sent as its decimal string, so 1
     * becomes "1".
     */
    public static void getEvaluateItemDetail(String tag, ViewModelStoreOwner activity, Activity activity1,String id,
                                             int isAutoRefresh,
                                             HttpCallback<DataWrapper<EvaluateItemDetailDataModel>> listener) {
        DataViewModel dataViewModel= DataViewModel.build(activity);
        HashMap<String,String> commenParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity1).getCommenParams();
        // The service takes the refresh flag before id, the reverse of this method's parameter
        // order.
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1)
                .getEvaluateItemDetail(commenParams, String.valueOf(isAutoRefresh),id),new LoadCallback<EvaluateItemDetailDataModel,DataWrapper<EvaluateItemDetailDataModel>>(){

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(DataWrapper<EvaluateItemDetailDataModel> result) {
                if (listener != null) {
                    // The whole wrapper is passed on even when its data is null; the listener
                    // checks it itself.
                    listener.onSuccess(result);
                }
            }
        });
    }
}
