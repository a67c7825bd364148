/*
 * Carries one news item and supports two transports: Java serialization and Android Parcelable.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order:
 * strings, then the symbols list, then the is_show byte, then more strings. Near the end the
 * parcel order (sort_data, title_image, author) differs from the declaration order, so the field
 * list is no guide to the wire layout. CREATOR rebuilds single instances and arrays from a parcel.
 */
package com.sina.licaishi_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class NewDetailModel implements Parcelable,Serializable {
    public String id;
    public String title;
    public String showTime;//          展示时间
    public String url;//              跳转路径
    public String image;//     图片url
    public String source;//  内容源
    public List<SymbolsModel> symbols;
    public boolean is_show = false;//判断是2个字段还是3个字段。  默认两个字段
    public String c_time;//返回大的时间类型
    public String r_time;
    public String symbol;//股票id  跳转使用
    public String data_source;//今日必读数据上报
    public String typeDetail;//跳转拆分使用  同图文
    public String author;//后续判断作为第一个字段处理使用
    public String title_image;//展示样式数据上报使用
    public String sort_data;//展示样式数据上报使用
    public String video_id;//视频详情信息
    public String view_media_type;//媒体类型：0文章 1视频 2音频 3直播 4透传链接

    /**
     * Leaves every string and the symbols list null and is_show false.
     */
    public NewDetailModel() {
    }


    /**
     * Reads values strictly in writeToParcel's order; a skipped or reordered read shifts each
     * later value into the wrong field.
     */
    protected NewDetailModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        showTime = in.readString();
        url = in.readString();
        image = in.readString();
        source = in.readString();
        // Rebuilds the list through SymbolsModel.CREATOR as an ArrayList; a null list written by
        // writeTypedList reads back as null.
        symbols = in.createTypedArrayList(SymbolsModel.CREATOR);
        // is_show travels as one byte, written as 1 or 0, and any nonzero byte reads back as true.
        is_show = in.readByte() != 0;
        c_time = in.readString();
        r_time = in.readString();
        symbol = in.readString();
        data_source = in.readString();
        typeDetail = in.readString();
        sort_data = in.readString();
        title_image = in.readString();
        author = in.readString();
        video_id = in.readString();
        view_media_type = in.readString();
    }

    public static final Creator<NewDetailModel> CREATOR = new Creator<NewDetailModel>() {
        @Override
        public NewDetailModel createFromParcel(Parcel in) {
            return new NewDetailModel(in);
        }

        @Override
        public NewDetailModel[] newArray(int size) {
            return new NewDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(showTime);
        dest.writeString(url);
        dest.writeString(image);
        dest.writeString(source);
        dest.writeTypedList(symbols);
        // The byte goes between the symbols list and c_time, matching the read side exactly.
        dest.writeByte((byte) (is_show ? 1 : 0));
        dest.writeString(c_time);
        dest.writeString(r_time);
        dest.writeString(symbol);
        dest.writeString(data_source);
        dest.writeString(typeDetail);
        // same order as the Parcel constructor reads
        dest.writeString(sort_data);
        dest.writeString(title_image);
        dest.writeString(author);
        dest.writeString(video_id);
        dest.writeString(view_media_type);
    }
}
