/*
 * Holds one recommendation feed page: header entries, now-read groups, main items, a recommend
 * list and two separate paging ids. NowReadBean groups NowReadDataBean items under a time string,
 * and both nested classes are Parcelable as well as Serializable. When parceled, a NowReadBean
 * writes its time and then its data list, and each NowReadDataBean writes ten strings followed by
 * one int. The matching constructors read back in the same order, and each CREATOR rebuilds
 * instances from a parcel.
 */
package com.sina.licaishi_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ReCommendNewModel implements Serializable {
    public List<HeaderBean> header;
    public List<NowReadBean> nowRead;
    public List<ReCommendModel> data;

    /**
     * last_id and last_ids are independent fields; neither is filled from the other here.
     */
    public String last_id;
    public String last_ids;
    //理财直播
    public List<ReCommendModel> recommend;
    /**
     * One now-read group: a time string plus its list of items.
     */
    public static class NowReadBean implements Parcelable, Serializable {
        public String time;
        public List<NowReadDataBean> data;

        public NowReadBean() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because nothing in the parcel is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.time);
            // Writes the element count, then each item through NowReadDataBean.writeToParcel; a
            // null list is written as -1.
            dest.writeTypedList(this.data);
        }

        /**
         * Mirrors writeToParcel: time first, then the list rebuilt as an ArrayList through
         * NowReadDataBean.CREATOR, or null if a null list was written.
         */
        protected NowReadBean(Parcel in) {
            this.time = in.readString();
            this.data = in.createTypedArrayList(NowReadDataBean.CREATOR);
        }

        /**
         * The platform uses this to rebuild instances; newArray returns an array of nulls of the
         * requested size.
         */
        public static final Parcelable.Creator<NowReadBean> CREATOR = new Parcelable.Creator<NowReadBean>() {
            @Override
            public NowReadBean createFromParcel(Parcel source) {
                return new NowReadBean(source);
            }

            @Override
            public NowReadBean[] newArray(int size) {
                return new NowReadBean[size];
            }
        };
    }

    /**
     * One now-read item; its parcel layout is ten strings and then the time int.
     */
    public static class NowReadDataBean implements Parcelable, Serializable {
        public String id;
        //数据类型 dynamic  view
        public String type;
        public String title;
        public String image;
        public String p_time;
        public String url;
        //new  公会地址    其它地址
        public String relation_id;
        public int time;//到达视窗的时间，用于数据上报用
        public String title_image;//数据上报：展示样式如：“图”、“组图”
        public String view_id;//话题id
        public String view_media_type;//媒体类型：0文章 1视频 2音频 3直播 4透传链接
        public NowReadDataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order differs from the declaration order; the constructor below reads this
            // same sequence, so a new field must go into the same position in both methods.
            dest.writeString(this.id);
            dest.writeString(this.view_media_type);
            dest.writeString(this.title);
            dest.writeString(this.image);
            dest.writeString(this.title_image);
            dest.writeString(this.view_id);
            dest.writeString(this.p_time);
            dest.writeString(this.type);
            dest.writeString(this.url);
            dest.writeString(this.relation_id);
            // The int comes last; reading it as a string, or in another position, would misalign
            // every value after it.
            dest.writeInt(this.time);
        }

        /**
         * Reads in writeToParcel's order; for example, swapping the title and image reads would
         * put the image string into title.
         */
        protected NowReadDataBean(Parcel in) {
            this.id = in.readString();
            this.view_media_type = in.readString();
            this.title = in.readString();
            this.image = in.readString();
            this.title_image = in.readString();
            this.view_id = in.readString();
            this.p_time = in.readString();
            this.type = in.readString();
            this.url = in.readString();
            this.relation_id = in.readString();
            this.time = in.readInt();
        }

        /**
         * Rebuilds items for NowReadBean's createTypedArrayList; newArray returns an array of
         * nulls of the requested size.
         */
        public static final Parcelable.Creator<NowReadDataBean> CREATOR = new Parcelable.Creator<NowReadDataBean>() {
            @Override
            public NowReadDataBean createFromParcel(Parcel source) {
                return new NowReadDataBean(source);
            }

            @Override
            public NowReadDataBean[] newArray(int size) {
                return new NowReadDataBean[size];
            }
        };
    }
}
