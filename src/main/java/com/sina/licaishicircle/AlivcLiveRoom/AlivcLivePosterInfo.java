/*
 * Serializable value holder for a stock-recommendation poster card: title, date, anchor avatar
 * URL, anchor name and introduction, a QR code image and a list of key points. Each field has a
 * plain getter and setter with no checks.
 */
package com.sina.licaishicircle.AlivcLiveRoom;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class AlivcLivePosterInfo implements Serializable {
    private String title;              //荐股卡-标题 今日策略分享
    private String Date;               //荐股卡-日期
    private String anchorImgUrl;      //荐股卡-头像
    private String anchorTitle;        //荐股卡-主播名字
    private String anchorIntroduction; //荐股卡-主播自我介绍 专业投资小助手，为您带来更专业资讯
    /**
     * The QR code is kept as an in-memory bitmap, while the avatar is kept as a URL string.
     */
    private Bitmap qrCode;             //荐股卡-二维码
    private List<String> mainPointList;//荐股卡-直播间要点


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return Date;
    }

    /**
     * The field is named Date with a capital letter, so this assignment needs no this prefix.
     */
    public void setDate(String date) {
        Date = date;
    }

    public List<String> getMainPointList() {
        return mainPointList;
    }

    /**
     * The list is stored and returned by reference, so the caller and this object share the same
     * instance.
     */
    public void setMainPointList(List<String> mainPointList) {
        this.mainPointList = mainPointList;
    }

    public String getAnchorImgUrl() {
        return anchorImgUrl;
    }

    public void setAnchorImgUrl(String anchorImgUrl) {
        this.anchorImgUrl = anchorImgUrl;
    }

    public String getAnchorTitle() {
        return anchorTitle;
    }

    public void setAnchorTitle(String anchorTitle) {
        this.anchorTitle = anchorTitle;
    }

    public String getAnchorIntroduction() {
        return anchorIntroduction;
    }

    public void setAnchorIntroduction(String anchorIntroduction) {
        this.anchorIntroduction = anchorIntroduction;
    }

    public Bitmap getQrCode() {
        return qrCode;
    }

    public void setQrCode(Bitmap qrCode) {
        this.qrCode = qrCode;
    }


}
