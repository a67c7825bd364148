/*
 * Carries one recommended planner's profile as ten strings, moved through a Parcel or Java
 * serialization. The Parcel constructor and writeToParcel both walk the fields in declaration
 * order, s_uid through is_attention, so the field list is also the parcel layout. A new field must
 * be inserted at the same point in both methods. Flags such as is_live and is_attention are held
 * as text, so callers compare strings, not booleans.
 */
package sina.com.cn.courseplugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MRecommendationPlanner implements Parcelable,Serializable {

    private String s_uid;

    private String p_uid;

    //理财师姓名
    private String name;

    //理财师头像
    private String image;

    //理财师头像
    private String image_photo;

    //理财师简介
    private String summary;

    //是否在直播中
    private String is_live;

    //理财师排序ID
    private String sequence;

    //圈子ID
    private String circle_id;

    //是否关注该理财师
    private String is_attention;

    /**
     * Reads ten strings in sequence. If the read and write orders ever differ, values land in the
     * wrong fields without any error, because every slot is a string.
     */
    protected MRecommendationPlanner(Parcel in) {
        s_uid = in.readString();
        p_uid = in.readString();
        name = in.readString();
        image = in.readString();
        image_photo = in.readString();
        summary = in.readString();
        is_live = in.readString();
        sequence = in.readString();
        circle_id = in.readString();
        is_attention = in.readString();
    }

    /**
     * The platform uses this when unparcelling, and MVideoLive.VideoBean passes it to
     * createTypedArrayList to rebuild its planner_recommend list.
     */
    public static final Creator<MRecommendationPlanner> CREATOR = new Creator<MRecommendationPlanner>() {
        @Override
        public MRecommendationPlanner createFromParcel(Parcel in) {
            return new MRecommendationPlanner(in);
        }

        @Override
        public MRecommendationPlanner[] newArray(int size) {
            return new MRecommendationPlanner[size];
        }
    };

    public String getS_uid() {
        return s_uid;
    }

    public void setS_uid(String s_uid) {
        this.s_uid = s_uid;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_photo() {
        return image_photo;
    }

    public void setImage_photo(String image_photo) {
        this.image_photo = image_photo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString stores null as a marker, so fields that were never set come back as null,
        // not as empty strings.
        dest.writeString(s_uid);
        dest.writeString(p_uid);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(image_photo);
        dest.writeString(summary);
        dest.writeString(is_live);
        dest.writeString(sequence);
        dest.writeString(circle_id);
        dest.writeString(is_attention);
    }
}
