/*
 * Carries the data for one share action: per-platform titles, url, bitmaps, mini-program fields,
 * flags for the share dialog and an optional list of platforms. It is Parcelable so it can travel
 * in a Bundle, as the Weibo methods of LcsShareUtil do. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order. The live poster model, dialog callback, qrCode
 * and isOnlyShowClarity are not written, so a copy rebuilt from a parcel has them at their
 * defaults.
 */
package com.sina.licaishi.lcs_share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.sina.lib.sdkproxy.share.BottomShareDialog1CallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>description：分享数据的类，调用分享方法前的数据组装，现包括数据包括如下 <br/>
 *1.url <br/>
 *2.description <br/>
 *3.title：微信 <br/>
 *4.sessionTitle：微信好友<br/>
 *5.momentTitle：微信朋友圈 <br/>
 *6.weiboTitle：微博 <br/>
 *7.clipTitle：复制 <br/> </p>
 */

public class ShareInfoModel implements Parcelable, Serializable {
    private String title;
    private String sessionTitle;
    private String momentTitle;
    private String weiboTitle;
    private String clipTitle;
    private String description;
    private String url;
    private Bitmap thumbBitmap;
    private Bitmap bigBitmap;
    /**
     * Public and may be null. writeToParcel stores null as a count of -1, so the reading side
     * restores null rather than an empty list.
     */
    public ArrayList<SharePlatformModel> sharelist;

    //小程序
    private String smallId;
    private String smallPath;

    private String message_title;
    private String lcs_name;
    private String lcs_id;

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing ShareInfoModel; the
     * Parcel constructor creates instances through this. It is not Parcelable itself and is
     * parcelled as its two strings.
     */
    public class SharePlatformModel {
        private String name;
        private String platform;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }

    private byte[] thumbData;

    public ShareInfoModel() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
     * value. Booleans come back from ints, with non-zero meaning true. A count of -1 leaves
     * sharelist null, 0 gives an empty list, and 2 reads name, platform, name, platform.
     */
    protected ShareInfoModel(Parcel in) {
        title = in.readString();
        sessionTitle = in.readString();
        momentTitle = in.readString();
        weiboTitle = in.readString();
        clipTitle = in.readString();
        description = in.readString();
        url = in.readString();
        // Bitmaps are read with the Bitmap class loader and come back null when null was written.
        thumbBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        bigBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        smallId = in.readString();
        smallPath = in.readString();
        message_title = in.readString();
        lcs_name = in.readString();
        lcs_id = in.readString();
        // createByteArray returns null when a null array was written.
        thumbData = in.createByteArray();
        lcs_defeni = in.readInt();
        isShowShareWeiBo = in.readInt() != 0;
        isShowPoster = in.readInt() != 0;
        int shareCount = in.readInt();
        if (shareCount >= 0) {
            sharelist = new ArrayList<>(shareCount);
            for (int i = 0; i < shareCount; i++) {
                SharePlatformModel platformModel = new SharePlatformModel();
                platformModel.setName(in.readString());
                platformModel.setPlatform(in.readString());
                sharelist.add(platformModel);
            }
        }
    }

    /**
     * Returns a new empty list when sharelist is null without storing it, so items added to that
     * list do not reach the model.
     */
    public ArrayList<SharePlatformModel> getSharelistSharelist() {
        if (null == sharelist) {
            return new ArrayList<>();
        }
        return sharelist;
    }

    public void setSharelist(ArrayList<SharePlatformModel> sharelist) {
        this.sharelist = sharelist;
    }

    public String getClipTitle() {
        return clipTitle;
    }

    public void setClipTitle(String clipTitle) {
        this.clipTitle = clipTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }

    public String getSmallId() {
        return smallId;
    }

    public void setSmallId(String smallId) {
        this.smallId = smallId;
    }

    public Bitmap getBigBitmap() {
        return bigBitmap;
    }

    public void setBigBitmap(Bitmap bigBitmap) {
        this.bigBitmap = bigBitmap;
    }

    public String getSmallPath() {
        return smallPath;
    }

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    public void setSessionTitle(String sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    public String getMomentTitle() {
        return momentTitle;
    }

    public void setMomentTitle(String momentTitle) {
        this.momentTitle = momentTitle;
    }

    public String getWeiboTitle() {
        return weiboTitle;
    }

    public void setWeiboTitle(String weiboTitle) {
        this.weiboTitle = weiboTitle;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }
    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getLcs_name() {
        return lcs_name;
    }

    public void setLcs_name(String lcs_name) {
        this.lcs_name = lcs_name;
    }

    public String getLcs_id() {
        return lcs_id;
    }

    public void setLcs_id(String lcs_id) {
        this.lcs_id = lcs_id;
    }
    public int getLcs_defeni() {
        return lcs_defeni;
    }

    public void setLcs_defeni(int lcs_defeni) {
        this.lcs_defeni = lcs_defeni;
    }

    /**
     * This field is declared after its accessors but is still parcelled right after thumbData.
     */
    private int lcs_defeni;

    private boolean isOnlyShowClarity = false;

    /**
     * Returns the same flag as isOnlyShowClarity, boxed as a Boolean.
     */
    public Boolean getOnlyShowClarity() {
        return isOnlyShowClarity;
    }

    public void setOnlyShowClarity(boolean onlyShowClarity) {
        isOnlyShowClarity = onlyShowClarity;
    }

    public boolean isOnlyShowClarity() {
        return isOnlyShowClarity;
    }

    /**
     * Defaults to false and is parcelled after isShowShareWeiBo.
     */
    private boolean isShowPoster = false;

    public boolean isShowPoster() {
        return isShowPoster;
    }

    public void setShowPoster(boolean showPoster) {
        isShowPoster = showPoster;
    }

    /**
     * Static nested holder for live-poster data. It has no link to the outer model and is not
     * written to the parcel.
     */
    public static class LivePosterShareInfoModel {
        private String title;
        private String Date;
        private List<String> mainPointList;
        private String anchorTitle;
        private String anchorIntroduction;
        private String anchorImgUrl;
        private Bitmap qrCode;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }

        public List<String> getMainPointList() {
            return mainPointList;
        }

        public void setMainPointList(List<String> mainPointList) {
            this.mainPointList = mainPointList;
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

        public String getAnchorImgUrl() {
            return anchorImgUrl;
        }

        public void setAnchorImgUrl(String anchorImgUrl) {
            this.anchorImgUrl = anchorImgUrl;
        }
    }

    private LivePosterShareInfoModel livePosterShareInfoModel;

    public LivePosterShareInfoModel getLivePosterShareInfoModel() {
        return livePosterShareInfoModel;
    }

    public void setLivePosterShareInfoModel(LivePosterShareInfoModel livePosterShareInfoModel) {
        this.livePosterShareInfoModel = livePosterShareInfoModel;
    }

    private BottomShareDialog1CallBack bottomShareDialog1CallBack;

    public BottomShareDialog1CallBack getBottomShareDialog1CallBack() {
        return bottomShareDialog1CallBack;
    }

    public void setBottomShareDialog1CallBack(BottomShareDialog1CallBack bottomShareDialog1CallBack) {
        this.bottomShareDialog1CallBack = bottomShareDialog1CallBack;
    }

    private Bitmap qrCode;

    public Bitmap getQrCode() {
        return qrCode;
    }

    public void setQrCode(Bitmap qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * Defaults to true, unlike the other flags; the Parcel constructor restores it from an int.
     */
    private boolean isShowShareWeiBo = true;

    public boolean isShowShareWeiBo() {
        return isShowShareWeiBo;
    }

    public void setShowShareWeiBo(boolean showShareWeiBo) {
        isShowShareWeiBo = showShareWeiBo;
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(sessionTitle);
        dest.writeString(momentTitle);
        dest.writeString(weiboTitle);
        dest.writeString(clipTitle);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeParcelable(thumbBitmap, flags);
        dest.writeParcelable(bigBitmap, flags);
        dest.writeString(smallId);
        dest.writeString(smallPath);
        dest.writeString(message_title);
        dest.writeString(lcs_name);
        dest.writeString(lcs_id);
        dest.writeByteArray(thumbData);
        dest.writeInt(lcs_defeni);
        dest.writeInt(isShowShareWeiBo ? 1 : 0);
        dest.writeInt(isShowPoster ? 1 : 0);
        // -1 marks a null list. Otherwise the size is followed by a name and a platform for each
        // entry, so a list of two writes 2 and then four strings.
        if (sharelist == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(sharelist.size());
            for (SharePlatformModel platformModel : sharelist) {
                dest.writeString(platformModel.getName());
                dest.writeString(platformModel.getPlatform());
            }
        }
    }

    /**
     * Required by Parcelable; Bundle and Intent use it to rebuild the model through the Parcel
     * constructor.
     */
    public static final Creator<ShareInfoModel> CREATOR = new Creator<ShareInfoModel>() {
        @Override
        public ShareInfoModel createFromParcel(Parcel in) {
            return new ShareInfoModel(in);
        }

        @Override
        public ShareInfoModel[] newArray(int size) {
            return new ShareInfoModel[size];
        }
    };
}
