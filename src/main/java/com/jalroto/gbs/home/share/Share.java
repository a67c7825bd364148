/*
 * Carries the data for one share action (title, body text, image URL, link URL) and passes it
 * between Android components as a Parcelable. The parcel constructor and writeToParcel must keep
 * the same field order, and CREATOR rebuilds instances from a parcel through that private
 * constructor. toString renders the object as JSON with Gson.
 */
package com.jalroto.gbs.home.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class Share implements Parcelable {
    public String title = "";
    public String content = "";
    public String imageUrl = "";
    public String url = "";

    /**
     * Reads title, content, imageUrl and url in exactly the order writeToParcel writes them;
     * reordering either side would put values in the wrong fields. A null written to the parcel
     * reads back as null, replacing the "" default.
     */
    private Share(Parcel parcel) {
        this.title = parcel.readString();
        this.content = parcel.readString();
        this.imageUrl = parcel.readString();
        this.url = parcel.readString();
    }

    /**
     * url and imageUrl keep their "" defaults here.
     */
    public Share(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public Share(String title, String content, String url) {
        this(title, content);
        this.url = url;
    }

    /**
     * The link URL comes before the image URL in the argument order, unlike the field declaration
     * order.
     */
    public Share(String title, String content, String url, String imageUrl) {
        this(title, content, url);
        this.imageUrl = imageUrl;
    }

    /**
     * Changes this instance in place and returns it, so calls can be chained.
     */
    public Share withUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(imageUrl);
        parcel.writeString(url);
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int i) {
            return new Share[i];
        }
    };

    @Override
    public String toString() {
        Gson gson = new Gson();
        // gson is a freshly built non-null Gson, so the instanceof test holds and serialization
        // goes through the instrumented toJson wrapper.
        return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
    }
}
