package lthj.exchangestock.trade.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A list that travels in a Bundle as a Parcelable (the screens pass their option lists, one map
 * per option, this way); its items are written with Parcel.writeValue.
 */
public class LthjArrayList<T> extends ArrayList<T> implements Parcelable {

    public LthjArrayList() {
    }

    @SuppressWarnings("unchecked")
    protected LthjArrayList(Parcel in) {
        in.readList(this, LthjArrayList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LthjArrayList> CREATOR = new Creator<LthjArrayList>() {
        @Override
        public LthjArrayList createFromParcel(Parcel in) {
            return new LthjArrayList(in);
        }

        @Override
        public LthjArrayList[] newArray(int size) {
            return new LthjArrayList[size];
        }
    };
}
