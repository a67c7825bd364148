/*
 * A Serializable holder of a win-rate card's fields, with pageName inherited from
 * ShareTurnNewPageModel. It declares no serialVersionUID, so changing its fields changes the
 * default one.
 */
package com.sina.licaishi.lcs_share.model;

import java.io.Serializable;

/** The card of a mock trade contest win rate. */
public class LcsFadeTradeWinModel extends ShareTurnNewPageModel implements Serializable {

    private String matchTitle;
    /**
     * The percentage is text; it is neither parsed nor given a percent sign here.
     */
    private String winPercent;
    private String userName;
    private String userIcon;
    /**
     * An int that is 0 until set, unchecked here.
     */
    private int targetApp;

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public String getWinPercent() {
        return winPercent;
    }

    public void setWinPercent(String winPercent) {
        this.winPercent = winPercent;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getTargetApp() {
        return targetApp;
    }

    public void setTargetApp(int targetApp) {
        this.targetApp = targetApp;
    }
}
