/*
 * Adds a shareholder account code, account type and stock name to Stock, and carries them through
 * Parcel after the parent's fields. initStkAcnt fills the account from
 * TradeResponse.getAcntByStock, using the stockCode and stockType inherited from Stock, and only
 * when no account is set yet. The Parcel constructor reads in the order writeToParcel writes, and
 * AssociateStock appends its own fields after these.
 */
package lthj.exchangestock.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import lthj.exchangestock.trade.core.model.TradeResponse;

/**
 * 带股东账号信息的股票。
 */
public class ExchStock extends Stock {
    public String stkAcnt;//股东【帐号】【代码】
    public String stkType;//股东【帐号】【类型】
    public String stkName;//【股票名称】


    public void initStkAcnt() {
        // A non-empty stkAcnt is kept as is; if the lookup returns null, both fields stay
        // unchanged.
        if (TextUtils.isEmpty(stkAcnt)) {
            TraderOther.StkAcnt scu = TradeResponse.getAcntByStock(stockCode, stockType);
            if (scu != null) {
                stkAcnt = scu.stkAcnt;
                stkType = scu.acntType;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(stkAcnt);
        dest.writeString(stkType);
        dest.writeString(stkName);
    }

    /**
     * super(in) must run first because the parent's fields come first in the stream.
     */
    protected ExchStock(Parcel in) {
        super(in);
        stkAcnt = in.readString();
        stkType = in.readString();
        stkName = in.readString();
    }

    public ExchStock() {
    }

    /**
     * Subclasses declare their own CREATOR so that unparcelling builds their type instead of this
     * one.
     */
    public static final Parcelable.Creator<ExchStock> CREATOR = new Parcelable.Creator<ExchStock>() {
        @Override
        public ExchStock createFromParcel(Parcel source) {
            return new ExchStock(source);
        }

        @Override
        public ExchStock[] newArray(int size) {
            return new ExchStock[size];
        }
    };
}
