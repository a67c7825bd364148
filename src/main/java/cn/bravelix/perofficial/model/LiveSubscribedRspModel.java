/*
 * Carries one int flag across Android process or component boundaries as a Parcelable.
 * writeToParcel writes the flag, and CREATOR rebuilds the object through the protected constructor
 * that reads it back.
 */
package cn.bravelix.perofficial.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveSubscribedRspModel implements Parcelable{

    private int is_bind_weixin;

    /**
     * Reads values in the same order writeToParcel writes them. Any new field must be added at the
     * same position in both, or every later read returns the wrong value.
     */
    protected LiveSubscribedRspModel(Parcel in) {
        is_bind_weixin = in.readInt();
    }

    public static final Creator<LiveSubscribedRspModel> CREATOR = new Creator<LiveSubscribedRspModel>() {
        @Override
        public LiveSubscribedRspModel createFromParcel(Parcel in) {
            return new LiveSubscribedRspModel(in);
        }

        @Override
        public LiveSubscribedRspModel[] newArray(int size) {
            return new LiveSubscribedRspModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(is_bind_weixin);
    }

    public int getIs_bind_weixin() {
        return is_bind_weixin;
    }

    public void setIs_bind_weixin(int is_bind_weixin) {
        this.is_bind_weixin = is_bind_weixin;
    }

}
