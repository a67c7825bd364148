/*
 * Parcelable holder for preview notices. It keeps a top list of MAdvanceNotice, a mid list of
 * GoldDurationAdvanceNotice groups that each carry their own MAdvanceNotice list, and a paged
 * other wrapper. Only top and mid are written to and read from a Parcel, in that order, so other
 * is always null in an instance rebuilt from a Parcel. CREATOR_MAdvanceNotice is the creator both
 * the outer and nested classes use to read MAdvanceNotice lists.
 */
package sina.com.cn.courseplugin.channnel.livetab;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import sina.com.cn.courseplugin.channnel.model.PageBeanWrapper;

public class MPro implements Parcelable {
    /**
     * Never parcelled: writeToParcel skips it and the Parcel constructor does not set it.
     */
    private PageBeanWrapper<List<MAdvanceNotice>> other;

    private List<MAdvanceNotice> top;
    private List<GoldDurationAdvanceNotice> mid;

    public static final Creator<MPro> CREATOR = new Creator<MPro>() {
        @Override
        public MPro createFromParcel(Parcel in) {
            return new MPro(in);
        }

        @Override
        public MPro[] newArray(int size) {
            return new MPro[size];
        }
    };

    /**
     * Sets only mid; top and other start as null.
     */
    public MPro(List<GoldDurationAdvanceNotice> mid) {
        this.mid = mid;
    }

    /**
     * Reads must follow the order of writeToParcel, top then mid; a list written as null is read
     * back as null by createTypedArrayList.
     */
    protected MPro(Parcel in) {
        top = in.createTypedArrayList(CREATOR_MAdvanceNotice);
        mid = in.createTypedArrayList(GoldDurationAdvanceNotice.CREATOR);
    }

    public PageBeanWrapper<List<MAdvanceNotice>> getOther() {
        return other;
    }

    public void setOther(PageBeanWrapper<List<MAdvanceNotice>> other) {
        this.other = other;
    }

    public List<MAdvanceNotice> getTop() {
        return top;
    }

    public void setTop(List<MAdvanceNotice> top) {
        this.top = top;
    }

    public List<GoldDurationAdvanceNotice> getMid() {
        return mid;
    }

    public void setMid(List<GoldDurationAdvanceNotice> mid) {
        this.mid = mid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is top then mid, which the Parcel constructor relies on.
        dest.writeTypedList(top);
        dest.writeTypedList(mid);
    }

    /**
     * One group of notices with a name, a time and an image string, plus the MAdvanceNotice
     * entries that belong to it.
     */
    public static class GoldDurationAdvanceNotice implements Parcelable {
        private String name;
        private String time;
        private String pro_img;
        private List<MAdvanceNotice> data;

        public static final Creator<GoldDurationAdvanceNotice> CREATOR = new Creator<GoldDurationAdvanceNotice>() {
            @Override
            public GoldDurationAdvanceNotice createFromParcel(Parcel in) {
                return new GoldDurationAdvanceNotice(in);
            }

            @Override
            public GoldDurationAdvanceNotice[] newArray(int size) {
                return new GoldDurationAdvanceNotice[size];
            }
        };

        public GoldDurationAdvanceNotice(String name, String time, String pro_img, List<MAdvanceNotice> data) {
            this.name = name;
            this.time = time;
            this.pro_img = pro_img;
            this.data = data;
        }

        /**
         * Fields are read as name, time, pro_img, data, the same order writeToParcel writes them.
         */
        protected GoldDurationAdvanceNotice(Parcel in) {
            name = in.readString();
            time = in.readString();
            pro_img = in.readString();
            data = in.createTypedArrayList(CREATOR_MAdvanceNotice);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(time);
            dest.writeString(pro_img);
            dest.writeTypedList(data);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<MAdvanceNotice> getData() {
            return data;
        }

        public void setData(List<MAdvanceNotice> data) {
            this.data = data;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }

        public String getPro_img() {
            return pro_img;
        }

        public void setPro_img(String pro_img) {
            this.pro_img = pro_img;
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * Builds each MAdvanceNotice through its Parcel constructor. It is used for both the top list
     * and each group's data list.
     */
    public static final Creator<MAdvanceNotice> CREATOR_MAdvanceNotice = new Creator<MAdvanceNotice>() {
        @Override
        public MAdvanceNotice createFromParcel(Parcel in) {
            return new MAdvanceNotice(in);
        }

        @Override
        public MAdvanceNotice[] newArray(int size) {
            return new MAdvanceNotice[size];
        }
    };
}
