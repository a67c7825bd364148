/*
 * Extends the parcelable exchange stock with a row id, a pinyin abbreviation and a sort priority.
 * writeToParcel writes the parent's fields first, then _id, pinyin and priority, and the Parcel
 * constructor reads them back in that same order.
 */
package lthj.exchangestock.trade.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import lthj.exchangestock.trade.entity.ExchStock;

/**
 * 联想股票实体类
 * pinyin	拼音
 * priority	优先级
 */

public class AssociateStock extends ExchStock {

    public int _id;
    public String pinyin;		//当前代码的拼音名称缩写
    public int priority;		//列表排序优先级

    public AssociateStock() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(_id);
        dest.writeString(pinyin);
        dest.writeInt(priority);
    }

    /**
     * super(in) must run first because the parent's fields come first in the stream; any change to
     * this read order must match writeToParcel.
     */
    protected AssociateStock(Parcel in) {
        super(in);
        _id = in.readInt();
        pinyin = in.readString();
        priority = in.readInt();
    }

    /**
     * Hides the parent's CREATOR so that unparcelling builds an AssociateStock rather than a plain
     * ExchStock.
     */
    public static final Parcelable.Creator<AssociateStock> CREATOR = new Parcelable.Creator<AssociateStock>() {
        @Override
        public AssociateStock createFromParcel(Parcel source) {
            return new AssociateStock(source);
        }

        @Override
        public AssociateStock[] newArray(int size) {
            return new AssociateStock[size];
        }
    };
}
