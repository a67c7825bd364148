/*
 * Carries a page's share offer between screens as a Parcelable. The four strings and the
 * immediately flag are written and read back in one fixed order, so writeToParcel and the Parcel
 * constructor must stay in step whenever a field is added or moved.
 */
package com.sina.lcs.webview.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a web page offers to share (as the page's script sends it): title, text, link and image;
 * immediately asks for the share panel as soon as the page has loaded.
 */
public class Share implements Parcelable {

    /**
     * Fields start as "", so a Share built with fewer arguments keeps "" for the parts it was not
     * given; an argument passed as null still stays null.
     */
    public String title = "";
    public String content = "";
    public String imageUrl = "";
    public String url = "";
    public boolean immediately;

    public Share(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public Share(String title, String content, String url) {
        this(title, content);
        this.url = url;
    }

    public Share(String title, String content, String url, String imageUrl) {
        this(title, content, url);
        this.imageUrl = imageUrl;
    }

    /**
     * Reads in the order writeToParcel writes: title, content, imageUrl, url, then one byte in
     * which any nonzero value means immediately.
     */
    protected Share(Parcel in) {
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        url = in.readString();
        immediately = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(url);
        dest.writeByte((byte) (immediately ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel in) {
            return new Share(in);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
