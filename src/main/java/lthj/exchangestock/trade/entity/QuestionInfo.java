/*
 * Holds one question with its number fields, kind, text and a list of answer items. It flattens
 * all of them into an Android Parcel, nesting each answer through QuestionItemInfo's own parcel
 * code.
 */
package lthj.exchangestock.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QuestionInfo implements Parcelable {

    public String ItemNo;            //问题序号
    public String No;            //问题编号
    public String Kind;            //问题类型
    public String ItemText;            //问题内容
    public ArrayList<QuestionItemInfo> ItemRS;        //答案

    @Override
    public String toString() {
        return "QuestionInfo [ItemNo=" + ItemNo + ", No=" + No + ", Kind=" + Kind + ", ItemText=" + ItemText + ", ItemRS=" + ItemRS + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ItemNo);
        dest.writeString(this.No);
        dest.writeString(this.Kind);
        dest.writeString(this.ItemText);
        // writeTypedList records the element count and then each item; a null list goes out as a
        // -1 count, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.ItemRS);
    }

    public QuestionInfo() {
    }

    /**
     * Reads four strings and then the list, matching the write order.
     */
    protected QuestionInfo(Parcel in) {
        this.ItemNo = in.readString();
        this.No = in.readString();
        this.Kind = in.readString();
        this.ItemText = in.readString();
        this.ItemRS = in.createTypedArrayList(QuestionItemInfo.CREATOR);
    }

    /**
     * Android uses this CREATOR to rebuild single objects and arrays of them.
     */
    public static final Parcelable.Creator<QuestionInfo> CREATOR = new Parcelable.Creator<QuestionInfo>() {
        @Override
        public QuestionInfo createFromParcel(Parcel source) {
            return new QuestionInfo(source);
        }

        @Override
        public QuestionInfo[] newArray(int size) {
            return new QuestionInfo[size];
        }
    };
}
