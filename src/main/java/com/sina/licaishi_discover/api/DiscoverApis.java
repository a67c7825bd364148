/*
 * Fetches the home and discover screens' feeds, topics, courses, videos and settings, and posts
 * likes, follows, exchanges and statistics reports, all as static calls. Most methods cast the
 * module's common parameter map to HashMap, build a LcsHomeAPI Retrofit call for one Domain, run
 * it through a DataViewModel built from the owner, and translate the LoadCallback into the
 * caller's HttpCallback or VolleyCallback. getHomeDiscoverZan instead builds its URL for
 * RequestManager, and getNewsAttentionList subscribes itself under AutoDispose. Three feeds keep
 * their paging cursors in static fields, so refresh calls must clear them and each success stores
 * the next cursor.
 */
package com.sina.licaishi_discover.api;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.sina.licaishi.commonuilib.view.IViewDefImpl;
import com.sina.licaishi_discover.common.DiscoverUtils;
import com.sina.licaishi_discover.model.AppPolicyModel;
import com.sina.licaishi_discover.model.DiscoverModel;
import com.sina.licaishi_discover.model.DiscoverNoticeModel;
import com.sina.licaishi_discover.model.MDiscoverItemModel;
import com.sina.licaishi_discover.model.DiscoverTopLinModel;
import com.sina.licaishi_discover.model.DiscoverZan;
import com.sina.licaishi_discover.model.HomeIndexModel;
import com.sina.licaishi_discover.model.HomeLiveSettingModel;
import com.sina.licaishi_discover.model.HomeMsgReplyModel;
import com.sina.licaishi_discover.model.InvertConsultCollectionModel;
import com.sina.licaishi_discover.model.MainSubjectsModel;
import com.sina.licaishi_discover.model.MyCourseModel;
import com.sina.licaishi_discover.model.QaUnReadNumModel;
import com.sina.licaishi_discover.model.SpecialColumnModel;
import com.sina.licaishi_discover.model.StockIntelligenceModel;
import com.sina.licaishi_discover.model.SubjectHeaderModel;
import com.sina.licaishi_discover.model.TopicCommentModel;
import com.sina.licaishi_discover.model.UserStocksNewBean;
import com.sina.licaishi_discover.model.VideoModel;
import com.sina.licaishi_discover.model.WealthCollegeZoneModel;
import com.sina.licaishi_discover.model.WealthCollegeZoneMore;
import com.sina.licaishi_discover.model.WelfareModel;
import com.sina.licaishi_library.model.CourseVideoLivePlannerModel;
import com.sina.licaishi_library.model.DiscPagerFeedListResult;
import com.sina.licaishi_library.model.DiscPagerPlannerListResult;
import com.sina.licaishi_library.model.DiscPagerStockInfo;
import com.sina.licaishi_library.model.DiscPagerStockListResult;
import com.sina.licaishi_library.model.HomeSubjectModel;
import com.sina.licaishi_library.model.HotTopicModel;
import com.sina.licaishi_library.model.NewsAttModel;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_library.model.ViewDetailModel;
import com.sina.licaishi_library.model.ReCommendNewModel;
import com.sina.licaishilibrary.model.LcsHomeAnswerModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.PageDataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.DateUtils2;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoverApis {
    /**
     * Cursor for getNewHomeReCommendList: cleared when that call has isRefresh true, sent as its
     * paging argument, and replaced with last_ids after each successful page. getStockArguments
     * also writes it on success, so loading stock arguments moves where the next recommend page
     * starts.
     */
    public static String lastId = "";
    /**
     * Cursor shared by getHomeAttentionList, getHomeReCommendList and getStockDynamicList. Each
     * sends the current value and then stores the response's lastIds, and a refresh in any of them
     * clears it. Because one value serves three feeds, loading a page of one feed changes what the
     * next page of another sends: after attention page 1 stores its lastIds, a non-refresh
     * getStockDynamicList call sends that attention cursor.
     */
    public static String lastIds = "";
    /**
     * Second cursor of the attention feed only: sent by getHomeAttentionList beside lastIds, reset
     * to 0 with it on refresh, and replaced from fortune_circle_dynamic_last_id on each success
     * with data. getHomeReCommendList and getStockDynamicList clear lastIds on refresh but leave
     * this value as it was.
     */
    private static int lastFortuneCircleDynamicId = 0;

    public static void getStorkList(String rs, ViewModelStoreOwner owner, Activity mActivity, HttpCallback<String> listener){
        // Results never come back as a return value; they arrive later through the LoadCallback
        // given to loadAutoSwitchThread, so callers must act inside their callbacks.
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        // The cast assumes getCommenParams returns a HashMap at runtime; any other Map
        // implementation would throw ClassCastException here, before any request is made. The same
        // cast recurs in most methods below.
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Sent to the APIC1 domain rather than APP, with the fixed argument "optional" beside the
        // common parameters.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APIC1).getStorkList(commonParams, "optional"),new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String error) {
                // Only failures reach the listener in this method; success is handled entirely
                // below.
                if (listener!=null){
                    listener.onFailure(code,error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> v) {
                // On success the data is logged and saved through the common module protocol under
                // type 25, and the listener is not called, so callers that need the value must
                // read it from that store after the save.
                Log.i("wrapper",String.valueOf(v.getData()));
                ModuleProtocolUtils.getBaseApp(mActivity).getCommonModuleProtocol().saveCommonType(25,v.getData());
            }
        });
    }

    public static void getHomeDiscoverTopLin(String rs, ViewModelStoreOwner owner, Activity mActivity, String typeStr,String typeId,String user_id, HttpCallback<DiscoverTopLinModel> listener) {
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Queries the APP domain with the type string, type id and user id. The response body is a
        // bare list of DataBean, which onSuccess wraps in a DiscoverTopLinModel so callers receive
        // one model object.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getHomeDiscoverTopLin(commonParams,typeStr,typeId,user_id), new LoadCallback<List<DiscoverTopLinModel.DataBean>, DataWrapper<List<DiscoverTopLinModel.DataBean>>>() {
            @Override
            public void onError(int code, String error) {
                // Errors pass the LoadCallback code and message through unchanged.
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<DiscoverTopLinModel.DataBean>> wrapper) {
                // The model is only built when someone is listening; with a null listener a
                // success does nothing.
                if (listener != null) {
                    DiscoverTopLinModel mModel = new DiscoverTopLinModel(wrapper.getData());
                    listener.onSuccess(mModel);
                }
            }
        });
    }

    public static void getHomeDiscoverZan(String rs, String type, String v_id, String pkg_id, Activity mActivity, HttpCallback<DiscoverZan> listener) {
        // The URL is assembled by hand: the module's base URL plus the viewPraise path, then
        // DiscoverUtils.getCommonParams appends the shared query parameters to the builder before
        // the specific ones below.
        Uri.Builder builder = Uri.parse(ModuleProtocolUtils.getBaseUrl(mActivity) + "viewPraise").buildUpon();
        Uri.Builder append = DiscoverUtils.getCommonParams(builder, mActivity);
        // The request-specific query parameters follow the common ones, in this order, and version
        // is always v2 here.
        append.appendQueryParameter("type", type)
                .appendQueryParameter("v_id", v_id)
                .appendQueryParameter("pkg_id", pkg_id)
                .appendQueryParameter("version", "v2");
        // Unlike the Retrofit calls elsewhere in this class, this one goes through RequestManager:
        // headers come from DiscoverUtils for the application instance, the body is read as a JSON
        // object and mapped into DiscoverZan through the TypeToken, and rs is handed to execute
        // together with the callback.
        RequestManager.getInstance()
                .newRequest().headers(DiscoverUtils.getHeader(FrameworkApp.getInstance()))
                .pathUrl(append.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DiscoverZan>() {
                })
                .execute(rs, new RequestCallback<DiscoverZan>() {
                    @Override
                    public void onRequestSuccess(DiscoverZan resultModel) {
                        // Both request outcomes map one to one onto the listener, and each is
                        // skipped when the listener is null.
                        if (listener != null) {
                            listener.onSuccess(resultModel);
                        }
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onFailure(errorCode, errorMessage);
                        }
                    }
                });

    }

    public static void getHomeNewsIndex(String rs, ViewModelStoreOwner owner, Activity mActivity, String Page, HttpCallback<UserStocksNewBean> listener) {
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Uses the APIC1 domain; the page string goes out with the fixed value "15". The list body
        // is wrapped into a UserStocksNewBean on success.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APIC1).getHomeNewsIndex(commonParams,Page,"15"), new LoadCallback<List<UserStocksNewBean.DataBean>, DataWrapper<List<UserStocksNewBean.DataBean>>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<UserStocksNewBean.DataBean>> wrapper) {
                // As with the top-line call, wrapping happens only when a listener exists.
                if (listener != null) {
                    UserStocksNewBean mModel = new UserStocksNewBean(wrapper.getData());
                    listener.onSuccess(mModel);
                }
            }
        });

    }
    public static void getHomeNotice(String rs, ViewModelStoreOwner owner, Activity mActivity, String user_id, HttpCallback<DiscoverNoticeModel> listener) {
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // APIC1 domain with only the user id added; the returned list of DataBean is wrapped in a
        // DiscoverNoticeModel before delivery.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APIC1).getHomeNotice(commonParams, user_id), new LoadCallback<List<DiscoverNoticeModel.DataBean>, DataWrapper<List<DiscoverNoticeModel.DataBean>>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<DiscoverNoticeModel.DataBean>> wrapper) {
                if (listener != null) {
                    DiscoverNoticeModel mModel = new DiscoverNoticeModel(wrapper.getData());
                    listener.onSuccess(mModel);
                }
            }
        });
    }

   public static void getSpecialColumn(String rs, ViewModelStoreOwner owner, Activity mActivity, String user_id, int columnId, HttpCallback<SpecialColumnModel> listener) {
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // columnId is turned into its decimal string, so 12 goes out as "12".
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getSpecialColumn(commonParams, user_id,String.valueOf(columnId)),new LoadCallback<SpecialColumnModel, DataWrapper<SpecialColumnModel>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<SpecialColumnModel> wrapper) {
                // A null wrapper produces no callback at all. A wrapper whose data is null is
                // reported as a failure with the NET_CONNECTION_EMPTY code and description, so the
                // listener only sees onSuccess with a non-null SpecialColumnModel.
                if (null != wrapper) {
                    if (listener!=null && wrapper.getData()!=null){
                        listener.onSuccess((SpecialColumnModel)wrapper.getData());
                    }else if (listener!=null){
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                }
            }
        });
    }

    public static void getNewHomeReCommendList(String rs, ViewModelStoreOwner owner, Activity mActivity, boolean isRefresh, String user_id, HttpCallback<ReCommendNewModel> listener) {
        // A refresh restarts paging by clearing lastId before it is read into the request below;
        // without it the first page would go out with the previous cursor.
        if (isRefresh) {
            lastId = "";
        }
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Sends the current lastId, the user id and the fixed value "2". lastId is read when this
        // line runs, so the request carries whatever the latest success or refresh left there.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getNewHomeReCommendList(commonParams, lastId,
                user_id, "2"),new LoadCallback<ReCommendNewModel, DataWrapper<ReCommendNewModel>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<ReCommendNewModel> wrapper) {
                // Only a wrapper with data counts as success; anything else is reported as failure
                // -1 with a fixed parse-failure message.
                if (null != wrapper && null != wrapper.getData()) {
                    // The listener runs before lastId is replaced with last_ids, so a next-page
                    // request made from inside onSuccess would still send the previous cursor.
                    listener.onSuccess((ReCommendNewModel) wrapper.getData());
                    lastId = wrapper.getData().last_ids;
                }else{
                    if (null != listener){
                        listener.onFailure(-1,"解析失败");
                    }
                }
            }
        });
    }

    public static void getNewsAttentionList(String rs, LifecycleOwner mActivity, Activity owner,String lastIds1,String lastId, HttpCallback<NewsAttModel> listener){
        // Mind the parameter naming: owner is the Activity used for the common parameters, and
        // mActivity is the LifecycleOwner that bounds the subscription below.
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(owner).getCommenParams();
        // Only one cursor key is added: lastIds1 wins when non-empty, otherwise last_id is set
        // from lastId, and when both are empty neither key is sent. The lastId here is the
        // parameter, not the static field, so this feed's paging is kept by the caller and the
        // class cursors are untouched.
        if (!TextUtils.isEmpty(lastIds1)){
             commonParams.put("lastIds",lastIds1);
        }else if (!TextUtils.isEmpty(lastId)){
             commonParams.put("last_id",lastId);
        }
        // This feed skips DataViewModel: the Observable runs on the io scheduler, delivers on the
        // main thread, and AutoDispose disposes it when the lifecycle owner reaches its matching
        // end event, after which neither consumer is called.
        RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getNewsAttentionList(commonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mActivity)))
                .subscribe(new Consumer<DataWrapper<NewsAttModel>>() {
                    @Override
                    public void accept(DataWrapper<NewsAttModel> wrapper) throws Exception {
                        // A non-null wrapper counts as success even when its data is null, so the
                        // listener may receive null.
                        if (null != wrapper) {
                            if (null != listener){
                                listener.onSuccess((NewsAttModel) wrapper.getData());
                            }
                        }else{
                            if (null != listener){
                                listener.onFailure(-1,"解析失败");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every thrown error is flattened to code -1 with the Throwable's message,
                        // which may itself be null.
                        if (null != listener) {
                            listener.onFailure(-1,throwable.getMessage());
                        }
                    }
                });
    }

    public static void getHomeAttentionList(String rs, ViewModelStoreOwner owner, Activity mActivity, boolean isRefresh, String user_id, HttpCallback<ArrayList<ReCommendModel>> listener) {
        // A refresh clears both attention cursors together, so the first page goes out with an
        // empty lastIds and 0.
        if (isRefresh) {
            lastIds = "";
            lastFortuneCircleDynamicId = 0;
        }
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Sends lastIds, the user id and the int lastFortuneCircleDynamicId. Because lastIds is
        // shared with getHomeReCommendList and getStockDynamicList, a page loaded by either of
        // those in between changes what is sent here.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getHomeAttentionList(commonParams, lastIds,
                user_id, lastFortuneCircleDynamicId), new LoadCallback<PageDataWrapper<ArrayList<ReCommendModel>>, DataWrapper<PageDataWrapper<ArrayList<ReCommendModel>>>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<PageDataWrapper<ArrayList<ReCommendModel>>> wrapper) {
                // Success needs both a wrapper and its page data; otherwise the listener gets
                // failure -1 and both cursors stay unchanged.
                if (null != wrapper && null != wrapper.getData()) {
                    ArrayList<ReCommendModel> beanList = wrapper.getData().getData();
                    // The response's sys_time is copied only onto the first item; an empty or null
                    // list leaves nothing stamped but is still handed to the listener.
                    if (null != beanList && beanList.size() > 0) {
                        beanList.get(0).system_time = wrapper.getSys_time();
                    }
                    if (listener != null) {
                        listener.onSuccess(wrapper.getData().getData());
                    }
                    // Cursors are stored after the listener returns. Example: a first page
                    // answered with fortune_circle_dynamic_last_id 57 leaves 57 here, and each
                    // later non-refresh call sends 57 until another page replaces it or a refresh
                    // sets it back to 0.
                    lastIds = wrapper.getData().lastIds;
                    lastFortuneCircleDynamicId = wrapper.getData().fortune_circle_dynamic_last_id;
                }else {
                    if (listener != null) {
                        listener.onFailure(-1,"解析失败");
                    }
                }
            }
        });
    }

    /**
     * The older recommend feed: pages through the shared lastIds cursor like the attention feed,
     * and stamps the first item with the wrapper's sys_time.
     */
    public static void getHomeReCommendList(String rs, boolean isRefresh, FragmentActivity mActivity, VolleyCallback<ArrayList<ReCommendModel>> listener) {
        // Refresh clears only the shared lastIds; lastFortuneCircleDynamicId keeps whatever the
        // attention feed last stored.
        if (isRefresh) {
            lastIds = "";
        }
        // The FragmentActivity serves both as ViewModelStoreOwner and as the source of the common
        // parameters.
        DataViewModel mDataViewModel = DataViewModel.build(mActivity);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Only the common parameters and lastIds are sent, with no user id.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getHomeReCommendList(commonParams, lastIds),
                new LoadCallback<PageDataWrapper<ArrayList<ReCommendModel>>, DataWrapper<PageDataWrapper<ArrayList<ReCommendModel>>>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<PageDataWrapper<ArrayList<ReCommendModel>>> wrapper) {
                // A missing wrapper or page data ends the call as failure -1 and returns before
                // the cursor is touched.
                if (wrapper == null || wrapper.getData() == null) {
                    if (listener != null) {
                        listener.onFailure(-1, "解析失败");
                    }
                    return;
                }
                ArrayList<ReCommendModel> beanList = wrapper.getData().getData();
                if (null != beanList && beanList.size() > 0) {
                    beanList.get(0).system_time = wrapper.getSys_time();
                }
                if (listener != null) {
                    listener.onSuccess(beanList);
                }
                // The cursor is replaced on every success with page data, with whatever lastIds
                // that page carries, and only after the listener has run.
                lastIds = wrapper.getData().lastIds;
            }
        });
    }

    /** The older discover feed (views, asks, adverts) of one kind, paged by the last row's pub_time. */
    public static void getHomeDiscoverListNew(String rs, String type, FragmentActivity mActivity, String pub_time, String num, String page, VolleyCallback<DiscoverModel> listener) {
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // The DataViewModel is built inline from the activity; type, pub_time, num and page are
        // passed through untouched.
        DataViewModel.build(mActivity).loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getHomeDiscoverListNew(commonParams, type, pub_time, num, page),
                new LoadCallback<DiscoverModel, DataWrapper<DiscoverModel>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<DiscoverModel> wrapper) {
                // A null wrapper is delivered as onSuccess(null) rather than a failure, so
                // listeners must handle a null model.
                if (listener != null) {
                    listener.onSuccess(wrapper == null ? null : wrapper.getData());
                }
            }
        });
    }

    /** The plans' trades feed (plans and transactions), paged by the last row's pub_time; the rows come under data. */
    public static void getHometransaction(String rs, String pub_time, String num, FragmentActivity mActivity, VolleyCallback<DiscoverModel> listener) {
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Only pub_time and num are sent; the type and page arguments of getHomeDiscoverListNew
        // have no counterpart here.
        DataViewModel.build(mActivity).loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getHometransaction(commonParams, pub_time, num),
                new LoadCallback<ArrayList<MDiscoverItemModel>, DataWrapper<ArrayList<MDiscoverItemModel>>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<ArrayList<MDiscoverItemModel>> wrapper) {
                // The response is a bare list, so it is placed in the data field of a new
                // DiscoverModel to give callers the same type as getHomeDiscoverListNew. A null
                // wrapper yields a model whose data is null, not a null model.
                DiscoverModel model = new DiscoverModel();
                model.data = wrapper == null ? null : wrapper.getData();
                if (listener != null) {
                    listener.onSuccess(model);
                }
            }
        });
    }

    /** The video list that follows an entry video; lastIds is the last shown video's time in seconds. */
    public static void getMoreVideoList(String rs, String lastIds, FragmentActivity mActivity, VolleyCallback<List<ReCommendModel>> listener) {
        // The lastIds parameter shadows the static field of the same name, so this call neither
        // reads nor changes the shared cursor.
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Both video-list calls only build their Observable and leave threading and callback
        // mapping to loadVideoList.
        loadVideoList(mActivity, RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getMoreVideoList(commonParams, lastIds), listener);
    }

    /** The videos of one planner, paged by the lastIds of the last item shown. */
    public static void getPlannerVideoList(String rs, FragmentActivity mActivity, String pUid, String lastIds, VolleyCallback<List<ReCommendModel>> listener) {
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // pUid and lastIds are sent in that order after the common parameters.
        loadVideoList(mActivity, RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getPlannerVideoList(commonParams, pUid, lastIds), listener);
    }

    /**
     * Shared result handler for getMoreVideoList and getPlannerVideoList. The ArrayList body is
     * delivered as a List, and a null wrapper becomes onSuccess(null).
     */
    private static void loadVideoList(FragmentActivity mActivity, Observable<DataWrapper<ArrayList<ReCommendModel>>> request, VolleyCallback<List<ReCommendModel>> listener) {
        DataViewModel.build(mActivity).loadAutoSwitchThread(request, new LoadCallback<ArrayList<ReCommendModel>, DataWrapper<ArrayList<ReCommendModel>>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<ArrayList<ReCommendModel>> wrapper) {
                if (listener != null) {
                    listener.onSuccess(wrapper == null ? null : wrapper.getData());
                }
            }
        });
    }

    /** The older news page: one page of views, newest first. */
    public static void getHomeNewsList(String rs, String page, FragmentActivity mActivity, VolleyCallback<ArrayList<ViewDetailModel>> listener) {
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Only the page string is sent; a null wrapper is passed on as onSuccess(null).
        DataViewModel.build(mActivity).loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getHomeNewsList(commonParams, page),
                new LoadCallback<ArrayList<ViewDetailModel>, DataWrapper<ArrayList<ViewDetailModel>>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<ArrayList<ViewDetailModel>> wrapper) {
                if (listener != null) {
                    listener.onSuccess(wrapper == null ? null : wrapper.getData());
                }
            }
        });
    }

    /** The subjects page: the special-topic list with one page of its articles. */
    public static void getSubjects(String rs, FragmentActivity mActivity, String page, VolleyCallback<HomeSubjectModel> listener) {
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Same shape as getHomeNewsList: page is the only request argument, and the
        // HomeSubjectModel is passed on without checks, null included.
        DataViewModel.build(mActivity).loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getSubjects(commonParams, page),
                new LoadCallback<HomeSubjectModel, DataWrapper<HomeSubjectModel>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<HomeSubjectModel> wrapper) {
                if (listener != null) {
                    listener.onSuccess(wrapper == null ? null : wrapper.getData());
                }
            }
        });
    }

    public static void getStockDynamicList(String rs, ViewModelStoreOwner owner, Activity mActivity, boolean isRefresh, String user_id, int dynamicTYpe, HttpCallback<ArrayList<ReCommendModel>> listener) {
        // A refresh clears the same lastIds used by the attention and older recommend feeds.
        if (isRefresh) {
            lastIds = "";
        }
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // dynamicTYpe is sent as its decimal string, so 3 becomes "3", after lastIds and the user
        // id.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getStockDynamicList(commonParams, lastIds,
                user_id, Integer.toString(dynamicTYpe)), new LoadCallback<PageDataWrapper<ArrayList<ReCommendModel>>, DataWrapper<PageDataWrapper<ArrayList<ReCommendModel>>>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<PageDataWrapper<ArrayList<ReCommendModel>>> wrapper) {
                // The success path mirrors getHomeAttentionList: stamp the first item with
                // sys_time, notify, then store lastIds; the fortune-circle cursor is not stored
                // here.
                if (null != wrapper && null != wrapper.getData()) {
                    ArrayList<ReCommendModel> beanList = wrapper.getData().getData();
                    if (null != beanList && beanList.size() > 0) {
                        beanList.get(0).system_time = wrapper.getSys_time();
                    }
                    if (listener != null) {
                        listener.onSuccess(wrapper.getData().getData());
                    }
                    lastIds = wrapper.getData().lastIds;

                }else {
                    if (listener != null) {
                        listener.onFailure(-1,"解析失败");
                    }
                }
            }
        });
    }

    public static void getHotTopicList(String rs, ViewModelStoreOwner owner, Activity mActivity, String Page, HttpCallback<ArrayList<HotTopicModel>> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // APIC1 domain, with the page string and the fixed value "10".
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APIC1).getHotTopicList(commonParams,Page,"10"), new LoadCallback<PageDataWrapper<ArrayList<HotTopicModel>>, DataWrapper<PageDataWrapper<ArrayList<HotTopicModel>>>>() {
            @Override
            public void onError(int code, String error) {
                if (listener!=null){
                    listener.onFailure(code,error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<PageDataWrapper<ArrayList<HotTopicModel>>> wrapper) {
                // Reads the public data fields directly: wrapper.data is the page wrapper and its
                // data the topic list. A null wrapper gives no callback; a null page gives failure
                // -1.
                if (null != wrapper) {
                    if (listener!=null && wrapper.data!=null){
                        listener.onSuccess(wrapper.data.data);
                    }else if (null != listener){
                        listener.onFailure(-1,"解析失败");
                    }
                }
            }
        });

    }

    public static void getVideoList(String rs, ViewModelStoreOwner owner, Activity mActivity, String kp, String offset, String un_id, HttpCallback<VideoModel> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // The fixed "1" comes first, and offset is sent before kp, the reverse of this method's
        // parameter order. Each of offset, kp and un_id is replaced by an empty string when null,
        // so the request never carries a null for them.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getVideoList(commonParams
        ,"1"
        ,offset == null ? "" : offset
        ,kp == null ? "" : kp
        ,un_id == null ? "" : un_id), new LoadCallback<VideoModel, DataWrapper<VideoModel>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<VideoModel> wrapper) {
                if (listener != null) {
                   listener.onSuccess(wrapper.getData());
                }
            }

        });
    }

    public static void reportVideoPlay(String rs, ViewModelStoreOwner owner, Activity mActivity,  String vid, String comeFromStatistics ){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Statistics call whose outcome is not reported: the report endpoint gets a fixed event
        // label, the video id and comeFromStatistics, and both callbacks are empty, so the caller
        // learns nothing and failures are dropped.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).report(commonParams
                , "视频播放量"
                , vid
                , comeFromStatistics

                ), new LoadCallback<JSONObject, DataWrapper<JSONObject>>() {
            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onSuccess(DataWrapper<JSONObject> v) {

            }
        });
    }

    public static void reportFlashNewsVisit(String rs, ViewModelStoreOwner owner, Activity mActivity){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Same report endpoint with its own fixed label and empty strings for both extra
        // arguments; the outcome is again ignored.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).report(commonParams
                , "资讯_快讯tab页面访问"
                , ""
                , ""

                ), new LoadCallback<JSONObject, DataWrapper<JSONObject>>() {
            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onSuccess(DataWrapper<JSONObject> v) {

            }
        });
    }

    public static void reportHomePageVisit(String rs, ViewModelStoreOwner owner, Activity mActivity, String userId,String planId){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Reports with userId as the first extra argument and planId as the second; the outcome is
        // ignored as in the other reports.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).report(commonParams
                , "主页访问量"
                , userId
                , planId ), new LoadCallback<JSONObject, DataWrapper<JSONObject>>() {
            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onSuccess(DataWrapper<JSONObject> v) {

            }
        });
    }

    public static void reportHomePageTabVisit(String rs, ViewModelStoreOwner owner, Activity mActivity, String xId, String type){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Here the caller's type becomes the event label, the first extra argument is empty, and
        // xId goes in the second slot, an order that differs from reportHomePageVisit.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).report(commonParams
                , type
                , ""
                , xId ), new LoadCallback<JSONObject, DataWrapper<JSONObject>>() {
            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onSuccess(DataWrapper<JSONObject> v) {

            }
        });
    }

    public static void getPlannerCourse(String rs, ViewModelStoreOwner owner, Activity mActivity, String Page, String type,HttpCallback<MyCourseModel> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Sends type, then page, then the fixed "20"; the body is taken as a raw fastjson
        // JSONObject so that only its my_course member is used.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getPlannerCourse(commonParams,type,Page,"20"), new LoadCallback<JSONObject, DataWrapper<JSONObject>>() {
            @Override
            public void onError(int code, String error) {
                // The listener is called here and below without a null check, so this method needs
                // a non-null listener.
                listener.onFailure(code,error);
            }

            @Override
            public void onSuccess(DataWrapper<JSONObject> v) {
                // A null data object and a missing my_course member both give course null, which
                // is reported as failure -1 instead of an empty model.
                JSONObject course = v.getData() == null ? null : v.getData().getJSONObject("my_course");
                if (course == null) {
                    listener.onFailure(-1,"解析失败");
                    return;
                }
                // toJavaObject binds the my_course object onto MyCourseModel through fastjson's
                // field mapping.
                MyCourseModel model = course.toJavaObject(MyCourseModel.class);
                listener.onSuccess(model);
            }
        });
    }

    public static void userPlanner(String rs, ViewModelStoreOwner owner, Activity mActivity, String userId,String status,HttpCallback<Object> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Calls the doAttention endpoint overload that also takes status; doAttention further
        // below uses the overload without it.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class,Domain.APP).doAttention(commonParams,userId,status), new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String error) {
                if (listener!=null){
                    listener.onFailure(code,error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> v) {
                // Success carries no payload: the listener gets null, which only signals that the
                // request completed without error.
                if (null != listener){
                    listener.onSuccess(null);
                }
            }
        });
    }

    public static void addSubjectNum(String rd, ViewModelStoreOwner owner, Activity mActivity,String unId, HttpCallback<String> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity)
                .getCommenParams();
        // Sends the fixed "2" and unId; the server's string data is passed on as is.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).addSubjectNum(commonParams, "2", unId),
                new LoadCallback<String, DataWrapper<String>>() {
                    @Override
                    public void onError(int code, String error) {
                       if (null != listener) {
                           listener.onFailure(code, error);
                       }
                    }

                    @Override
                    public void onSuccess(DataWrapper<String> wrapper) {
                        if (listener != null) {
                            listener.onSuccess(wrapper.getData());
                            }
                    }
                });
    }

    public static void getAllSubjects(String rd, ViewModelStoreOwner owner, Activity mActivity,int offset, HttpCallback<MainSubjectsModel> listener) {
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity)
                .getCommenParams();
        // offset is converted with String.valueOf and placed between the fixed values "1" and
        // "14", so an offset of 28 goes out as "28".
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getAllSubjects(commonParams, "1",String.valueOf(offset),"14"),
                new LoadCallback<MainSubjectsModel, DataWrapper<MainSubjectsModel>>() {
                    @Override
                    public void onError(int code, String error) {
                        if (null != listener) {
                            listener.onFailure(code, error);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<MainSubjectsModel> wrapper) {
                        // Only a wrapper with data is success; anything else becomes failure -1
                        // with the parse-failure message, so onSuccess always gets a non-null
                        // MainSubjectsModel.
                        if (null != wrapper && null != wrapper.getData()) {
                            if(null != listener){
                                    listener.onSuccess((MainSubjectsModel)wrapper.getData());
                            }
                        }else{
                            if (null != listener){
                                listener.onFailure(-1,"解析失败");
                            }
                        }
                    }
                });
    }

    public static void getSubjectHeader(String rd, ViewModelStoreOwner owner, Activity mActivity, String unId, HttpCallback<SubjectHeaderModel> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity)
                .getCommenParams();
        // Only unId is sent for the subject header; the null handling below matches
        // getAllSubjects.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getSubjectHeader(commonParams,unId),
                new LoadCallback<SubjectHeaderModel, DataWrapper<SubjectHeaderModel>>() {
                    @Override
                    public void onError(int code, String error) {
                       if (null != listener){
                           listener.onFailure(code,error);
                       }
                    }

                    @Override
                    public void onSuccess(DataWrapper<SubjectHeaderModel> wrapper) {
                        if (null != wrapper && null != wrapper.getData()) {
                            if (null != listener){
                                    listener.onSuccess((SubjectHeaderModel)wrapper.getData());
                            }
                        }else{
                            if (null != listener){
                                    listener.onFailure(-1,"解析失败");
                            }
                        }
                    }
                });
    }

    public static void getSubjectContents(String rd, ViewModelStoreOwner owner, Activity mActivity, String sort, String unId, String offset, HttpCallback<JSONObject> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity)
                .getCommenParams();
        // sort, unId and offset go out in that order; the body stays an untyped fastjson
        // JSONObject for the caller to read.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getSubjectContents(commonParams,sort,unId,offset),
                new LoadCallback<JSONObject, DataWrapper<JSONObject>>() {
                    @Override
                    public void onError(int code, String error) {
                       if (null != listener) {
                           listener.onFailure(code, error);
                       }
                    }

                    @Override
                    public void onSuccess(DataWrapper<JSONObject> wrapper) {
                        if (null != wrapper && null != wrapper.getData()) {
                            if (null != listener){
                                    listener.onSuccess((JSONObject)wrapper.getData());
                            }
                        }else{
                            if(null != listener){
                                    listener.onFailure(-1,"解析失败");
                            }
                        }
                    }
                });
    }

    public static void submitTopicComment(String rd, ViewModelStoreOwner owner, Activity mActivity, String content, String unId, String pid, HttpCallback<TopicCommentModel> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity)
                .getCommenParams();
        // content, unId and pid are sent as given; the created comment comes back as a
        // TopicCommentModel.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).submitTopicComment(commonParams,content,unId,pid),
                new LoadCallback<TopicCommentModel, DataWrapper<TopicCommentModel>>() {
                    @Override
                    public void onError(int code, String error) {
                       if (null != listener){
                           listener.onFailure(code,error);
                       }
                    }

                    @Override
                    public void onSuccess(DataWrapper<TopicCommentModel> wrapper) {
                        // A missing comment model is failure -1, so onSuccess always receives a
                        // non-null TopicCommentModel.
                        if (null != wrapper && null != wrapper.getData()){
                            if (null != listener){
                                    listener.onSuccess((TopicCommentModel)wrapper.getData());
                            }
                        }else{
                            if (null != listener){
                                    listener.onFailure(-1,"解析失败");
                            }
                        }
                    }
                });
    }

    public static void getHomeData(String rd, ViewModelStoreOwner owner, Activity mActivity, int radius, String userId, String planId, int Page, int pageSize, HttpCallback<HomeIndexModel> listener) {
        // The timestamp starts empty and is always replaced below, either from the stored
        // first-use time or from the current clock.
        String timestamp = "";
        try {
            // Mode 0 is Context.MODE_PRIVATE. A missing first_use_time yields null, which goes to
            // DateUtils2.toTimestamp unchanged.
            SharedPreferences sim = mActivity.getSharedPreferences("com_sina_licaishi_nav_info", 0);
            timestamp = DateUtils2.toTimestamp(sim.getString("first_use_time", null));
            // An empty conversion result falls back to the current time in whole seconds:
            // currentTimeMillis 123456789 becomes "123456".
            if (TextUtils.isEmpty(timestamp)) {
                timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            }
        } catch (Exception e) {
            timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        }

        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // radius becomes a decimal string; userId, planId, the fixed "9", the timestamp and the
        // int Page and pageSize follow in that order.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getHomeData(commonParams, String.valueOf(radius), userId, planId, "9", timestamp,Page,pageSize), new LoadCallback<HomeIndexModel, DataWrapper<HomeIndexModel>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<HomeIndexModel> wrapper) {
                // A null wrapper is delivered as onSuccess(null), so callers must accept a null
                // HomeIndexModel.
                if (null != wrapper) {
                    if (listener != null) {
                        listener.onSuccess(wrapper.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }
            }
        });

    }

    public static void getHomeMarketData(String rd, ViewModelStoreOwner owner, Activity mActivity, String Page, HttpCallback<HomeIndexModel> listener) {
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Sends the fixed "8", the page string, the fixed "10" and true; the result shares
        // HomeIndexModel with getHomeData.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getHomeMarketData(commonParams, "8", Page, "10",true), new LoadCallback<HomeIndexModel, DataWrapper<HomeIndexModel>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<HomeIndexModel> wrapper) {
                if (null != wrapper) {
                    if (listener != null) {
                        listener.onSuccess(wrapper.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }
            }
        });

    }
    public static void getIndexUserStockCard(String rd, ViewModelStoreOwner owner, Activity mActivity, HttpCallback<List<StockIntelligenceModel>> listener) {
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // No arguments beyond the common parameters.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getIndexUserStockCard(commonParams), new LoadCallback<List<StockIntelligenceModel>, DataWrapper<List<StockIntelligenceModel>>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<StockIntelligenceModel>> wrapper) {
                // A null wrapper is passed on as onSuccess(null), as in getHomeData.
                if (null != wrapper) {
                    if (listener != null) {
                        listener.onSuccess(wrapper.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }
            }
        });

    }
      public static void getHomeMsgData(String rd, ViewModelStoreOwner owner, Activity mActivity, HttpCallback<HomeMsgReplyModel> listener) {
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Only the common parameters are sent; a null wrapper becomes onSuccess(null).
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getHomeMsgData(commonParams), new LoadCallback<HomeMsgReplyModel, DataWrapper<HomeMsgReplyModel>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<HomeMsgReplyModel> wrapper) {
                if (null != wrapper) {
                    if (listener != null) {
                        listener.onSuccess(wrapper.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }
            }
        });

    }

    public static void getQaUnReadNum(final FragmentActivity fragmentActivity, final HttpCallback<QaUnReadNumModel> listener) {
        // The common parameters go in without the HashMap cast used elsewhere, and the Observable
        // is built before the DataViewModel.
        Observable<DataWrapper<QaUnReadNumModel>> qaUnReadNum = RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getQaUnReadNum(ModuleProtocolUtils.getCommonModuleProtocol(fragmentActivity).getCommenParams());
        DataViewModel mDataViewModel = DataViewModel.build(fragmentActivity);
        // The callback is an IViewDefImpl rather than a LoadCallback; the unread-count model is
        // forwarded from the wrapper.
        mDataViewModel.loadAutoSwitchThread(qaUnReadNum, new IViewDefImpl<QaUnReadNumModel, DataWrapper<QaUnReadNumModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (null != listener) {
                    listener.onFailure(errorCode, errorMsg);
                }
            }
            @Override
            public void onSuccess(DataWrapper<QaUnReadNumModel> newsAttModelDataWrapper) {
                if (null != listener) {
                    listener.onSuccess(newsAttModelDataWrapper.getData());
                }
            }
        });
    }

    public static void doStockCardAction(String rd, ViewModelStoreOwner owner, Activity mActivity,@NonNull StockIntelligenceModel mStockModel,int action, HttpCallback<DataWrapper> listener ){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Every card field is sent as a string: symbol and optional_guidance directly, action,
        // tag_type and symbol_type via Integer.toString, so action 1 with tag_type 2 goes out as
        // "1" and "2".
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).doStockCardAction(commonParams,
                mStockModel.getSymbol(),mStockModel.getOptional_guidance(),Integer.toString(action),Integer.toString(mStockModel.getTag_type()),Integer.toString(mStockModel.getSymbol_type())), new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String error) {
               if (null != listener){
                   listener.onFailure(code,error);
               }
            }

            @Override
            public void onSuccess(DataWrapper wrapper) {
                // The whole DataWrapper, not its data, is handed over, so callers read status and
                // data themselves; a null wrapper becomes onSuccess(null).
                if (null != wrapper){
                    if (null != listener){
                        listener.onSuccess(wrapper);
                    }
                }else{
                    if(null != listener){
                        listener.onSuccess(null);
                    }
                }
            }
        });
    }

    public static void getTagSecondPageData(String rd, ViewModelStoreOwner owner, Activity mActivity,String unId,String type, String Page, HttpCallback<ReCommendNewModel> listener) {
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // unId, type and page are sent in that order; a null wrapper is passed on as
        // onSuccess(null).
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getTagSecondPageData(commonParams, unId,type, Page), new LoadCallback<ReCommendNewModel, DataWrapper<ReCommendNewModel>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<ReCommendNewModel> wrapper) {
                if (null != wrapper) {
                    if (listener != null) {
                        listener.onSuccess(wrapper.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }
            }
        });

    }

    public static void doAttention(String rd, ViewModelStoreOwner owner, Activity mActivity, String userId, HttpCallback listener) {
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Uses the doAttention overload with only a user id; listener is a raw HttpCallback and
        // receives null on success.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class,Domain.APP).doAttention(commonParams,userId), new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String error) {
                if (listener!=null){
                    listener.onFailure(code,error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> wrapper) {
                if (null != listener){
                    listener.onSuccess(null);
                }
            }
        });
    }

    public static void exchangeCourse(String rd, ViewModelStoreOwner owner, Activity mActivity, String unId, HttpCallback<String> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity)
                .getCommenParams();
        // unId is the only argument; the server's string data, possibly null, goes to onSuccess.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).exchangeCourse(commonParams, unId),
                new LoadCallback<String, DataWrapper<String>>() {
                    @Override
                    public void onError(int code, String error) {
                        if (listener != null) {
                            listener.onFailure(code, error);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<String> wrapper) {
                        if (listener != null) {
                            listener.onSuccess(wrapper.getData());
                        }
                    }
                });
    }

    public static void exchangeWelfare(String rd, ViewModelStoreOwner owner, Activity mActivity, String unId,HttpCallback<String> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity)
                .getCommenParams();
        // Same flow as exchangeCourse, against the welfare exchange endpoint.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).exchangeWelfare(commonParams, unId),
                new LoadCallback<String, DataWrapper<String>>() {
                    @Override
                    public void onError(int code, String error) {
                        if (listener != null) {
                            listener.onFailure(code, error);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<String> wrapper) {
                        if (listener != null) {
                            listener.onSuccess(wrapper.getData());
                        }
                    }
                });
    }

    public static void getStockArguments(String rd, ViewModelStoreOwner owner, Activity mActivity,String unId,String optional_guidance, HttpCallback<ReCommendNewModel> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Sends unId and optional_guidance. There is no refresh flag: the request does not read
        // lastId, but a success overwrites it.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getStockArguments(commonParams, unId,optional_guidance), new LoadCallback<ReCommendNewModel, DataWrapper<ReCommendNewModel>>() {
            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<ReCommendNewModel> wrapper) {
                if (null != wrapper  && wrapper.getData() != null) {
                    if (listener != null) {
                        listener.onSuccess(wrapper.getData());
                    }
                    // Apart from getNewHomeReCommendList, this is the only write to lastId, so it
                    // moves that feed's next-page cursor.
                    lastId = wrapper.getData().last_ids;
                }else{
                    if (listener != null) {
                        listener.onFailure(-1,"解析失败");
                    }
                }
            }
        });

    }

    public static void getDiscoverPagerList(String rd, ViewModelStoreOwner owner, Activity mActivity, String unId,int Page, HttpCallback<List<ReCommendModel>> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Sends unId, the page as a string and the fixed "10"; the list comes from the result's
        // data field.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getDiscoverPagerList(commonParams, unId,String.valueOf(Page),"10"), new LoadCallback<DiscPagerFeedListResult, DataWrapper<DiscPagerFeedListResult>>() {
            @Override
            public void onError(int code, String error) {
              if (null != listener){
                  listener.onFailure(code,error);
              }
            }

            @Override
            public void onSuccess(DataWrapper<DiscPagerFeedListResult> wrapper) {
                // A missing wrapper or result gives failure -1; a result whose data list is null
                // still reaches onSuccess as null.
                if (null != wrapper && wrapper.getData()!=null) {
                    if (listener != null) {
                        listener.onSuccess(wrapper.getData().data);
                    }
                }else{
                    if (null != listener){
                        listener.onFailure(-1,"解析失败");
                    }
                }
            }
        });
    }

    public static void getDiscoverPagerListPlanner(String rd, ViewModelStoreOwner owner, Activity mActivity, int Page, HttpCallback<List<CourseVideoLivePlannerModel>> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Same paged call with the fixed "3" in place of a unId and a planner result type.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getDiscoverPagerListPlanner(commonParams, "3",String.valueOf(Page),"10"), new LoadCallback<DiscPagerPlannerListResult, DataWrapper<DiscPagerPlannerListResult>>() {
            @Override
            public void onError(int code, String error) {
              if (null != listener){
                  listener.onFailure(code,error);
              }
            }

            @Override
            public void onSuccess(DataWrapper<DiscPagerPlannerListResult> wrapper) {
                if (null != wrapper && wrapper.getData()!=null) {
                    if (listener != null) {
                        listener.onSuccess(wrapper.getData().data);
                    }
                }else{
                    if (null != listener){
                        listener.onFailure(-1,"解析失败");
                    }
                }
            }
        });
    }

    public static void getDiscoverPagerListStocks(String rd, ViewModelStoreOwner owner, Activity mActivity, int Page, HttpCallback<List<DiscPagerStockInfo>> listener) {
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Same paged call with the fixed "4" and a stock result type whose data is a list of
        // DiscPagerStockInfo.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getDiscoverPagerListStocks(commonParams, "4",String.valueOf(Page),"10"), new LoadCallback<DiscPagerStockListResult, DataWrapper<DiscPagerStockListResult>>() {
            @Override
            public void onError(int code, String error) {
                if (null != listener){
                    listener.onFailure(code,error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<DiscPagerStockListResult> wrapper) {
                if (null != wrapper && wrapper.getData()!=null) {
                    if (listener != null) {
                        listener.onSuccess(wrapper.getData().data);
                    }
                }else{
                    if (null != listener){
                        listener.onFailure(-1,"解析失败");
                    }
                }
            }
        });
    }

    public static void getMyWelfareList(String rd, ViewModelStoreOwner owner, Activity mActivity, HttpCallback<List<WelfareModel>> listener){
        DataViewModel mDataViewModel = DataViewModel.build(owner);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Only common parameters; the welfare list is forwarded straight from the wrapper.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getMyWelfareList(commonParams), new LoadCallback<List<WelfareModel>, DataWrapper<List<WelfareModel>>>() {
            @Override
            public void onError(int code, String error) {
               if (null != listener){
                   listener.onFailure(code,error);
               }
            }

            @Override
            public void onSuccess(DataWrapper<List<WelfareModel>> wrapper) {
                if (null != listener){
                    listener.onSuccess(wrapper.getData());
                }
            }
        });
    }

    public static void dynamicPraise(FragmentActivity mActivity, String id, String type, HttpCallback<String> listener){
        DataViewModel mDataViewModel = DataViewModel.build(mActivity);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Sends id and type to dynamicPraise and passes the server's string data to the listener.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).dynamicPraise(commonParams,id,type), new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String error) {
                if (null != listener){
                    listener.onFailure(code,error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> v) {
                if (null != listener){
                    listener.onSuccess(v.getData());
                }
            }
        });

    }
    public static void viewPraise(FragmentActivity mActivity, String id, String type, HttpCallback<String> listener){
        DataViewModel mDataViewModel = DataViewModel.build(mActivity);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Same shape as dynamicPraise against the Retrofit viewPraise call; getHomeDiscoverZan
        // reaches a viewPraise path through RequestManager instead, with extra query values.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).viewPraise(commonParams,id,type), new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int code, String error) {
                if (null != listener){
                    listener.onFailure(code,error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> v) {
                if (null != listener){
                    listener.onSuccess(v.getData());
                }
            }
        });
    }

    public static void getLiveSetting(FragmentActivity mActivity, HttpCallback<HomeLiveSettingModel> listener){
        DataViewModel mDataViewModel = DataViewModel.build(mActivity);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getHomeLiveSetting(commonParams), new LoadCallback<HomeLiveSettingModel, DataWrapper<HomeLiveSettingModel>>() {
            @Override
            public void onError(int code, String error) {
                if (null != listener){
                    listener.onFailure(code,error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<HomeLiveSettingModel> wrapper) {
                // A null wrapper gives no callback at all, not onSuccess(null); the same holds in
                // the wealth-college and fortune-circle calls below.
                if (null != listener && null != wrapper){
                    listener.onSuccess(wrapper.getData());
                }
            }
        });

    }

    public static void loadWealthCollegeData(FragmentActivity mActivity, HttpCallback<WealthCollegeZoneModel> listener){
        DataViewModel mDataViewModel = DataViewModel.build(mActivity);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Loads the first wealth-college block with only common parameters; the next-page call
        // below adds a lastId.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).loadWealthCollegeData(commonParams), new LoadCallback<WealthCollegeZoneModel, DataWrapper<WealthCollegeZoneModel>>() {
            @Override
            public void onError(int code, String error) {
                if (null != listener){
                    listener.onFailure(code,error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<WealthCollegeZoneModel> wrapper) {
               if (null != listener && null != wrapper){
                   listener.onSuccess(wrapper.getData());
               }
            }
        });
    }
    public static void loadMoreWealthCollegeData(FragmentActivity mActivity, String lastId,HttpCallback<WealthCollegeZoneMore> listener){
        DataViewModel mDataViewModel = DataViewModel.build(mActivity);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // lastId here is the parameter, so the class's static lastId is neither read nor changed.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).loadMoreWealthCollegeData(commonParams,lastId), new LoadCallback<WealthCollegeZoneMore, DataWrapper<WealthCollegeZoneMore>>() {
            @Override
            public void onError(int code, String error) {
                if (null != listener){
                    listener.onFailure(code,error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<WealthCollegeZoneMore> wrapper) {
                if (null != listener && null != wrapper){
                    listener.onSuccess(wrapper.getData());
                }
            }
        });
    }
    public static void loadFortuneCircleOrViewShowSetting(FragmentActivity mActivity,HttpCallback<JSONObject> listener){
        DataViewModel mDataViewModel = DataViewModel.build(mActivity);
        HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
        // Returns the setting as an untyped fastjson JSONObject for the caller to inspect.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getFortuneCircleOrViewSetting(commonParams), new LoadCallback<JSONObject, DataWrapper<JSONObject>>() {
            @Override
            public void onError(int code, String error) {
                if (null != listener){
                    listener.onFailure(code,error);
                }
            }
            @Override
            public void onSuccess(DataWrapper<JSONObject> wrapper) {
                if (null != listener && null != wrapper){
                    listener.onSuccess(wrapper.getData());
                }
            }
        });
    }

    public static void getInvertConsultPageData(FragmentActivity owner,String url, String last_ids, String Type, String pageCount,HttpCallback<InvertConsultCollectionModel> listener) {
        final DataViewModel mDataViewModel = DataViewModel.build(owner);
        // Targets the SIMPLEHOST domain with a caller-supplied url, and passes last_ids, Type and
        // pageCount before the common parameters, which are not cast to HashMap here.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.SIMPLEHOST).getInvertConsultPageData(url,
                last_ids, Type, pageCount, ModuleProtocolUtils.getCommonModuleProtocol(owner).getCommenParams()),
                new LoadCallback<InvertConsultCollectionModel, DataWrapper<InvertConsultCollectionModel>>() {
                    @Override
                    public void onError(int code, String error) {
                        if (null != listener){
                            listener.onFailure(code,error);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<InvertConsultCollectionModel> wrapper) {
                        // A null wrapper is failure -1 with a load-failure message; a wrapper with
                        // null data still reaches onSuccess.
                        if (null != wrapper) {
                            if (null != listener){
                                listener.onSuccess(wrapper.getData());
                            }
                        }else{
                            if (null != listener){
                                listener.onFailure(-1,"数据加载失败");
                            }
                        }
                    }
                });
    }

    ///自选栏目的添加于移除
    public static void optionalColumnAttention(FragmentActivity owner, String bean, HttpCallback<InvertConsultCollectionModel> listener) {
        final DataViewModel mDataViewModel = DataViewModel.build(owner);
        // bean is sent as given with the common parameters on SIMPLEHOST; the result is read as an
        // InvertConsultCollectionModel.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.SIMPLEHOST).attentionOptionalColumn(bean, ModuleProtocolUtils.getCommonModuleProtocol(
                owner).getCommenParams()), new LoadCallback<InvertConsultCollectionModel, DataWrapper<InvertConsultCollectionModel>>() {
            @Override
            public void onError(int code, String error) {
                if (null != listener){
                    listener.onFailure(code,error);
                }
            }
            @Override
            public void onSuccess(DataWrapper<InvertConsultCollectionModel> wrapper) {
                // A null wrapper is reported as failure -1 with an empty message.
                if (wrapper != null) {
                    if (null != listener){
                        listener.onSuccess(wrapper.getData());
                    }
                } else {
                    if (null != listener){
                        listener.onFailure(-1,"");
                    }
                }
            }
        });
    }

    public static void getLcsHomeAnswerList(FragmentActivity owner, String lastId, String pageSize, String dateType
            , HttpCallback<LcsHomeAnswerModel> listener) {
        final DataViewModel mDataViewModel = DataViewModel.build(owner);
        // lastId, pageSize and dateType all come from the caller; the static lastId is not
        // involved.
        mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.SIMPLEHOST).getLcsHomeAnswerList(lastId, pageSize, dateType, ModuleProtocolUtils.getCommonModuleProtocol(
                owner).getCommenParams()), new LoadCallback<LcsHomeAnswerModel, DataWrapper<LcsHomeAnswerModel>>() {
            @Override
            public void onError(int code, String error) {
                if (null != listener){
                    listener.onFailure(code,error);
                }
            }
            @Override
            public void onSuccess(DataWrapper<LcsHomeAnswerModel> wrapper) {
                // As in optionalColumnAttention, a null wrapper is failure -1 with an empty
                // message.
                if (wrapper != null) {
                    if (null != listener){
                        listener.onSuccess(wrapper.getData());
                    }
                } else {
                    if (null != listener){
                        listener.onFailure(-1,"");
                    }
                }
            }
        });
    }

    //应用策略
    public static void getAppPolicy(ViewModelStoreOwner model_discovery,Activity mActivity, HttpCallback<DataWrapper<AppPolicyModel>> listener) {
          DataViewModel mDataViewModel = DataViewModel.build(model_discovery);
          HashMap<String, String> commonParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mActivity).getCommenParams();
          // Only common parameters are sent.
          mDataViewModel.loadAutoSwitchThread(RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP).getAppPolicy(commonParams),
                  new LoadCallback<AppPolicyModel, DataWrapper<AppPolicyModel>>() {
                    @Override
                    public void onError(int code, String error) {
                        // Neither callback checks listener for null, so a listener is required;
                        // success hands over the whole wrapper, a null one included.
                        listener.onFailure(code,error);
                    }

                    @Override
                    public void onSuccess(DataWrapper<AppPolicyModel> wrapper) {
                        listener.onSuccess(wrapper);
                    }
                });
    }
}
