/*
 * Holds one answer option with its sequence, text, score and a chosen flag, and passes them
 * through an Android Parcel in a fixed order.
 */
package lthj.exchangestock.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionItemInfo implements Parcelable {

    public String ItemSel;            //答案序号
    public String ItemContent;            //答案描述
    /**
     * The score is kept as text, and nothing in this class parses it.
     */
    public String ItemScore;            //分值
    public boolean isChoosen;            //是否选择

    @Override
    public String toString() {
        return "QuestionItemInfo [ItemSel=" + ItemSel + ", ItemContent=" + ItemContent + ", ItemScore=" + ItemScore + ", isChoosen=" + isChoosen + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ItemSel);
        dest.writeString(this.ItemContent);
        dest.writeString(this.ItemScore);
        // The flag travels as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true. The three strings before it must keep this order in both methods.
        dest.writeByte(this.isChoosen ? (byte) 1 : (byte) 0);
    }

    public QuestionItemInfo() {
    }

    protected QuestionItemInfo(Parcel in) {
        this.ItemSel = in.readString();
        this.ItemContent = in.readString();
        this.ItemScore = in.readString();
        this.isChoosen = in.readByte() != 0;
    }

    public static final Parcelable.Creator<QuestionItemInfo> CREATOR = new Parcelable.Creator<QuestionItemInfo>() {
        @Override
        public QuestionItemInfo createFromParcel(Parcel source) {
            return new QuestionItemInfo(source);
        }

        @Override
        public QuestionItemInfo[] newArray(int size) {
            return new QuestionItemInfo[size];
        }
    };
}
