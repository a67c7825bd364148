/*
 * Drives the circle chat list behind the contract's View. start fetches circle settings through a
 * RequestGroup and reports the result to the view, while loadMoreHistory and loadNewestMsg fetch
 * pages older than the first or newer than the last shown timestamp. Each received batch passes
 * through addTimeModel, which inserts time dividers at gaps over a minute, and is mirrored into
 * mAllMessageList (history prepended, new messages appended), which filterCommentList can narrow
 * to the circle owner's messages. sendCircleComment posts a comment and hands back either the
 * server's echo or the local placeholder marked failed.
 */
package com.sina.licaishicircle.sections.circledetail.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishicircle.model.CircleSettingWrapperModel;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.sina.licaishicircle.model.MPackageBaseModel;
import com.sina.licaishicircle.model.MPlannerInfoModel;
import com.sina.licaishicircle.sections.circledetail.CircleDetailFragment;
import com.sina.licaishicircle.sections.circledetail.utils.CircleVipIconUtil;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailItemManager;
import com.sina.licaishicircle.util.CircleMsgHelper;
import com.sina.licaishilibrary.interf.OnSendMessageCallBack;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MCommonUserModel;
import com.sina.licaishilibrary.model.MPlanBaseModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.model.MViewBaseModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.WebSocketMessage;
import com.sina.licaishilibrary.net.LCSLoadingAccessory;
import com.sina.licaishilibrary.net.LCSNetRequest;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.widget.UILImageLoader;
import com.sina.licaishilibrary.ui.widget.UILPauseOnScrollListener;
import com.pelrezo.framework.finalteam.CoreConfig;
import com.pelrezo.framework.finalteam.FunctionConfig;
import com.pelrezo.framework.finalteam.GalleryFinal;
import com.pelrezo.framework.finalteam.ThemeConfig;
import com.pelrezo.framework.network.net.group.RequestGroup;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.Preconditions;
import com.pelrezo.framework.util.PreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleDetailListPresenter implements CircleDetailListContract.Presenter {

    /**
     * The constructor passes this through Preconditions.checkNotNull, and every callback below
     * dereferences it without a null check.
     */
    @NonNull
    private final CircleDetailListContract.View mCircleDetailListView;

    /**
     * Both are captured from a successful circle info load and copied onto messages built by
     * createLocalMsgModel; until such a load they stay null and 0.
     */
    private MTalkModel.UserFollow userFollow;
    private int user_service;

    public CircleDetailListPresenter(@NonNull CircleDetailListContract.View circleDetailListView) {
        mCircleDetailListView = Preconditions.checkNotNull(circleDetailListView, "circleDetailListView cannot be null!");
    }

    @Override
    public void start(String circle_id, Context context) {
        // Each call refetches circle info, but the gallery picker is configured only on the first
        // call because initGalleryFinal checks isLoaded.
        loadData(circle_id, context);
        initGalleryFinal();
    }

    /**
     * Set before GalleryFinal.init runs, so init is attempted at most once per presenter and an
     * exception from it is printed, not retried.
     */
    private boolean isLoaded = false;

    private void initGalleryFinal() {
        if (isLoaded) {
            return;
        }
        isLoaded = true;

        try {
            ThemeConfig themeConfig = ThemeConfig.TEAL;

            // Camera, editing, cropping and rotation are off; only preview is on.
            FunctionConfig functionConfig = new FunctionConfig.Builder()
                    .setEnableCamera(false)
                    .setEnableEdit(false)
                    .setEnableCrop(false)
                    .setForceCrop(false)
                    .setEnableRotate(false)
                    .setEnablePreview(true)
                    .build();
            CoreConfig coreConfig = new CoreConfig.Builder(mCircleDetailListView.getActivity(), new UILImageLoader(), themeConfig)
                    .setFunctionConfig(functionConfig)
                    .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
                    .build();

            GalleryFinal.init(coreConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the single circle info request in a RequestGroup with a loading accessory; the
     * listener stores per-user state and shows the data, or reports the failure to the view.
     */
    private void loadData(final String circle_id, final Context context) {
        Log.i("理财师个人主页聊天页", "load list data,circle_id=" + circle_id);
        try {
            final LCSNetRequest circleInfoRequest = CircleApis.getCircleInfo(mCircleDetailListView.getActivity(), circle_id);
            // The second argument joins the current user's ID, the circle ID and a fixed suffix,
            // so it differs per user and per circle.
            circleInfoRequest.setCacheResult(false, ModuleProtocolUtils.getUID(mCircleDetailListView.getActivity()) + circle_id + "presenter_circleInfo");

            RequestGroup requestGroup = new RequestGroup(mCircleDetailListView.getActivity(), new LCSNetRequest[]{circleInfoRequest});
            LCSLoadingAccessory accessory = new LCSLoadingAccessory(mCircleDetailListView.getActivity());
            requestGroup.addAccessory(accessory);

            requestGroup.setListener(new RequestGroup.Listener() {
                @Override
                public void onSuccess(RequestGroup group) {
                    try {
                        CircleSettingWrapperModel dataObject = (CircleSettingWrapperModel) circleInfoRequest.getDataObject();

                        // The flag reads true when never stored and is written false the first
                        // time an admin user loads a circle; other users never change it.
                        boolean isShowCircleSisterTip = (boolean)PreferenceUtil.get(mCircleDetailListView.getActivity(), "isShowCircleSisterTip", true);
                        if(CircleUtils.isAdminUser(mCircleDetailListView.getActivity()) && isShowCircleSisterTip){
                            PreferenceUtil.put(mCircleDetailListView.getActivity(), "isShowCircleSisterTip", false);
                        }
                        if (dataObject != null) {
                            MPlannerInfoModel mPlannerInfoModel = dataObject.planner_info;
                            MCommonUserModel mCommonUserModel = ModuleProtocolUtils.getUserInfo(context);
                            // An empty UID is passed when no user is logged in; the returned value
                            // is kept for stamping local messages.
                            user_service = CircleVipIconUtil.getInstance().setUserService(dataObject.user_service,mCommonUserModel!=null?mCommonUserModel.getUid():"");
                            userFollow = dataObject.userFollow;
                        }
                        if (dataObject != null && dataObject.circle_info != null) {
                            CircleDetailItemManager.getInstance().setCircle_id(dataObject.circle_info.circle_id);
                        }
                        // A missing payload counts as a failed first load with a null error
                        // message.
                        if (dataObject != null) {
                            mCircleDetailListView.showFirstLoadData(dataObject);
                        } else {
                            mCircleDetailListView.firstLoadFailed(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(RequestGroup group) {
                    try {
                        mCircleDetailListView.firstLoadFailed(group.getResult().getError().getErrorMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            requestGroup.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the placeholder for the user's own outgoing message before the server confirms it:
     * isSelfMsgInt 1, uploadingState 1 (sendCircleComment later reports 2 on success and 3 on
     * failure) and the caller's identifier. Name, image and UID come from the logged-in user if
     * any; team name, tag color and VIP status come from the common module protocol.
     */
    public MCircleMSGModel createLocalMsgModel(List<MCircleMSGModel> resultList , Context context, String msg_type, String msgContent, String identifier, String localMediaUrl,Object model) {
        MCircleMSGModel ret = new MCircleMSGModel();
        ret.msg_type = msg_type;
        //自发的临时消息，如上传图片，讨论等
        MCommonUserModel model1 = ModuleProtocolUtils.getUserInfo(context);
        if (null != model1) {
            ret.setName(model1.getName());
            ret.setImage(model1.getImage());
            ret.setUid(model1.getUid());
        }
        ret.isSelfMsgInt = 1;
        ret.localMediaUrl = localMediaUrl;
        String  teamName = ModuleProtocolUtils.getCommonModuleProtocol(context).getTeamStatus("team_name",context);
        String colors = ModuleProtocolUtils.getCommonModuleProtocol(context).getTeamStatus("team_tag_color",context);
        String vipStatus = ModuleProtocolUtils.getCommonModuleProtocol(context).getVipStatus(context);
        ret.setTeamName(teamName);
        ret.setTeamTagColor(colors);
        ret.is_vip_user = vipStatus;
        ret.user_service = CircleVipIconUtil.getInstance().getUserService(user_service,model1!=null?model1.getUid():"");
        ret.userFollow = userFollow;
        ret.setU_type(ModuleProtocolUtils.isAdminUser(context) ? "2" : "1");

        ret.setContent(msgContent);
        // The time text is copied from the last message of resultList; with a null or empty list
        // it stays unset.
        if(resultList != null && resultList.size() > 0) {
            ret.setC_time(resultList.get(resultList.size()-1).getC_time());
        }
        ret.uploadingState = 1;
        ret.identifier = identifier;

        // Each matching type is converted into the model the message stores; null or any other
        // type adds no attachment.
        if (model instanceof  MPlanBaseModel) {
            MPlanBaseModel plan = (MPlanBaseModel) model;
            ret.setDiscussion_plan(new MPlanerModel(plan));
        }
        if (model instanceof MAskModel) {
            MAskModel ask = (MAskModel) model;
            ret.setDiscussion_ask(ask);
        }
        if (model instanceof MPackageBaseModel) {
            MPackageBaseModel pack = (MPackageBaseModel) model;
            ret.setDiscussion_package(MPackageBaseModel.createPkgModel(pack));
        }
        if (model instanceof MViewBaseModel) {
            MViewBaseModel view = (MViewBaseModel) model;
            ret.setDiscussion_view(new MViewModel(view));
        }
        return ret;
    }

    /**
     * Builds an incoming text message (isSelfMsgInt 0) with a fixed sender name and the tip text
     * from resources, and sets no timestamp or UID.
     */
    private MCircleMSGModel createSisiterMsgModel(){
        MCircleMSGModel ret = new MCircleMSGModel();
        ret.msg_type = "LCSG:IM:TXT";
        ret.setName("理财小妹");
        ret.isSelfMsgInt = 0;

        ret.setContent(mCircleDetailListView.getActivity().getString(R.string.lcs_circle_detail_item_sister_tip));
        return ret;
    }
    /**
     * 超过1min加入时间提示
     *
     * @param model 当前的消息
     */
    public List<MCircleMSGModel> addTimeModel(List<MCircleMSGModel> model) {
        // With 0 the first message becomes its own baseline, so no divider precedes it.
        return addTimeModel(model, 0L);
    }

    /**
     * The baseline moves only when a divider is inserted, so gaps are measured from the last
     * divider, not the previous message. Example with last 0 and displayable messages at 1000000,
     * 1040000 and 1080000 ms: the baseline becomes 1000000, the second is 40000 later, the third
     * is 80000 later, so one divider goes before the third and the baseline becomes 1080000.
     */
    public List<MCircleMSGModel> addTimeModel(List<MCircleMSGModel> model, long last) {
        List<MCircleMSGModel> ret = new ArrayList<>();
        try {
            // A null or empty input comes back as the same reference, so callers can receive null;
            // otherwise a new list is returned, holding the entries collected so far if one
            // throws.
            if (model == null || model.size() == 0) {
                return model;
            }
            if (last == 0) {
                last = model.get(0).getTimeStamp();
            }
            for (MCircleMSGModel m : model) {
                long mTime = m.getTimeStamp();
                // Types that isCanShow rejects are kept but never get a divider and never move the
                // baseline.
                if (CircleMsgHelper.isCanShow(m.msg_type) && mTime - last > 60 * 1000) {//超过了一分钟
                    MCircleMSGModel timeModel = new MCircleMSGModel();
                    timeModel.msg_type = "LCSG:IM:TIME";
                    // The divider shows the message's own c_time text when present, else its
                    // timestamp formatted by DateUtils2.
                    if (!TextUtils.isEmpty(m.getC_time())) {
                        timeModel.setC_time(m.getC_time());
                    } else {
                        timeModel.setC_time(DateUtils2.format(mTime));
                    }
                    ret.add(timeModel);
                    last = mTime;
                }
                ret.add(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The circle owner's UID, or null when the data or circle_info is missing; it is the key for
     * manager filtering.
     */
    private String getP_UID(CircleSettingWrapperModel circleData) {
        String uid = null;
        if (circleData != null && circleData.circle_info != null) {
            uid = circleData.circle_info.p_uid;
        }
        return uid;
    }


    /**
     * Keeps, in order, the messages whose isManager accepts the UID; a null list gives an empty
     * list.
     */
    private List<MCircleMSGModel> getManagerMessageList(List<MCircleMSGModel> model, String uid) {
        List<MCircleMSGModel> resList = new ArrayList<>();

        if (model == null) return resList;

        for (MCircleMSGModel item : model) {
            if (item.isManager(uid)) {
                resList.add(item);
            }
        }
        return resList;
    }

    /**
     * Wraps one message so the list overload decides its divider against last; with last 0 it is
     * its own baseline and never gets one.
     */
    public List<MCircleMSGModel> addTimeModel(MCircleMSGModel model, long last) {
        List<MCircleMSGModel> list = new ArrayList<>();
        list.add(model);
        return addTimeModel(list, last);
    }

    /**
     * Running unfiltered copy of the shown messages, dividers included, kept in time order by
     * prepending history and appending new and sent messages. filterCommentList returns this very
     * list when not filtering, so changes through that result change it too.
     */
    List<MCircleMSGModel> mAllMessageList = new ArrayList<>();

    /**
     * 加载更多的历史消息
     */
    public void loadMoreHistory(List<MCircleMSGModel> historyData, String circle_id, final boolean isManagerData) {
        Log.i("理财师个人主页聊天页", "load more history data,circle_id=" + circle_id);
        try {
            // The anchor is the timestamp of the first, oldest entry of historyData, or "0" when
            // there is none.
            final String time;
            if (historyData != null && historyData.size() > 0) {
                time = "" + historyData.get(0).getTimeStamp();
            } else {
                time = "0";
            }

            // The view's activity must be an AppCompatActivity; a failed cast is caught by the
            // outer handler and nothing is requested. "0" fills the slot where loadNewestMsg
            // passes its time, and the anchor fills the slot where it passes type.
            CircleApis.getCommentList(mCircleDetailListView.getActivity(), (AppCompatActivity) mCircleDetailListView.getActivity(), circle_id, isManagerData, "0", time, new HttpCallback<List<MCircleMSGModel>>() {
                @Override
                public void onSuccess(List<MCircleMSGModel> model) {
                    try {
                        mCircleDetailListView.setRefreshing(false);
                        // Dividers are computed within the page only, so none is placed against
                        // the list's current top. Manager-only pages stay out of mAllMessageList,
                        // which holds unfiltered messages; an empty page tells the view all
                        // history is loaded.
                        List<MCircleMSGModel> ret = addTimeModel(model);
                        if (ret != null && !ret.isEmpty()) {
                            if (!isManagerData) {
                                updateAllMessage(ret, true);
                            }
                            mCircleDetailListView.showMoreHistory(ret);
                        } else {
                            mCircleDetailListView.loadedAllHistoryData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // A failed page only stops the refresh indicator; no error reaches the view.
                    mCircleDetailListView.setRefreshing(false);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadNewestMsg(List<MCircleMSGModel> historyData, String circle_id, final boolean isManagerData) {
        // Null time and type make the long overload anchor on the last entry of historyData and
        // use type "0".
        loadNewestMsg(false, historyData, circle_id, isManagerData, null, null);
    }

    /**
     * 加载最新的消息
     *
     * @param time 为空时取列表最后一条消息的时间戳
     * @param type 为空时默认为"0"
     */
    public void loadNewestMsg(boolean isFirstLoad, List<MCircleMSGModel> historyData, String circle_id, final boolean isManagerData, String time, String type) {
        try {
            // Example: if the last entry's timestamp is 1700000, time becomes "1700000"; an
            // explicit time is used as given and historyData is ignored.
            if (TextUtils.isEmpty(time)) {
                if (historyData != null && historyData.size() > 0) {
                    time = "" + historyData.get(historyData.size() - 1).getTimeStamp();
                } else {
                    time = "0";
                }
            }
            if (TextUtils.isEmpty(type)) {
                type = "0";
            }

            CircleApis.getCommentList(mCircleDetailListView.getActivity(), (AppCompatActivity) mCircleDetailListView.getActivity(), circle_id, isManagerData, time, type, new HttpCallback<List<MCircleMSGModel>>() {
                @Override
                public void onSuccess(List<MCircleMSGModel> model) {
                    // The raw response, before dividers, goes to the fragment's player only when
                    // the view is a CircleDetailFragment and getAppSource returns 1.
                    if (mCircleDetailListView instanceof CircleDetailFragment &&
                            ModuleProtocolUtils.getAppSource(mCircleDetailListView.getActivity()) == 1) {
                        ((CircleDetailFragment) mCircleDetailListView).player(model);
                    }
                    // The batch's first message is its own baseline, so no divider separates it
                    // from the current list end. A null response is ignored by updateAllMessage
                    // but still reaches showNewestMSG as null.
                    List<MCircleMSGModel> circleModelList = addTimeModel(model);
                    updateAllMessage(circleModelList, false);
                    mCircleDetailListView.showNewestMSG(circleModelList);
                    // Scrolls only when the fragment reports it is already at the bottom, so a
                    // user reading older messages keeps their place.
                    if (mCircleDetailListView instanceof CircleDetailFragment &&
                            ((CircleDetailFragment) mCircleDetailListView).isSlideToBottom()) {
                        ((CircleDetailFragment) mCircleDetailListView).scrollToBottom();
                    }

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Comment ID used as reply_id when a reply is detected; it is reset to "0" once such a send
     * finishes, successfully or not.
     */
    public String mReply_cmn_id = "";

    /**
     * Reply prefix expected in the input; its space-free form is searched for and removed from the
     * content, and null is treated as empty.
     */
    public String mReply_cmn_tip = "";

    /**
     * 发送圈子评论，失败时以本地消息回调，code == -1401 时提示绑定手机
     */
    public void sendCircleComment(final Context context, final SendCommentModel sendCommentModel,final CircleDetailListContract.OnResultCallback<MCircleMSGModel> resultCallback) {
        String contentStr = "";
        String reply_id = mReply_cmn_id;
        boolean isMedia = sendCommentModel.media_type == 0;
        boolean isEqual = false;
        // Example: tip "Re: 12 " becomes "Re:12"; content "Re:12 hi" with media_type 0 is a reply
        // sent as " hi" with reply_id from mReply_cmn_id. Any other media_type sends reply_id "0",
        // though the tip is still stripped. The caller's model is changed in place.
        mReply_cmn_tip = TextUtils.isEmpty(mReply_cmn_tip) ? "" : mReply_cmn_tip;
        isEqual = sendCommentModel.content.contains(mReply_cmn_tip.replace(" ", ""));
        boolean isReply = isMedia && isEqual;
        if (!isReply) { reply_id = "0"; }
        contentStr = sendCommentModel.content.replace(mReply_cmn_tip.replace(" ", ""), "");
        sendCommentModel.reply_id = reply_id;
        sendCommentModel.content = contentStr;

        CircleApis.circleComment(context, sendCommentModel, new OnSendMessageCallBack<WebSocketMessage>() {
            @Override
            public void onSuccess(WebSocketMessage model) {
                try {
                    // Only a reply resets the reply target; the tip field is not cleared here.
                    if (isReply){ mReply_cmn_id = "0";} ;

                    // The echo is parsed from the string form of body.data with Gson, marked
                    // uploaded (state 2) and returned; a missing body or data gives no callback.
                    if(model != null && model.body!=null && model.body.data!=null){
                        Gson gson = new Gson();
                        MCircleMSGModel commonChatMsgDO = gson.fromJson(model.body.data.toString(), MCircleMSGModel.class);
                        if (commonChatMsgDO != null && resultCallback != null) {
                            commonChatMsgDO.updateIdentify();
                            commonChatMsgDO.uploadingState = 2;
                            resultCallback.onResult(commonChatMsgDO);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(WebSocketMessage t) {
                // The local placeholder is returned marked failed (state 3); without one there is
                // no callback and the -1401 check is skipped as well.
                if (isReply){ mReply_cmn_id = "0";};
                if (sendCommentModel != null && sendCommentModel.localCircleMSGModel != null) {
                    if (resultCallback != null) {
                        sendCommentModel.localCircleMSGModel.updateIdentify();

                        sendCommentModel.localCircleMSGModel.uploadingState = 3;
                        resultCallback.onResult(sendCommentModel.localCircleMSGModel);
                    }
                    if(t != null && t.code == -1401){
                        ModuleProtocolUtils.getCommonModuleProtocol(context).isToBoundPhone(context);
                    }
                }
            }
        });
    }
    /**
     * Filtering builds a new list of the owner's messages with dividers recomputed; otherwise the
     * live mAllMessageList itself is returned.
     */
    public List<MCircleMSGModel> filterCommentList(boolean isFilter, CircleSettingWrapperModel mCircleData) {
        List<MCircleMSGModel> listData;

        if (isFilter) {
            listData = addTimeModel(getManagerMessageList(mAllMessageList, getP_UID(mCircleData)));
        } else {
            listData = mAllMessageList;
        }

        return listData;
    }

    /**
     * With isInsertFirst the batch goes to the front in its own order, otherwise to the end.
     */
    public void updateAllMessage(List<MCircleMSGModel> model, boolean isInsertFirst) {
        if (model == null || model.size() == 0) return;
        if (mAllMessageList == null) {
            mAllMessageList = new ArrayList<>();
        }

        if (isInsertFirst) {
            mAllMessageList.addAll(0, model);
        } else {
            mAllMessageList.addAll(model);
        }
    }

    /**
     * Example for a displayable message: time 1000000 and a message at 1090000 give a divider plus
     * the message; at 1050000 only the message. The result is appended to mAllMessageList and
     * returned for display.
     */
    @Nullable
    public List<MCircleMSGModel> addComment(@NonNull MCircleMSGModel commonChatMsgDO, long time) {

        List<MCircleMSGModel> circleModelList = addTimeModel(commonChatMsgDO, time);
        if (circleModelList == null) return null;
        updateAllMessage(circleModelList, false);

        return circleModelList;
    }

    /**
     * indexOf decides the match, so it follows MCircleMSGModel's equals; a match is replaced by
     * this instance at the same position.
     */
    @Nullable
    public void updateComment(MCircleMSGModel commonChatMsgDO) {
        int position = mAllMessageList.indexOf(commonChatMsgDO);
        if (position == -1) {
            // An unknown message is appended. Its divider is measured from the newest message, and
            // an empty list gives 0, so no divider.
            long firstTime = mAllMessageList.isEmpty() ? 0L : mAllMessageList.get(mAllMessageList.size() - 1).getTimeStamp();
            updateAllMessage(addTimeModel(commonChatMsgDO, firstTime), false);
        } else {
            mAllMessageList.remove(commonChatMsgDO);
            mAllMessageList.add(position, commonChatMsgDO);
        }
    }


    /**
     * Request body for CircleApis.circleComment; sendCircleComment rewrites reply_id and content
     * before sending and returns localCircleMSGModel, marked failed, when the send fails.
     */
    public static class SendCommentModel implements Serializable {
        public String circle_id;
        public int media_type;
        public String media;
        public String duration;
        public String reply_id;//           string      回复谁的评论
        public String discussion_type;
        public String discussion_id;//           string      讨论的ID
        public String content;//           string      发言内容
        public MCircleMSGModel localCircleMSGModel;
        public String identifier;
        public int is_biglive;
    }

}
