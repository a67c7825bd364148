/*
 * Holds the trade account fields as strings plus one flag and carries them between screens as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR is what Android uses to rebuild an instance.
 */
package com.sina.ggt.trade.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The trade user as the account API returns it: uid and token, the user level, the broker, the
 * account upgrade status ("0", "1", "2") and whether the account is a Hong Kong one.
 */
public class User implements Parcelable {

    private String uid;
    private String token;
    private String level;
    private String broker;
    private String upgrade_status;
    private boolean HKAccount;
    private String account_type;

    /**
     * Leaves every field null and the flag false.
     */
    public User() {
    }

    protected User(Parcel in) {
        uid = in.readString();
        token = in.readString();
        level = in.readString();
        broker = in.readString();
        upgrade_status = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        HKAccount = in.readByte() != 0;
        account_type = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getLevel() {
        return level;
    }

    public String getBroker() {
        return broker;
    }

    public String getUpgrade_status() {
        return upgrade_status;
    }

    public String getAccount_type() {
        return account_type;
    }

    public boolean isHKAccount() {
        return HKAccount;
    }

    /**
     * The order is uid, token, level, broker, upgrade_status, the flag byte, then account_type. A
     * new field must be added at the same place on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(token);
        dest.writeString(level);
        dest.writeString(broker);
        dest.writeString(upgrade_status);
        dest.writeByte((byte) (HKAccount ? 1 : 0));
        dest.writeString(account_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
