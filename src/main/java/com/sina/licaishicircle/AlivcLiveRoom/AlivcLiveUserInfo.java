package com.sina.licaishicircle.AlivcLiveRoom;

import java.io.Serializable;

/**
 * A person shown in the live room: the anchor (name, avatar, summary, id, the live's title and
 * its popularity) or a viewer of the ranking (avatar only).
 */
public class AlivcLiveUserInfo implements Serializable {

    private String avatar;
    private String nickName;
    private String summary;
    private String userId;
    private String title;
    private String roomId;
    /** Popularity count text. */
    private String popular_num;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPopular_num() {
        return popular_num;
    }

    public void setPopular_num(String popular_num) {
        this.popular_num = popular_num;
    }
}
