/*
 * Serializable holder for a live-room share that adds getter/setter pairs with no logic to the
 * inherited new-page share fields. Values come back exactly as set, including null.
 */
package com.sina.licaishi.lcs_share.model;

import java.io.Serializable;
import java.util.List;

public class LcsLiveRoomModel extends ShareTurnNewPageModel implements Serializable {

    private String lcsId;
    private String matchTime;
    /**
     * Stays 0 unless set; this class gives no meaning to particular values.
     */
    private int targetApp = 0;
    private String lcsName;
    private String lcsIconUrl;
    private String userName;
    private String userIconUrl;
    /**
     * Stays false until setOpen is called; it is read through isOpen in boolean bean style.
     */
    private boolean isOpen = false;
    private String userId;
    private String new_summary;
    /**
     * The list reference is stored and returned as is, so later changes the caller makes to it
     * show through getTags.
     */
    private List<String> tags;

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * The accessor keeps the underscore, so the bean property name is new_summary.
     */
    public void setNew_summary(String new_summary) {
        this.new_summary = new_summary;
    }

    public String getNew_summary() {
        return new_summary;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getLcsId() {
        return lcsId;
    }

    public void setLcsId(String lcsId) {
        this.lcsId = lcsId;
    }

    /**
     * The accessor names differ from the field, so the bean property derived from them is
     * matcgTime, not matchTime.
     */
    public String getMatcgTime() {
        return matchTime;
    }

    public void setMatcgTime(String matcgTime) {
        this.matchTime = matcgTime;
    }

    public int getTargetApp() {
        return targetApp;
    }

    /**
     * Stored without checks; any int is accepted.
     */
    public void setTargetApp(int targetApp) {
        this.targetApp = targetApp;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getLcsIconUrl() {
        return lcsIconUrl;
    }

    public void setLcsIconUrl(String lcsIconUrl) {
        this.lcsIconUrl = lcsIconUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLcsName() {
        return lcsName;
    }

    public void setLcsName(String lcsName) {
        this.lcsName = lcsName;
    }
}
