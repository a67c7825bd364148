/*
 * Holds one course record as plain string fields with getters and setters. It can be passed
 * between Android components as a Parcelable or through Java serialization. writeToParcel and the
 * Parcel constructor must stay in step: both handle the same eight strings in the same order, and
 * CREATOR calls that constructor to rebuild an instance. Price, free_show and chapter count are
 * kept as text, so callers parse them themselves.
 */
package com.sina.licaishi_discover.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CourseModel implements Parcelable, Serializable {

    private String id;
    private String p_uid;
    private String title;
    private String image;
    private String subscription_price;
    private String free_show;
    private String chapter_total;
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSubscription_price() {
        return subscription_price;
    }

    public void setSubscription_price(String subscription_price) {
        this.subscription_price = subscription_price;
    }

    public String getFree_show() {
        return free_show;
    }

    public void setFree_show(String free_show) {
        this.free_show = free_show;
    }

    public String getChapter_total() {
        return chapter_total;
    }

    public void setChapter_total(String chapter_total) {
        this.chapter_total = chapter_total;
    }

    /**
     * Every field stays null until its setter runs, so each getter returns null on a fresh
     * instance.
     */
    public CourseModel() {
    }

    /**
     * Android looks up this static field by name to unparcel the class; newArray supplies typed
     * arrays for parcelled lists.
     */
    public static final Creator<CourseModel> CREATOR = new Creator<CourseModel>() {
        @Override
        public CourseModel createFromParcel(Parcel source) {
            return new CourseModel(source);
        }

        @Override
        public CourseModel[] newArray(int size) {
            return new CourseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and the matching readString returns null, so unset fields
        // survive the round trip.
        dest.writeString(this.id);
        dest.writeString(this.p_uid);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.subscription_price);
        dest.writeString(this.free_show);
        dest.writeString(this.chapter_total);
        dest.writeString(this.tag);
    }

    /**
     * Reads in write order; reordering or inserting a field without the same change in
     * writeToParcel shifts every later value into the wrong field.
     */
    protected CourseModel(Parcel in) {
        this.id = in.readString();
        this.p_uid = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.subscription_price = in.readString();
        this.free_show = in.readString();
        this.chapter_total = in.readString();
        this.tag = in.readString();
    }

}
