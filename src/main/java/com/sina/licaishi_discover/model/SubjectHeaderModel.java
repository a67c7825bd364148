/*
 * Holds a subject page's header (title, description, share and display pictures, video id), its
 * stock pools and its content types. Each pool carries an id, a name, a creation time and a list
 * of StockDetailBean entries. Only StockDetailBean is also Parcelable, so single stocks can be
 * parcelled while the rest travels by Java serialization.
 */
package com.sina.licaishi_discover.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SubjectHeaderModel implements Serializable {

    public HeaderBean header;
    public List<StockPoolBean> stock_pool;
    public List<ContentTypeBean> content_type;

    public static class HeaderBean implements Serializable {

        public String title;
        public String desc;
        public String share_pic_url;
        public String pic_url;
        public String video_id;
    }

    public static class StockPoolBean implements Serializable {

        public String pool_id;
        public String pool_name;
        public String c_time;
        public List<StockDetailBean> stock_detail;
    }

    /**
     * The parcel layout is five strings in the order name, symbol, desc, rate, tag, and the
     * constructor below must read them in that order. rate is kept as text.
     */
    public static class StockDetailBean implements Parcelable, Serializable {

        public String name;
        public String symbol;
        public String desc;
        public String rate;
        public String tag;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.symbol);
            dest.writeString(this.desc);
            dest.writeString(this.rate);
            dest.writeString(this.tag);
        }

        protected StockDetailBean(Parcel in) {
            this.name = in.readString();
            this.symbol = in.readString();
            this.desc = in.readString();
            this.rate = in.readString();
            this.tag = in.readString();

        }

        /**
         * Android finds this CREATOR by name; newArray supplies typed arrays when a list of these
         * beans is read from a Parcel.
         */
        public static final Parcelable.Creator<StockDetailBean> CREATOR = new Parcelable.Creator<StockDetailBean>() {
            @Override
            public StockDetailBean createFromParcel(Parcel source) {
                return new StockDetailBean(source);
            }

            @Override
            public StockDetailBean[] newArray(int size) {
                return new StockDetailBean[size];
            }
        };
    }

    /**
     * Each content type carries type_value, type_name and type_id as strings, which stay null when
     * not set.
     */
    public static class ContentTypeBean implements Serializable {

        public String type_value;
        public String type_name;
        public String type_id;
    }
}
