/*
 * Represents one outline node (id, outline_id, title, content, click time, status and play_time)
 * that can be passed between Android components as a Parcelable. It does not implement
 * Serializable. Parcelling writes six strings and then one int, and the Parcel constructor reads
 * them back in the same order, which CREATOR relies on. No public constructor is declared, so
 * instances here come from a Parcel.
 */
package com.sina.licaishi_discover.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NodeMapModel implements Parcelable {
    private String id;
    private String outline_id;
    private String title;
    private String content;
    private String click_time;
    private String status;
    /**
     * play_time is the only int field, so it defaults to 0 rather than null and must go through
     * writeInt and readInt, not the string calls.
     */
    private int play_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOutline_id() {
        return outline_id;
    }

    public void setOutline_id(String outline_id) {
        this.outline_id = outline_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClick_time() {
        return click_time;
    }

    public void setClick_time(String click_time) {
        this.click_time = click_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPlay_time() {
        return play_time;
    }

    public void setPlay_time(int play_time) {
        this.play_time = play_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.outline_id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.click_time);
        dest.writeString(this.status);
        dest.writeInt(this.play_time);
    }

    /**
     * This constructor mirrors writeToParcel, so a new field must be added at the same position in
     * both methods.
     */
    protected NodeMapModel(Parcel in) {
        this.id = in.readString();
        this.outline_id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.click_time = in.readString();
        this.status = in.readString();
        this.play_time = in.readInt();
    }

    public static final Creator<NodeMapModel> CREATOR = new Creator<NodeMapModel>() {
        @Override
        public NodeMapModel createFromParcel(Parcel source) {
            return new NodeMapModel(source);
        }

        @Override
        public NodeMapModel[] newArray(int size) {
            return new NodeMapModel[size];
        }
    };
}
