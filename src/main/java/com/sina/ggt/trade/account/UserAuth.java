/*
 * Holds a uid and token pair that cannot change after construction. The pair round-trips through a
 * Parcel and is rebuilt by CREATOR.
 */
package com.sina.ggt.trade.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user's uid and token, kept across a saved instance state.
 */
public class UserAuth implements Parcelable {

    private final String uid;
    private final String token;

    public UserAuth(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    protected UserAuth(Parcel in) {
        uid = in.readString();
        token = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Writes uid then token; the Parcel constructor reads them back in that same order, so the two
     * must stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserAuth> CREATOR = new Creator<UserAuth>() {
        @Override
        public UserAuth createFromParcel(Parcel in) {
            return new UserAuth(in);
        }

        @Override
        public UserAuth[] newArray(int size) {
            return new UserAuth[size];
        }
    };
}
