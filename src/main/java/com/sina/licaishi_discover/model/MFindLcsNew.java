/*
 * Carries one entry's ids, name, image, title, live status and summary, plus three int counters.
 * It supports both Parcelable and Java serialization. The parcel layout is seven strings and then
 * three ints, with title written after summary rather than in declaration order. The only
 * constructor here builds the object from a Parcel.
 */
package com.sina.licaishi_discover.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MFindLcsNew implements Parcelable , Serializable {
    private String p_uid;
    private String name;
    private String image;
    private String title;
    private String circle_id;
    private String live_status;
    private String summary;
    private int is_attend;
    private int people_num;
    private int today_view_num;

    /**
     * The read order must match writeToParcel exactly: p_uid, name, image, circle_id, live_status,
     * summary, title, then the three ints. Reading title at its declared fourth position would
     * give it circle_id's value and shift every later string.
     */
    protected MFindLcsNew(Parcel in) {
       p_uid = in.readString();
        name = in.readString();
        image = in.readString();
        circle_id = in.readString();
        live_status = in.readString();
        summary = in.readString();
        title = in.readString();
        is_attend = in.readInt();
        people_num = in.readInt();
        today_view_num = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(p_uid);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(circle_id);
        dest.writeString(live_status);
        dest.writeString(summary);
        dest.writeString(title);
        // The ints come after all seven strings; reading them earlier would consume string data as
        // ints.
        dest.writeInt(is_attend);
        dest.writeInt(people_num);
        dest.writeInt(today_view_num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when unparceling; createFromParcel delegates to
     * the protected constructor.
     */
    public static final Creator<MFindLcsNew> CREATOR = new Creator<MFindLcsNew>() {
        @Override
        public MFindLcsNew createFromParcel(Parcel in) {
            return new MFindLcsNew(in);
        }

        @Override
        public MFindLcsNew[] newArray(int size) {
            return new MFindLcsNew[size];
        }
    };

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

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getIs_attend() {
        return is_attend;
    }

    public void setIs_attend(int is_attend) {
        this.is_attend = is_attend;
    }

    public int getPeople_num() {
        return people_num;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    public int getToday_view_num() {
        return today_view_num;
    }

    public void setToday_view_num(int today_view_num) {
        this.today_view_num = today_view_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
