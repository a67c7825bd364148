/*
 * Sends the discover module's video, channel, praise, follow and node requests, and turns
 * recommend data into video page models. Every request method builds a DataViewModel from the
 * owner or activity and takes the common parameter map from the module protocol. Some add their
 * own keys to that map. Each then calls an LcsHomeAPI endpoint through RetrofitUtil on Domain.APP
 * or Domain.APIC1 and passes the Observable to loadAutoSwitchThread. The callback relays errors to
 * the HttpCallback and on success mostly unwraps getData. Several methods turn a null response or
 * null data into a failure with code -1. The three video-list shortcuts fill in a default type and
 * lead into the eight-argument getVideoList.
 */
package com.sina.licaishi_discover.api;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sina.licaishi.commonuilib.view.IViewDefImpl;
import com.sina.licaishi_discover.model.LcsAnsweredListModel;
import com.sina.licaishi_discover.model.NChannelModel;
import com.sina.licaishi_discover.model.NVideoListModel;
import com.sina.licaishi_discover.model.NVideoModel;
import com.sina.licaishi_discover.model.NVideoPageModel;
import com.sina.licaishi_discover.model.NVideoPlannerModel;
import com.sina.licaishi_discover.model.NodeModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.RecommendModel;
import com.sina.licaishilibrary.model.VMUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.HtmlColorUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class VideoApi {
    /**
     * 观点频道列表
     */
    public static void getChannelList(String tag, androidx.lifecycle.ViewModelStoreOwner owner, Activity activity,
                                      String channelId, String prevValue, String uniqueValue, HttpCallback<NChannelModel> listener){
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // The endpoint takes the cursors prevValue and uniqueValue before channelId, so the
        // argument order differs from this method's signature.
        Observable<DataWrapper<NChannelModel>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP)
                .getChannelList(params, prevValue, uniqueValue, channelId);
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<NChannelModel, DataWrapper<NChannelModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<NChannelModel> response) {
                // A missing response or missing data is reported as failure code -1 instead of
                // calling onSuccess with null, so listeners can count on non-null data on success.
                if(response != null && response.getData() != null){
                    listener.onSuccess(response.getData());
                }else{
                    listener.onFailure(-1,"解析失败");
                }
            }
        });
    }

    /**
     * 推荐的灵犀矩阵视频列表
     */
    public static void getVideoList(String tag, String prevValue, String uniqueValue, String type, Activity activity, HttpCallback<NVideoListModel> listener){
         // An empty or null type becomes "0" and the planner id is empty. The activity must also
         // be a ViewModelStoreOwner, or the cast throws ClassCastException. uniqueValue lands in
         // the num parameter, which the callee sends as unique_value.
         getVideoList(tag,  (ViewModelStoreOwner) activity,  activity,  TextUtils.isEmpty(type)?"0":type,"", prevValue, uniqueValue,  listener);
    }
    /**
     * 推荐的灵犀矩阵视频列表
     */
    public static void getLcsVideoList(String tag, String plannerId, String prevValue, String uniqueValue, String type, Activity activity, HttpCallback<NVideoListModel> listener){
         // Type defaults to "1", the one value for which the callee also adds show_planner_id from
         // plannerId. For example, type null and plannerId "p9" give type=1 and
         // show_planner_id=p9.
         getVideoList(tag,  (ViewModelStoreOwner) activity,  activity,  TextUtils.isEmpty(type)?"1":type,plannerId, prevValue, uniqueValue,  listener);
    }
    /**
     * 推荐的灵犀矩阵视频列表
     */
    public static void getLcsLookVideoList(String tag, String plannerId, String prevValue, String num,Activity owner, String type, HttpCallback<NVideoListModel> listener){
         // Type defaults to "2". Here num is the caller's cursor and the callee sends it as
         // unique_value. It is not a page size, because the callee always sends num=5.
         getVideoList(tag,  (ViewModelStoreOwner) owner,  owner,  TextUtils.isEmpty(type)?"2":type,plannerId, prevValue,num,  listener);
    }
    /**
     * 推荐的灵犀矩阵视频列表
     */
    public static void getVideoList(String tag, androidx.lifecycle.ViewModelStoreOwner owner, Activity activity,
                                    String type,String planner_id,String prevValue, String num, HttpCallback<NVideoListModel> listener){
        DataViewModel dataViewModel = DataViewModel.build(owner);
        // The list keys are added into this common parameter map, so the endpoint gets one map
        // holding both the shared and the request-specific values.
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // Type falls back to "0". show_planner_id is added only when type is "1", compared
        // ignoring case. Example: type "1", planner "p9", prevValue "" and num "u3" send type=1,
        // show_planner_id=p9, unique_value=u3 and num=5, with no prev_value.
        if(TextUtils.isEmpty(type)){
            params.put("type","0");
        }else{
            params.put("type",type);
            if("1".equalsIgnoreCase(type)){
                params.put("show_planner_id",planner_id);
            }
        }
        // Each cursor is added only when it is non-empty, so a first-page request sends neither
        // prev_value nor unique_value.
        if(!TextUtils.isEmpty(prevValue)){
            params.put("prev_value",prevValue);
        }
        if(!TextUtils.isEmpty(num)){
            params.put("unique_value",num);
        }
        // The page size is fixed, and every request asks for 5 items whatever the caller passes.
        params.put("num","5");
        Observable<DataWrapper<NVideoListModel>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP)
                .getVideoList(params);
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<NVideoListModel, DataWrapper<NVideoListModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }
            @Override
            public void onSuccess(DataWrapper<NVideoListModel> response) {
                // Same null guard as getChannelList: with no data, the result is failure -1, not
                // onSuccess.
                if(response != null && response.getData() != null){
                    listener.onSuccess(response.getData());
                }else{
                    listener.onFailure(-1,"解析失败");
                }
            }
        });
    }

    /**
     * 已完结课程视频列表
     */
    public static void getPlayBackVideoList(String tag, androidx.lifecycle.ViewModelStoreOwner owner, Activity activity,
                                            String pid, String uniqueValue, String prev_value,String type, HttpCallback<NVideoListModel> listener){
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // uniqueValue goes into the map under prev_value. The separate prev_value argument is
        // passed to the endpoint on its own, along with pid, type and a fixed count of "5".
        if(!TextUtils.isEmpty(uniqueValue)){
            params.put("prev_value",uniqueValue);
        }
        Observable<DataWrapper<NVideoListModel>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP)
                .getPlayBackVideoList(params, prev_value, pid, type, "5");
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<NVideoListModel, DataWrapper<NVideoListModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }
            @Override
            public void onSuccess(DataWrapper<NVideoListModel> response) {
                if(response != null && response.getData() != null){
                    listener.onSuccess(response.getData());
                }else{
                    listener.onFailure(-1,"解析失败");
                }
            }
        });
    }

    /**
     * 关注经理人
     */
    public static void getFollowedPlanners(String tag, androidx.lifecycle.ViewModelStoreOwner owner, Activity activity,
                                           HttpCallback<List<MUserModel>> listener){
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // Sent to Domain.APIC1 with the fixed arguments "1" and "100".
        Observable<DataWrapper<VMUserModel>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APIC1)
                .getFollowedPlanners(params, "1", "100");
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<VMUserModel, DataWrapper<VMUserModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<VMUserModel> response) {
                // Reads the public data field directly. A null VMUserModel becomes a
                // NET_CONNECTION_EMPTY failure; otherwise the listener gets the model's inner
                // list.
                VMUserModel model = response.data;
                if (model != null) {
                    listener.onSuccess(model.getData());
                }else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                            NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * 话题视频列表
     */
    public static void getTagVideoList(String tag, androidx.lifecycle.ViewModelStoreOwner owner, Activity activity,
                                       String tag_id, String page, String page_size, HttpCallback<List<NVideoPageModel>> listener){
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        Observable<DataWrapper<List<NVideoPageModel>>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP)
                .getTagVideoList(params,tag_id,page,page_size);
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<List<NVideoPageModel>, DataWrapper<List<NVideoPageModel>>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<List<NVideoPageModel>> response) {
                // A null response or null list is reported as failure -1 instead of an empty or
                // null success.
                if (response != null && response.getData() != null) {
                    listener.onSuccess(response.getData());
                }else{
                    listener.onFailure(-1,"解析失败");
                }

            }
        });
    }


    /**
     * 用户观点点赞/取消点赞
     * @param praise_id 观点的id
     */
    public static void viewPraise(String tag, androidx.lifecycle.ViewModelStoreOwner owner, Activity activity,
                                                     String praise_id, String vId, HttpCallback<String> listener){
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // v_id is added only when HtmlColorUtil.isEmpty reports vId as non-empty. praise_id is
        // passed to the endpoint separately, and this request goes to Domain.APIC1.
        if(!HtmlColorUtil.isEmpty(vId)) {
            params.put("v_id", vId);
        }
        Observable<DataWrapper<String>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APIC1)
                .viewPraise(params, praise_id);
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<String> response) {
                // The string payload is passed on as is, without the null guard used by the list
                // requests.
                listener.onSuccess(response.getData());
            }
        });
    }


    /**
     * 用户动态点赞/取消点赞
     *
     * @param did          动态的id
     */
    public static void dynamicPraise(String tag, androidx.lifecycle.ViewModelStoreOwner owner, Activity activity, String did, String uid, HttpCallback<String> listener) {
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // When non-empty, the uid argument is stored under the key did, while the did argument is
        // passed to the endpoint as its own parameter.
        if(!HtmlColorUtil.isEmpty(uid)) {
            params.put("did", uid);
        }
        Observable<DataWrapper<String>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP)
                .dynamicPraise(params, did);
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<String> response) {
                listener.onSuccess(response.getData());
            }
        });

    }

    /**
     * 获取目录列表及分享，视频信息
     * @param course_id 课程id
     */
    public static void getVideoNode(androidx.lifecycle.ViewModelStoreOwner owner, Activity activity, String course_id, HttpCallback<NodeModel> listener) {
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // course_id comes before the common map in the endpoint call. On success the listener gets
        // getData directly.
        Observable<DataWrapper<NodeModel>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP).getVideoNode(course_id,params);
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<NodeModel, DataWrapper<NodeModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<NodeModel> response) {
                listener.onSuccess(response.getData());
            }
        });
    }

    /**
     * 获取直播间节点信息
     * @param group_id 产品id
     * @param live_id  直播间id
     */
    public static void getLiveOutlineNode(androidx.lifecycle.ViewModelStoreOwner owner, Activity activity,String group_id, String live_id, HttpCallback<NodeModel> listener) {
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // group_id and live_id come before the common map, and success forwards getData without a
        // null check.
        Observable<DataWrapper<NodeModel>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP).getLiveOutlineNode(group_id,live_id,params);
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<NodeModel, DataWrapper<NodeModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<NodeModel> response) {
                listener.onSuccess(response.getData());
            }
        });
    }

    /**
     * 用户关注/取消关注经理人
     * @param object_id 产品对象的唯一标识
     * @param action true:取消关注(del);false:添加关注(add)
     */
    public static void userPlanner(String tag, androidx.lifecycle.ViewModelStoreOwner owner, Activity activity,
                                   String object_id, boolean action, final HttpCallback<String> listener) {
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // The boolean becomes the action string: true sends "del" and false sends "add".
        Observable<DataWrapper<String>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP).userPlanner(params,object_id,action?"del":"add");
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<String, DataWrapper<String>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<String> response) {
                listener.onSuccess(response.data);
            }
        });
    }
    /**
     * Builds new NVideoPageModel, NVideoModel and NVideoPlannerModel objects from one
     * RecommendModel. It copies ids, the image, the planner uid and name, and the unique_value
     * cursor. model.image serves as both the video cover and the planner image. The duration goes
     * through String.valueOf, so 95 becomes "95". A null model throws NullPointerException on the
     * first field read.
     */
    public static NVideoPageModel adpterFrom(RecommendModel model){
        NVideoPageModel pageModel = new NVideoPageModel();
        NVideoModel videoModel = new NVideoModel();
        videoModel.setVideo_id(model.video_id);
        videoModel.setId(model.id);
        videoModel.setCover_images(model.image);
        videoModel.setVideo_duration(String.valueOf(model.video_duration));
        pageModel.setVideo(videoModel);
        NVideoPlannerModel plannerModel = new NVideoPlannerModel();
        plannerModel.setImage(model.image);
        plannerModel.setP_uid(model.p_uid);
        plannerModel.setName(model.planner_name);
        pageModel.setPlanner_info(plannerModel);
        pageModel.setUnique_value(model.unique_value);
        return pageModel;
    }

    /**
     * back 面板内容
     */
    public static void getLivePlayBackVideoTab(String tag, androidx.lifecycle.ViewModelStoreOwner owner, Activity activity, int page, String liveId, String uniqueValue, String perValue, String type, HttpCallback<NVideoListModel> listener) {
        DataViewModel dataViewModel = DataViewModel.build(owner);
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (activity).getCommenParams();
        // page is converted with Integer.toString, so 2 becomes "2". After the map, the endpoint
        // gets perValue, type, uniqueValue, liveId and page, in that order.
        Observable<DataWrapper<NVideoListModel>> observable = RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP).getLivePlayBackVideoTab(params, perValue, type, uniqueValue, liveId, Integer.toString(page));
        dataViewModel.loadAutoSwitchThread(observable, new LoadCallback<NVideoListModel, DataWrapper<NVideoListModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<NVideoListModel> response) {
                if(response != null && response.getData() != null){
                    listener.onSuccess(response.getData());
                }else{
                    listener.onFailure(-1,"解析失败");
                }
            }
        });
    }

    /**
     * 获取问答列表接口
     */
    public static void getLcsAnsweredList(FragmentActivity activity, String page, String page_size, String type, HttpCallback<LcsAnsweredListModel> listener){
        // The common map is passed straight through without the HashMap cast, after page,
        // page_size and type, and the call goes to the api server rather than the plain one.
        Observable<DataWrapper<LcsAnsweredListModel>> observable = RetrofitUtil.getApiServer(LcsHomeAPI.class, Domain.APP)
                .getLcsAnsweredList(page, page_size,type,
                        ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams());

        // The callback here is an IViewDefImpl instead of a LoadCallback. Error delivery is
        // skipped when the listener is null, and success forwards getData.
        DataViewModel.build(activity).loadAutoSwitchThread(observable, new IViewDefImpl<LcsAnsweredListModel, DataWrapper<LcsAnsweredListModel>>(){
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(listener != null)
                    listener.onFailure(errorCode,errorMsg);
            }

            @Override
            public void onSuccess(DataWrapper<LcsAnsweredListModel> response) {
                listener.onSuccess(response.getData());
            }
        });

    }

}
