/*
 * Serializable holder for a stock-contest poster share that adds user, planner, team, date and
 * source fields to ShareModel. Both constructors go through the no-argument ShareModel
 * constructor, so inherited title, summary and url start null and mShare_position starts 0.
 */
package com.sina.licaishi.lcs_share.model;

import java.io.Serializable;

/**
 * 股票大赛海报分享model
 */
public class StockContestModel extends ShareModel implements Serializable {
    public String userId;
    public String userName;
    public String userImg;
    public String planerId;
    public String planerImg;
    public String teamName;
    public String date;
    public String from;

    public int pageTyge;

    /**
     * Only this constructor sets pageTyge.
     */
    public StockContestModel(int pageTyge, String userId, String userName, String userImg,
                             String date, String from) {
        this.pageTyge = pageTyge;
        this.userId = userId;
        this.userName = userName;
        this.userImg = userImg;
        planerId = planerId;
        planerImg = planerImg;
        this.date = date;
        teamName = teamName;
        this.from = from;
    }

    /**
     * Sets every planner and team field from its arguments but leaves pageTyge at 0.
     */
    public StockContestModel(String userId, String userName, String userImg, String planerId,
                             String planerImg, String teamName, String date, String from) {
        this.userId = userId;
        this.userName = userName;
        this.userImg = userImg;
        this.planerId = planerId;
        this.planerImg = planerImg;
        this.teamName = teamName;
        this.date = date;
        this.from = from;
    }

}
