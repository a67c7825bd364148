/*
 * A Serializable holder of the fields a medal card shows, filled by setters and read by getters.
 * It inherits pageName from ShareTurnNewPageModel. No serialVersionUID is declared, so the default
 * one is computed from the class's shape and changes whenever a field is added or removed.
 */
package com.sina.licaishi.lcs_share.model;

import java.io.Serializable;

/** The card of a mock trade contest medal: the rank won and when. */
public class LcsFadeTradeMedalModel extends ShareTurnNewPageModel implements Serializable {

    private String matchTitle;
    /**
     * rankType and rankNumber are plain ints, and no range is checked here. Both are 0 until set.
     */
    private int rankType;
    private int rankNumber;
    /**
     * Kept as text; no date is parsed here.
     */
    private String rankTime;
    private String userName;
    private String userIconUrl;
    private int targetApp;

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public int getRankNumber() {
        return rankNumber;
    }

    public void setRankNumber(int rankNumber) {
        this.rankNumber = rankNumber;
    }

    public String getRankTime() {
        return rankTime;
    }

    public void setRankTime(String rankTime) {
        this.rankTime = rankTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public int getTargetApp() {
        return targetApp;
    }

    public void setTargetApp(int targetApp) {
        this.targetApp = targetApp;
    }
}
