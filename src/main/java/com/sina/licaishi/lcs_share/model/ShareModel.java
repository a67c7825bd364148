/*
 * Serializable share request carrying title, summary, url, app ids and a bitmask of which share
 * targets to show. One constructor fills the text fields; another builds an image-only share.
 * ShareActivity moves the Bitmap and RefreshListener into its own static fields and nulls them
 * before the model goes into an Intent.
 */
package com.sina.licaishi.lcs_share.model;

import android.graphics.Bitmap;

import com.sina.licaishilibrary.protocol.RefreshListener;

import java.io.Serializable;

public class ShareModel implements Serializable {

    public int mAppIconResId = 0; // 应用LOGO
    public String mWeibo_app_id;
    public String mWechat_app_id;
    public String mShare_weibo_description;
    public String mShareAdditionInfo;//分享额外参数

    //分享框正常显示false,分享框隐藏true
    public boolean hasHideViewAboveDialog = false;//当true的时候shareType才能起作用
    /**
     * -1 means no fixed type, in which case ShareActivity calls the share overload that takes no
     * type.
     */
    public int shareType = -1;//分享类型
    public String smallPath, smallId;
    public byte[] smallImg;
    public int SHARE_SMALL_TYPE = 0;

    public String mShare_url;
    public String mShare_title;
    public String mShare_summary;
    public int mShare_position;
    public RefreshListener mRefreshListener;
    public Bitmap mShareBitmap;
    public String pageName;
    public String trackAction;
    public int small_from;
    public String small_title;

    public ShareModel(String title, String summary, String url) {
        this.mShare_url = url;
        this.mShare_title = title;
        this.mShare_summary = summary;
    }

    public ShareModel(Bitmap bitmap) {
        super();
        // Text fields become empty strings rather than null. The position limits the panel to the
        // three social targets, mask 1|2|4 = 7, with no copy or refresh entry.
        mShare_title = mShare_summary = mShare_url = "";
        mShareBitmap = bitmap;
        mShare_position = SharePosition.SHARE_POSITION_SHARE_ONLY;
    }

    public ShareModel() {
    }

    //分享窗口位置
    public interface SharePosition {
        /**
         * (1 << 5) - 1 = 31, with all five flags below set.
         */
        int SHARE_POSITION_BASE = (0b00000001 << 5) - 1;

        int SHARE_POSITION_WECHAT = 0b00000001;
        int SHARE_POSITION_WECHAT_FRIENDS = 0b00000001 << 1;
        int SHARE_POSITION_WEIBO = 0b00000001 << 2;
        int SHARE_POSITION_SHARE_ONLY = SHARE_POSITION_WECHAT | SHARE_POSITION_WECHAT_FRIENDS
                | SHARE_POSITION_WEIBO;

        int SHARE_POSITION_COPY = 0b00000001 << 3;

        /**
         * Highest of the five flags, bit 4, value 16.
         */
        int SHARE_POSITION_REFRESH = 0b00000001 << 4;

    }
}
