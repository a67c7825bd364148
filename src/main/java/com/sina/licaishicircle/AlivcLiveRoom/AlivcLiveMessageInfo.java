/*
 * A plain holder for one chat line of a live room, filled through setters and read through
 * getters; no method does more than store or return its field. The nested enum ties each kind of
 * line to a fixed int from 0 to 5 in declaration order, so a stored type can be compared with
 * getMsgType(). fansInfo is public and is used directly, with no accessor.
 */
package com.sina.licaishicircle.AlivcLiveRoom;

import com.sina.licaishicircle.model.FansInfo;
import com.sina.licaishilibrary.model.WbUserLevelModel;

/**
 * One line of the live room chat: who sent it (name, avatar, id, level, fans badge), what it says
 * and its kind (AlivcMsgType). identify is 1 for the circle's tutor, 2 for a manager, 0 otherwise.
 */
public class AlivcLiveMessageInfo {

    /** The kinds of chat lines; msgType is the list's view type. */
    public enum AlivcMsgType {
        ALIVC_MESSAGE_TYPE_CHAT(0),
        ALIVC_MESSAGE_TYPE_SENDGIFT(1),
        ALIVC_MESSAGE_GIFT(2),
        ALIVC_MESSAGE_SHARE(3),
        ALIVC_MESSAGE_TIPS(4),
        ALIVC_MESSAGE_ATTENTION_ROOM(5);

        /**
         * Set once by the constructor and never changed, so each constant keeps its number for the
         * life of the app.
         */
        private final int msgType;

        AlivcMsgType(int msgType) {
            this.msgType = msgType;
        }

        public int getMsgType() {
            return msgType;
        }
    }

    /**
     * Holds whatever int a caller sets; left unset it is 0, the same number as
     * ALIVC_MESSAGE_TYPE_CHAT, so an untouched message compares as a chat line.
     */
    private int type;
    private String dataContent;
    private String avatar;
    private String sendName;
    private String userId;
    private int user_active;
    private WbUserLevelModel level;
    private String cmn_id;
    /**
     * Starts at 0, so a message whose sender role is never set counts as an ordinary user.
     */
    private int identify;
    private boolean showBlue;
    /**
     * Null until a caller assigns it, so readers must handle a missing fans badge.
     */
    public FansInfo fansInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUser_active() {
        return user_active;
    }

    public void setUser_active(int user_active) {
        this.user_active = user_active;
    }

    public WbUserLevelModel getLevel() {
        return level;
    }

    public void setLevel(WbUserLevelModel level) {
        this.level = level;
    }

    public String getCmn_id() {
        return cmn_id;
    }

    public void setCmn_id(String cmn_id) {
        this.cmn_id = cmn_id;
    }

    public int getIdentify() {
        return identify;
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    public boolean isShowBlue() {
        return showBlue;
    }

    public void setShowBlue(boolean showBlue) {
        this.showBlue = showBlue;
    }
}
