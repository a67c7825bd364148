/*
 * Carries the routing parameters for one navigation target, all stored as strings, so the target
 * can be passed between Android components as a Parcelable or written out through Java
 * serialization. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, because a Parcel is read back by position rather than by name. The no-arg constructor
 * plus setters is the other way to build one. After it, every field is null except button_color,
 * which starts at COLOR_BLACK.
 */
package com.sina.licaishilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TalkTopRouteModel implements Parcelable, Serializable {

    private String type;
    private String relation_id;
    private String url;
    /**
     * Kept as a String like every other field; nothing in this class parses it into a boolean.
     */
    private String isTransparentNavigationBar;
    private String group_type;
    private String group_id;
    private String area_code;
    private String planner_id;
    private String channel;

    /**
     * Default for button_color; the class never compares against it or gives other values.
     */
    public static final String COLOR_BLACK = "1";

    /**
     * This default applies only through the no-arg constructor; the Parcel constructor overwrites
     * it with whatever was written, including null.
     */
    private String button_color = COLOR_BLACK;

    private String show_gift_keyboard;

    private String path;

    private String relation_type;

    private String activeOrder;

    private String order_id;

    public TalkTopRouteModel() {

    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getRelation_type() {
        return relation_type;
    }

    public void setRelation_type(String relation_type) {
        this.relation_type = relation_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_type() {
        return group_type;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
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


    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not the declaration
     * order: order_id comes before activeOrder here and there. Adding a field to only one of the
     * two methods shifts every later value into the wrong field.
     */
    protected TalkTopRouteModel(Parcel in) {
        type = in.readString();
        relation_id = in.readString();
        url = in.readString();
        isTransparentNavigationBar = in.readString();
        group_type = in.readString();
        group_id = in.readString();
        area_code = in.readString();
        planner_id = in.readString();
        channel = in.readString();
        button_color = in.readString();
        show_gift_keyboard = in.readString();
        path = in.readString();
        relation_type = in.readString();
        order_id = in.readString();
        activeOrder = in.readString();
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(relation_id);
        dest.writeString(url);
        dest.writeString(isTransparentNavigationBar);
        dest.writeString(group_type);
        dest.writeString(group_id);
        dest.writeString(area_code);
        dest.writeString(planner_id);
        dest.writeString(channel);
        dest.writeString(button_color);
        dest.writeString(show_gift_keyboard);
        dest.writeString(path);
        dest.writeString(relation_type);
        dest.writeString(order_id);
        dest.writeString(activeOrder);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TalkTopRouteModel> CREATOR = new Parcelable.Creator<TalkTopRouteModel>() {
        @Override
        public TalkTopRouteModel createFromParcel(Parcel in) {
            return new TalkTopRouteModel(in);
        }

        @Override
        public TalkTopRouteModel[] newArray(int size) {
            return new TalkTopRouteModel[size];
        }
    };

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
}
