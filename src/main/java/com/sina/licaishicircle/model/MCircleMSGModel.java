/*
 * Models one message in a circle chat list and turns its raw msg_type string and its sender into a
 * list row type. getMsg_type_enum calls isSelfMsg, which compares the sender uid with the current
 * user's uid from CircleDetailItemManager. Each of these results is cached in a field with a
 * marker value, so it is worked out only once per object. getTimeStamp derives and caches a time
 * from c_time or, when c_time is null, from identifier. Equality and hashing rest on identifier
 * alone, and updateIdentify copies between identifier and identify so that either key can fill the
 * other.
 */
package com.sina.licaishicircle.model;

import android.content.Context;
import android.text.TextUtils;

import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailItemManager;
import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.model.WbUserLevelModel;
import com.pelrezo.framework.finalteam.model.PhotoInfo;
import com.pelrezo.framework.util.DateUtils2;

import java.io.Serializable;

/**
 * 圈子首页消息体数据，区分消息类型，左右等
 */
public class MCircleMSGModel extends MTalkModel implements Serializable {

    //圈子信息类型，区分向左显示，向右显示等
    private int msg_type_enum = -1000;


    /**
     * Sole key for equals and hashCode, and the source getTimeStamp falls back to when c_time is
     * null.
     */
    public String identifier; //key值
    public String identify; //同key值
    public MCircleMSGModel reply_info;//回复信息，母消息
    public FansInfo fans_info;//粉丝讨论组内信息
    /**
     * Cached result of getTimeStamp, where 0 means not yet derived, so a message whose time works
     * out to 0 is parsed again on every call.
     */
    private long timestamp;//消息时间戳
    private int user_active;
    private boolean showscaleView = false;//是否显示伸缩的时间
    public boolean isVoicePlayed;
    /**
     * PHOTO_INFO: show the big image
     * this is not a model data
     */
    public PhotoInfo photoInfo;
    public String localMediaUrl;// OriginalOfLocalImgPath
    /**
     * uploading state, see UploadingState
     */

    public int uploadingState;

    /** The sender's company, shown under the name in the big views. */
    private String company;
    /** The pictures of an image message. */
    private java.util.ArrayList<com.sina.licaishilibrary.model.MediaModel> media_list;
    private com.sina.licaishilibrary.model.MCourseModel discussion_course;
    private com.sina.licaishilibrary.model.MDynamicModel discussion_dynamic;
    /** "1" when the sender is a VIP of the circle, "0" when not. */
    public String is_vip_user;
    /** The sender's service level, read by CircleVipIconUtil. */
    public int user_service;
    /** The follower tag beside the sender's name. */
    public com.sina.licaishilibrary.model.MTalkModel.UserFollow userFollow;

    public String getCompany() {
        return company;
    }

    public java.util.ArrayList<com.sina.licaishilibrary.model.MediaModel> getMedia_list() {
        return media_list;
    }

    public void setMedia_list(java.util.ArrayList<com.sina.licaishilibrary.model.MediaModel> media_list) {
        this.media_list = media_list;
    }

    public com.sina.licaishilibrary.model.MCourseModel getDiscussion_course() {
        return discussion_course;
    }

    public com.sina.licaishilibrary.model.MDynamicModel getDiscussion_dynamic() {
        return discussion_dynamic;
    }


    public void setHideShare(boolean hideShare) {
        this.hideShare = hideShare;
    }

    private boolean hideShare;

    public boolean isHideShare() {
        return hideShare;
    }

    public boolean isShowscaleView() {
        return showscaleView;
    }

    public void setShowscaleView(boolean showscaleView) {
        this.showscaleView = showscaleView;
    }

    public int getUser_active() {
        return user_active;
    }

    public void setUser_active(int user_active) {
        this.user_active = user_active;
    }

    /**
     * 消息列表type
     */
    public interface CircleMSGType {
        int CIRCLE_MSG_LIST_TYPE_NONE = -1;   //非列表type
        int CIRCLE_MSG_LIST_TYPE_TEXT_LEFT = 0;
        int CIRCLE_MSG_LIST_TYPE_TEXT_RIGHT = 1;
        int CIRCLE_MSG_LIST_TYPE_IMAGE_LEFT = 2;
        int CIRCLE_MSG_LIST_TYPE_IMAGE_RIGHT = 3;
        int CIRCLE_MSG_LIST_TYPE_VOICE_LEFT = 4;
        int CIRCLE_MSG_LIST_TYPE_VOICE_RIGHT = 5;
        int CIRCLE_MSG_LIST_TYPE_PLAN_LEFT = 6;
        int CIRCLE_MSG_LIST_TYPE_PLAN_RIGHT = 7;
        int CIRCLE_MSG_LIST_TYPE_VIEW_PKG_ASK_LEFT = 8;
        int CIRCLE_MSG_LIST_TYPE_VIEW_PKG_ASK_RIGHT = 9;

        int CIRCLE_MSG_LIST_TYPE_TIME = 10;                 //时间消息列表type
        int CIRCLE_MSG_LIST_TYPE_GIFT_LEFT = 12;
        int CIRCLE_MSG_LIST_TYPE_GIFT_RIGHT = 13;

        int CIRCLE_MSG_LIST_TYPE_COURSE_LEFT = 14;            //课程
        int CIRCLE_MSG_LIST_TYPE_SILK_LEFT = 15;
        int CIRCLE_MSG_LIST_TYPE_SILK_DETAIL_LEFT = 16;
        int CIRCLE_MSG_LIST_TYPE_DYNAMIC_LEFT = 17;
        int CIRCLE_MSG_LIST_TYPE_AFTER_QUICK_QUESTION_NOTIFY = 18;  // 快速提问引导节点
        int CIRCLE_MSG_LIST_TYPE_TIPS = 19;                         // 引导
        int CIRCLE_MSG_LIST_TYPE_START_LIVE = 20;                         // 开始直播
        int CIRCLE_MSG_LIST_TYPE_END_LIVE = 21;                         // 直播结束


    }

    public int isSelfMsgInt = -1;   //是否是自己 1 是 0 不是 -1 未计算

    public static interface UploadingState {
        int UPLOADING_STATE_START = 1;
        int UPLOADING_STATE_END = 2;
        int UPLOADING_STATE_FAILED = 3;
    }


    public WbUserLevelModel level;//等级


    public String loading;


    /**
     * Returns the cached row type and computes it only on the first call, so later calls ignore
     * the context, and a change to msg_type or to the current user after that call is not picked
     * up.
     */
    public int getMsg_type_enum(Context context) {

        // -1000 marks the value as not yet computed and lies outside every CircleMSGType value, so
        // a computed -1 is cached like any other result.
        if (msg_type_enum == -1000) {//只获取一次
            msg_type_enum = getMsg_type_enum_p(context);
        }


        return msg_type_enum;


    }

    /**
     * 区分向左显示，向右显示，时间格式
     *
     * @return
     */
    private int getMsg_type_enum_p(Context context) {
        //获取消息类型

        if (TextUtils.isEmpty(msg_type)) {
            // An empty or null msg_type gives -1, the same value as CIRCLE_MSG_LIST_TYPE_NONE, and
            // the sender check is skipped.
            return -1;
        }
        // Runs for every non-empty type before the switch, so the self check and its cache are
        // filled even for types such as TIME that ignore the result.
        boolean isSelfMsg = isSelfMsg(context);

        // Example: msg_type "LCSG:IM:IMG" sent by the current user gives IMAGE_RIGHT (3), and from
        // anyone else IMAGE_LEFT (2). COURSE, SILK, SILK_DETAIL, DYNAMIC, TIPS, the shortcut
        // notice and the live start and end markers each map to one fixed value whoever sent them.
        switch (msg_type) {
            case "LCSG:IM:TXT":
                return isSelfMsg ? CircleMSGType.CIRCLE_MSG_LIST_TYPE_TEXT_RIGHT : CircleMSGType.CIRCLE_MSG_LIST_TYPE_TEXT_LEFT;

            case "LCSG:IM:IMG":
                return isSelfMsg ? CircleMSGType.CIRCLE_MSG_LIST_TYPE_IMAGE_RIGHT : CircleMSGType.CIRCLE_MSG_LIST_TYPE_IMAGE_LEFT;


            case "LCSG:IM:VOICE":
                return isSelfMsg ? CircleMSGType.CIRCLE_MSG_LIST_TYPE_VOICE_RIGHT : CircleMSGType.CIRCLE_MSG_LIST_TYPE_VOICE_LEFT;


            case "LCSG:IM:PLAN":
                return isSelfMsg ? CircleMSGType.CIRCLE_MSG_LIST_TYPE_PLAN_RIGHT : CircleMSGType.CIRCLE_MSG_LIST_TYPE_PLAN_LEFT;


            case "LCSG:IM:VIEW":
            case "LCSG:IM:PKG"://观点和套餐复用
            case "LCSG:IM:ASK":
                // VIEW, PKG and ASK share one pair of row types: 9 when sent by the current user
                // and 8 otherwise.
                return isSelfMsg ? CircleMSGType.CIRCLE_MSG_LIST_TYPE_VIEW_PKG_ASK_RIGHT : CircleMSGType.CIRCLE_MSG_LIST_TYPE_VIEW_PKG_ASK_LEFT;


            case "LCSG:IM:TIME":
                return CircleMSGType.CIRCLE_MSG_LIST_TYPE_TIME;


            case "LCSG:IM:REWARD":
                return isSelfMsg ? CircleMSGType.CIRCLE_MSG_LIST_TYPE_GIFT_RIGHT : CircleMSGType.CIRCLE_MSG_LIST_TYPE_GIFT_LEFT;


            case "LCSG:IM:COURSE":
                return CircleMSGType.CIRCLE_MSG_LIST_TYPE_COURSE_LEFT;


            case "LCSG:IM:SILK":
                return CircleMSGType.CIRCLE_MSG_LIST_TYPE_SILK_LEFT;


            case "LCSG:IM:SILK_DETAIL":
                return CircleMSGType.CIRCLE_MSG_LIST_TYPE_SILK_DETAIL_LEFT;


            case "LCSG:IM:DYNAMIC":
                return CircleMSGType.CIRCLE_MSG_LIST_TYPE_DYNAMIC_LEFT;


            case "RC:ShortcutNotifyTxtMsg":
                return CircleMSGType.CIRCLE_MSG_LIST_TYPE_AFTER_QUICK_QUESTION_NOTIFY;


            case "LCSG:IM:TIPS":
                return CircleMSGType.CIRCLE_MSG_LIST_TYPE_TIPS;

            // 开始直播
            case "LCSG:IM:LIVE_START":
                return CircleMSGType.CIRCLE_MSG_LIST_TYPE_START_LIVE;


            // 直播结束
            case "LCSG:IM:LIVE_END":
                return CircleMSGType.CIRCLE_MSG_LIST_TYPE_END_LIVE;


            case "LCSG:IM:TOPIC":
            case "LCSG:IM:VIDEO":
            case "LCSG:IM:PLANNER":
                // TOPIC, VIDEO and PLANNER get the same row type as COURSE (14), whoever sent
                // them.
                return CircleMSGType.CIRCLE_MSG_LIST_TYPE_COURSE_LEFT;

            default:
                //该消息体不显示
                return CircleMSGType.CIRCLE_MSG_LIST_TYPE_NONE;


        }

    }


    /**
     * 是否是自己发的消息
     *
     * @param context
     * @return
     */
    public boolean isSelfMsg(Context context) {


        // Stores the comparison as 1 or 0 in isSelfMsgInt. Because that field is public, a caller
        // can set it to 1 or 0 beforehand, and then the comparison never runs.
        if (isSelfMsgInt == -1) {
            isSelfMsgInt = isSelfMsg_p(context) ? 1 : 0;
        }
        return isSelfMsgInt == 1;

    }

    private boolean isSelfMsg_p(Context context) {

        String uid = this.getUid();
        // The current user's uid comes from the CircleDetailItemManager singleton, not from this
        // message.
        String selfUid = CircleDetailItemManager.getInstance().getUid(context);


        // If either uid is empty the message counts as someone else's, so it gets the left-side
        // row types.
        if (TextUtils.isEmpty(this.getUid()) || TextUtils.isEmpty(selfUid)) {
            return false;
        }


        return uid.equals(selfUid);
    }

    /**
     * 专业投顾
     *
     * @param s_uid
     * @return
     */
    public boolean isManager(String s_uid) {

        String u_type = this.getU_type();
        String uid = this.getUid();

        if (TextUtils.isEmpty(u_type) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(s_uid)) {
            return false;
        }


        // Example: u_type "2", uid "100" and s_uid "100" give true. With s_uid "101" the result is
        // false, because the sender is a planner type but not the given one.
        return u_type.equals("2") && uid.equals(s_uid);
    }

    public boolean isPlanner() {
        String uType = this.getU_type();

        if (TextUtils.isEmpty(uType)) {
            return false;
        }

        // The same u_type "2" check as isManager, without matching the uid.
        return uType.equals("2");
    }

    /**
     * 获取消息的时间戳，如果有c_time则由c_time换算，否则取identifier
     *
     * @return
     */
    public long getTimeStamp() {
        //时间戳只获取一次
        if (timestamp != 0) {
            return timestamp;
        }
        // c_time takes precedence whenever it is non-null, even if it is empty or cannot be
        // parsed, and identifier is then never tried.
        if (this.getC_time() != null) {

            // Stores the parsed value divided by 1000 using integer division, so for example 1500
            // becomes 1 and any value under 1000 becomes 0.
            this.timestamp = DateUtils2.parseToMillis(this.getC_time()) / 1000;
            // When that gives 0 the method returns 0 and the cache stays unset.
            if (timestamp == 0) {
                return 0;
            }

            return this.timestamp;
        } else if (!TextUtils.isEmpty(identifier)) {

            try {
                // identifier is used unchanged, with no division, so "12345" gives 12345.
                this.timestamp = Long.parseLong(identifier);
                return timestamp;
            } catch (NumberFormatException e) {
                // A non-numeric identifier is logged, and the method goes on to return 0 without
                // caching.
                e.printStackTrace();
            }
        }

        return 0;

    }

    @Override
    public boolean equals(Object object) {

        if (object == null) {
            return false;
        } else if (object instanceof MCircleMSGModel) {
            // Two messages are equal only when both identifiers are non-empty and match. A message
            // with an empty identifier equals nothing, not even itself, so collection lookups by
            // equality cannot find it.
            if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(((MCircleMSGModel) object).identifier)) {
                return false;
            }

            return identifier.equals(((MCircleMSGModel) object).identifier);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes identifier alone, matching equals, and a null identifier gives 0.
        return identifier == null ? 0 : identifier.hashCode();
    }

    /**
     * 同步identify & identifier
     */
    public void updateIdentify() {
        // Fills whichever key is empty from the other. When both are set they are left as they are
        // even if they differ, and when identifier is empty it takes identify even if that is
        // empty too.
        if (TextUtils.isEmpty(identifier)) {
            identifier = identify;
        } else if (TextUtils.isEmpty(identify)) {
            identify = identifier;
        }
    }


}
