/*
 * Carries a banner or entrance item that moves between screens either by Java serialization or as
 * an Android Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them: the Strings first, then the route as a nested Parcelable, then two Strings and two
 * ints. CREATOR is how the platform reaches that constructor. staff_uid, course_id and sequence
 * have setters but no getters and are not written to the Parcel, so a copy made through a Parcel
 * has them null and 0. Java serialization covers all non-transient fields, so it keeps them.
 */
package com.sina.licaishilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One banner or entrance item of the server's index data: what it shows (title, image, summary,
 * video) and where a tap leads. The routing fields stand both in route and at the top level;
 * BannerClickListener prefers the route's value.
 */
public class TalkTopModel implements Parcelable, Serializable {
    private String id;
    private String title;
    private String img;
    private String image2;
    private String summary;
    private String video_url;
    private String is_video;
    private String type;
    private String sub_type;
    private String relation_id;
    private String relation_type;
    private String url;
    private String path;
    private String planner_id;
    private String is_anchor;
    /**
     * Named in camelCase among snake_case fields but handled like the rest: a String stored,
     * returned and parcelled as is.
     */
    private String isTransparentNavigationBar;
    private String button_color;
    private String channel;
    private String group_type;
    private String group_id;
    private String area_code;
    private String dialog;
    private String show_gift_keyboard;
    private String activeOrder;
    private String order_id;
    private String course_type;
    /** The course's staff uid, course id and order in its list, as the course page's banners set them. */
    private String staff_uid;
    private String course_id;
    private int sequence;
    private String android;
    /**
     * Starts as an empty TalkTopRouteModel, so getRoute() on a new instance is not null.
     * setRoute(null), or a Parcel that carried null, can still leave it null.
     */
    private TalkTopRouteModel route = new TalkTopRouteModel();
    private String ask_switch;
    private String tag;
    /**
     * Written to and read from the Parcel as a plain int. This class gives the number no meaning
     * of its own.
     */
    private int drawableID;
    /** 1 when the banner belongs to a TD (investment adviser) item. */
    private int is_td;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIs_video() {
        return is_video;
    }

    public void setIs_video(String is_video) {
        this.is_video = is_video;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getRelation_type() {
        return relation_type;
    }

    public void setRelation_type(String relation_type) {
        this.relation_type = relation_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPlanner_id() {
        return planner_id;
    }

    public void setPlanner_id(String planner_id) {
        this.planner_id = planner_id;
    }

    public String getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(String is_anchor) {
        this.is_anchor = is_anchor;
    }

    public String getIsTransparentNavigationBar() {
        return isTransparentNavigationBar;
    }

    public void setIsTransparentNavigationBar(String isTransparentNavigationBar) {
        this.isTransparentNavigationBar = isTransparentNavigationBar;
    }

    public String getButton_color() {
        return button_color;
    }

    public void setButton_color(String button_color) {
        this.button_color = button_color;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getDialog() {
        return dialog;
    }

    public void setDialog(String dialog) {
        this.dialog = dialog;
    }

    public String getShow_gift_keyboard() {
        return show_gift_keyboard;
    }

    public void setShow_gift_keyboard(String show_gift_keyboard) {
        this.show_gift_keyboard = show_gift_keyboard;
    }

    public String getActiveOrder() {
        return activeOrder;
    }

    public void setActiveOrder(String activeOrder) {
        this.activeOrder = activeOrder;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public void setStaff_uid(String staff_uid) {
        this.staff_uid = staff_uid;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public TalkTopRouteModel getRoute() {
        return route;
    }

    public void setRoute(TalkTopRouteModel route) {
        this.route = route;
    }

    public String getAsk_switch() {
        return ask_switch;
    }

    public void setAsk_switch(String ask_switch) {
        this.ask_switch = ask_switch;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getDrawableID() {
        return drawableID;
    }

    public void setDrawableID(int drawableID) {
        this.drawableID = drawableID;
    }

    public int getIs_td() {
        return is_td;
    }

    public void setIs_td(int is_td) {
        this.is_td = is_td;
    }

    /**
     * Leaves every String null and every int 0, but route already holds a new TalkTopRouteModel
     * from its field initializer.
     */
    public TalkTopModel() {
    }

    /**
     * Used by CREATOR. A Parcel carries no field names, so each read must match writeToParcel
     * position by position, and a new field must be added at the same place in both methods.
     */
    protected TalkTopModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        img = in.readString();
        image2 = in.readString();
        summary = in.readString();
        video_url = in.readString();
        is_video = in.readString();
        type = in.readString();
        sub_type = in.readString();
        relation_id = in.readString();
        relation_type = in.readString();
        url = in.readString();
        path = in.readString();
        planner_id = in.readString();
        is_anchor = in.readString();
        isTransparentNavigationBar = in.readString();
        button_color = in.readString();
        channel = in.readString();
        group_type = in.readString();
        group_id = in.readString();
        area_code = in.readString();
        dialog = in.readString();
        show_gift_keyboard = in.readString();
        activeOrder = in.readString();
        order_id = in.readString();
        course_type = in.readString();
        android = in.readString();
        // Uses TalkTopRouteModel's class loader so the nested Parcelable's CREATOR can be found. A
        // null written for route comes back as null here.
        route = in.readParcelable(TalkTopRouteModel.class.getClassLoader());
        ask_switch = in.readString();
        tag = in.readString();
        // The two ints are read with readInt in the order they were written. Reading them as
        // Strings, or in the other order, would give wrong values.
        drawableID = in.readInt();
        is_td = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes below is the contract with the Parcel constructor. Reordering
        // one write without the matching read shifts every later value into the wrong field.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(image2);
        dest.writeString(summary);
        dest.writeString(video_url);
        dest.writeString(is_video);
        dest.writeString(type);
        dest.writeString(sub_type);
        dest.writeString(relation_id);
        dest.writeString(relation_type);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeString(planner_id);
        dest.writeString(is_anchor);
        dest.writeString(isTransparentNavigationBar);
        dest.writeString(button_color);
        dest.writeString(channel);
        dest.writeString(group_type);
        dest.writeString(group_id);
        dest.writeString(area_code);
        dest.writeString(dialog);
        dest.writeString(show_gift_keyboard);
        dest.writeString(activeOrder);
        dest.writeString(order_id);
        dest.writeString(course_type);
        dest.writeString(android);
        // flags is passed on so the route is written in the same context as this object, for
        // example when PARCELABLE_WRITE_RETURN_VALUE is set.
        dest.writeParcelable(route, flags);
        dest.writeString(ask_switch);
        dest.writeString(tag);
        dest.writeInt(drawableID);
        dest.writeInt(is_td);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors, and none of the written fields is one.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR when unparceling, so it must stay public
     * static final under that name.
     */
    public static final Creator<TalkTopModel> CREATOR = new Creator<TalkTopModel>() {
        @Override
        public TalkTopModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the fields in write order.
            return new TalkTopModel(in);
        }

        @Override
        public TalkTopModel[] newArray(int size) {
            // Every slot of the new array starts as null.
            return new TalkTopModel[size];
        }
    };
}
