/*
 * Carries a recorded video's file path and its length in milliseconds as a Parcelable, so it can
 * travel inside a KhDataBean in a Bundle to the preview screen. The fields are written and read in
 * the same order: the string, then the long.
 */
package cn.com.solrinix.kaihu.fragment.previewvideo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The recorded video that the preview screen shows: its file path and how long it was recorded,
 * in milliseconds.
 */
public class PreviewVideoDataBean implements Parcelable {

    private String videoPath;
    private long recordTime;

    public PreviewVideoDataBean(String videoPath, long recordTime) {
        this.videoPath = videoPath;
        this.recordTime = recordTime;
    }

    protected PreviewVideoDataBean(Parcel in) {
        // Must read in the order writeToParcel writes, or the values land in the wrong fields.
        videoPath = in.readString();
        recordTime = in.readLong();
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getRecordTime() {
        return recordTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoPath);
        dest.writeLong(recordTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<PreviewVideoDataBean> CREATOR = new Creator<PreviewVideoDataBean>() {
        @Override
        public PreviewVideoDataBean createFromParcel(Parcel in) {
            return new PreviewVideoDataBean(in);
        }

        @Override
        public PreviewVideoDataBean[] newArray(int size) {
            return new PreviewVideoDataBean[size];
        }
    };
}
