/*
 * Describes one node entry with ids, title, content, click time, status and an integer play time,
 * and moves it between Android components as a Parcelable. writeToParcel writes the seven fields
 * in a fixed order and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package sina.com.cn.courseplugin.channnel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NodeMapModel implements Parcelable {
    /**
     * Android looks up this public static CREATOR to rebuild instances from a parcel; newArray
     * supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<NodeMapModel> CREATOR = new Parcelable.Creator<NodeMapModel>() {
        @Override
        public NodeMapModel createFromParcel(Parcel source) {
            return new NodeMapModel(source);
        }

        @Override
        public NodeMapModel[] newArray(int size) {
            return new NodeMapModel[size];
        }
    };
    private String id;
    private String outline_id;
    private String title;
    private String content;
    private String click_time;
    private String status;
    private int play_time;

    /**
     * The reads must mirror writeToParcel one for one: swapping two lines on either side would
     * put, say, title into outline_id with no error raised. As the only constructor, and
     * protected, it leaves CREATOR as the way other packages obtain instances.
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
        // 0 declares that the parcel holds no file descriptors.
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
        // play_time goes last as an int, matching the readInt at the end of the constructor.
        dest.writeInt(this.play_time);
    }


}
