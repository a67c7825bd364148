/*
 * Wraps one int, is_bind_weixin, which can be passed as a Parcelable or written with Java
 * serialization.
 */
package sina.com.cn.courseplugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LiveSubscribedRspModel implements Parcelable,Serializable {

    private int is_bind_weixin;

    /**
     * The parcel holds just this one int: readInt here mirrors writeInt in writeToParcel. A new
     * field must be added at the same position in both methods.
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

    public int getIs_bind_weixin() {
        return is_bind_weixin;
    }

    public void setIs_bind_weixin(int is_bind_weixin) {
        this.is_bind_weixin = is_bind_weixin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(is_bind_weixin);
    }
}
