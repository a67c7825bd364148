/*
 * Carries the fields of one navigation route, all kept as strings, and moves them between
 * components either as a Parcelable or through Java serialization. Parcel transfer writes the
 * fourteen fields in a fixed sequence in writeToParcel and reads them back in the same sequence in
 * the Parcel constructor, which CREATOR calls. The accessors only get and set single fields, with
 * no checks.
 */
package com.pelrezo.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MRouteModel  implements Parcelable, Serializable {

    private String type;
    private String area_code;
    private String relation_id;
    private String url;
    /**
     * Held as a string like every other flag here, so callers compare text rather than test a
     * boolean; null survives a Parcel round trip as null.
     */
    private String isTransparentNavigationBar;
    private String group_type;
    private String group_id;
    private String planner_id;
    private String channel;
    /**
     * The initializer sets "1" before any constructor body runs, but the Parcel constructor then
     * replaces it with the value it reads, so a model written with a null button_color comes back
     * with null, not "1".
     */
    private String button_color = "1";
    private String show_gift_keyboard;
    private String path;
    private String activeOrder;
    /**
     * Free-form JSON text carried as a plain string; nothing here parses or checks it.
     */
    private String customJsonString;

    //返回值为描述Parcelable内容的标志位集合。通常返回0即可，特殊情况下返回CONTENTS_FILE_DESCRIPTOR值为1。
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling;
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * the given size holding only nulls.
     */
    public static final Creator<MRouteModel> CREATOR = new Creator<MRouteModel>() {
        public MRouteModel createFromParcel(Parcel in) {
            return new MRouteModel(in);
        }

        public MRouteModel[] newArray(int size) {
            return new MRouteModel[size];
        }
    };

    //写入顺序需与Parcel构造函数的读取顺序一致
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field goes out with writeString, which accepts null, so no field needs a null
        // check before writing.
        dest.writeString(type);
        dest.writeString(area_code);
        dest.writeString(relation_id);
        dest.writeString(url);
        dest.writeString(isTransparentNavigationBar);
        dest.writeString(group_type);
        dest.writeString(group_id);
        dest.writeString(planner_id);
        dest.writeString(channel);
        dest.writeString(button_color);
        dest.writeString(show_gift_keyboard);
        dest.writeString(path);
        dest.writeString(activeOrder);
        dest.writeString(customJsonString);
    }

    /**
     * This is the only constructor declared, so new instances are made from a Parcel. A mismatch
     * with the write sequence throws nothing here, because every field is a string; values would
     * just land in neighbouring fields.
     */
    protected MRouteModel(Parcel in) {
        type = in.readString();
        area_code = in.readString();
        relation_id = in.readString();
        url = in.readString();
        isTransparentNavigationBar = in.readString();
        group_type = in.readString();
        group_id = in.readString();
        planner_id = in.readString();
        channel = in.readString();
        button_color = in.readString();
        show_gift_keyboard = in.readString();
        path = in.readString();
        activeOrder = in.readString();
        customJsonString = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsTransparentNavigationBar() {
        return isTransparentNavigationBar;
    }

    public void setIsTransparentNavigationBar(String isTransparentNavigationBar) {
        this.isTransparentNavigationBar = isTransparentNavigationBar;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getPlanner_id() {
        return planner_id;
    }

    public void setPlanner_id(String planner_id) {
        this.planner_id = planner_id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getButton_color() {
        return button_color;
    }

    public void setButton_color(String button_color) {
        this.button_color = button_color;
    }

    public String getShow_gift_keyboard() {
        return show_gift_keyboard;
    }

    public void setShow_gift_keyboard(String show_gift_keyboard) {
        this.show_gift_keyboard = show_gift_keyboard;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getActiveOrder() {
        return activeOrder;
    }

    public void setActiveOrder(String activeOrder) {
        this.activeOrder = activeOrder;
    }

    public String getCustomJsonString() {
        return customJsonString;
    }

    public void setCustomJsonString(String customJsonString) {
        this.customJsonString = customJsonString;
    }
}
