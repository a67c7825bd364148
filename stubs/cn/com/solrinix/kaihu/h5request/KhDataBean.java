/* Stand-in for the brokerage account-opening SDK (kaihu; not served): the members its callers use. */
package cn.com.solrinix.kaihu.h5request;

import android.content.Context;
import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.com.solrinix.kaihu.fragment.previewvideo.PreviewVideoDataBean;

/**
 * What the account-opening page asks of the native side: the call type (0 open the account
 * flow, 4 record a video), the permissions it needs with the text that explains them, and the
 * tips text; after a recording, the video that the preview screen shows.
 */
public class KhDataBean implements Parcelable {

    private int callType;
    private String[] perms;
    private String permissionTips;
    private String tipsText;
    private PreviewVideoDataBean previewVideoDataBean;

    protected KhDataBean(Parcel in) {
        callType = in.readInt();
        perms = in.createStringArray();
        permissionTips = in.readString();
        tipsText = in.readString();
        previewVideoDataBean = in.readParcelable(PreviewVideoDataBean.class.getClassLoader());
    }

    public int getCallType() {
        return callType;
    }

    public String[] getPerms() {
        return perms == null ? new String[0] : perms;
    }

    public String getPermissionTips() {
        return permissionTips;
    }

    public String getTipsText() {
        return tipsText;
    }

    public PreviewVideoDataBean getPreviewVideoDataBean() {
        return previewVideoDataBean;
    }

    public void setPreviewVideoDataBean(PreviewVideoDataBean previewVideoDataBean) {
        this.previewVideoDataBean = previewVideoDataBean;
    }

    /** The request channel back to the page for the given host screen. */
    public H5Request getDealH5Request(Context context) {
        return new H5Request((Activity) context);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callType);
        dest.writeStringArray(perms);
        dest.writeString(permissionTips);
        dest.writeString(tipsText);
        dest.writeParcelable(previewVideoDataBean, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KhDataBean> CREATOR = new Creator<KhDataBean>() {
        @Override
        public KhDataBean createFromParcel(Parcel in) {
            return new KhDataBean(in);
        }

        @Override
        public KhDataBean[] newArray(int size) {
            return new KhDataBean[size];
        }
    };
}
