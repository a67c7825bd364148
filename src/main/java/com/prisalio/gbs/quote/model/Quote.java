/*
 * Holds one stock quote snapshot that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. The @SerializedName annotations map the server's JSON keys onto the
 * shorter field names, so a field without an annotation changes its JSON key when it is renamed.
 * writeToParcel and the Parcel constructor must stay in exact step, writing and reading the same
 * fields in the same order and types, and CREATOR sends unparcelling to that constructor. toString
 * renders the whole snapshot as JSON through the shared Gson from GsonUtil.
 */
package com.prisalio.gbs.quote.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jalroto.javabean.GsonUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Title:Quote
 * Description: 合成快照
 */
@NBSInstrumented
public class Quote implements Parcelable {
    /**
     * Defaults to 2, and Gson builds the object through the no-argument constructor, so the
     * default stays unless the JSON carries a decimalDigits key. It is not the first value in the
     * parcel: it is written and read right after TradeVol.
     */
    public int decimalDigits = 2; 			// 价格单位，保留小数点后位数
    public int Ver;   // 版本号
    public long Ei; // 事件序号
    @SerializedName("SecurityName")
    public String quoteName; // 股票名称
    @SerializedName("SecurityCode")
    public String quoteId;  // 股票代码
    @SerializedName("UpdTime")
    public DateTime UpdTm; //行情时间
    @SerializedName("Volume")
    public long TotalVol; // 总成交量
    @SerializedName("Turnover")
    public double TotalTuov; // 成交额
    @SerializedName("LastPrice")
    public double LsPri; // 最新价
    @SerializedName("OpenPrice")
    public double OpPri; // 开盘价
    @SerializedName("HighPrice")
    public double HiPri; // 最高价
    @SerializedName("LowPrice")
    public double LoPri; // 最低价
    @SerializedName("PreClosePrice")
    public double PreClPri; // 前收价（昨收）
    public double AvPri; // 均价（平均成交价）
    public double AskPrice; 		    // 委卖价格
    public double BidPrice;  		 // 委买价格
    public double PED; // 市盈率（动）
    public double PES; // 市盈率（静）
    public double NAV;  // 每股净资产
    @SerializedName("Ratio")
    public double VolumeRatio; // 量比
    public double Committee; // 委托量
    public double CirVal; // 流通市值
    public double TotVal; // 总市值
    public double CirStock; // 流通股
    public double TotStock; // 总股本
    @SerializedName("TurnoverRate")
    public double TuovRate; // 总换手率
    public double SA; // 买卖差额
    public List<Double> BP; // 买盘各档价格
    public List<Long> BV;  // 买盘各档数量
    public List<Double> SP; // 卖盘各档价格
    public List<Long> SV;  // 卖盘各档数量
    public long TradeVol; // 现手（成交数量）
    @SerializedName("LimitUp")
    public double ULP; // 上限价
    @SerializedName("LimitDown")
    public double LLP; // 下限价
    public String Status; // 状态
    public double NP; 			// 参考价（名义价格/虚拟价格）
    public double WP; 			// 加权价（买卖盘口加权价格，即理论价格）
    public double AOI; 		// 开盘集合匹配量（仅开盘集合竞价阶段）
    @SerializedName("Date")
    public DateTime TrdDy; 			// 交易日
    public long Z; 				// 行情序号
    public long P; 				// 档位行情序号
    public long D; 				// 成交明细序号

    public Quote() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * adding, removing or reordering a field on one side only shifts every later read onto the
     * wrong bytes.
     */
    protected Quote(Parcel in) {
        Ver = in.readInt();
        Ei = in.readLong();
        quoteName = in.readString();
        quoteId = in.readString();
        // Joda DateTime is Serializable, so it travels through writeSerializable and
        // readSerializable, and a null time written by writeToParcel comes back as null.
        UpdTm = (DateTime) in.readSerializable();
        TotalVol = in.readLong();
        TotalTuov = in.readDouble();
        LsPri = in.readDouble();
        OpPri = in.readDouble();
        HiPri = in.readDouble();
        LoPri = in.readDouble();
        PreClPri = in.readDouble();
        AvPri = in.readDouble();

        AskPrice = in.readDouble();
        BidPrice = in.readDouble();
        PED = in.readDouble();
        PES = in.readDouble();
        NAV = in.readDouble();
        VolumeRatio = in.readDouble();
        Committee = in.readDouble();
        CirVal = in.readDouble();
        TotVal = in.readDouble();
        CirStock = in.readDouble();
        TotStock = in.readDouble();
        TuovRate = in.readDouble();
        SA = in.readDouble();

        // Each list is created empty before readList fills it, because readList appends into an
        // existing list. A list written as null therefore comes back empty rather than null, and
        // the class loaders let the boxed Double and Long values be read back.
        BP = new ArrayList<>();
        in.readList(BP, Double.class.getClassLoader());
        BV = new ArrayList<>();
        in.readList(BV, Long.class.getClassLoader());
        SP = new ArrayList<>();
        in.readList(SP, Double.class.getClassLoader());
        SV = new ArrayList<>();
        in.readList(SV, Long.class.getClassLoader());

        TradeVol = in.readLong();
        decimalDigits = in.readInt();
        ULP = in.readDouble();
        LLP = in.readDouble();
        Status = in.readString();
        NP = in.readDouble();
        WP = in.readDouble();
        AOI = in.readDouble();
        TrdDy = (DateTime) in.readSerializable();
        Z = in.readLong();
        P = in.readLong();
        D = in.readLong();
    }

    /**
     * Android finds this static field by name to rebuild Quote objects and arrays from a Parcel.
     */
    public static final Creator<Quote> CREATOR = new Creator<Quote>() {
        @Override
        public Quote createFromParcel(Parcel in) {
            return new Quote(in);
        }

        @Override
        public Quote[] newArray(int size) {
            return new Quote[size];
        }
    };

    @Override
    public String toString() {
        // Serializes every Gson-visible field with the shared Gson, and when that object is a Gson
        // instance the call is routed through NBSGsonInstrumentation.
        Gson gson = GsonUtil.getGson();
        return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is 0.
        return 0;
    }

    /**
     * Must mirror the Parcel constructor field for field: the four lists are written as generic
     * lists, and decimalDigits is written after TradeVol to match the read side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Ver);
        dest.writeLong(Ei);
        dest.writeString(quoteName);
        dest.writeString(quoteId);
        dest.writeSerializable(UpdTm);
        dest.writeLong(TotalVol);
        dest.writeDouble(TotalTuov);
        dest.writeDouble(LsPri);
        dest.writeDouble(OpPri);
        dest.writeDouble(HiPri);
        dest.writeDouble(LoPri);
        dest.writeDouble(PreClPri);
        dest.writeDouble(AvPri);

        dest.writeDouble(AskPrice);
        dest.writeDouble(BidPrice);
        dest.writeDouble(PED);
        dest.writeDouble(PES);
        dest.writeDouble(NAV);
        dest.writeDouble(VolumeRatio);
        dest.writeDouble(Committee);
        dest.writeDouble(CirVal);
        dest.writeDouble(TotVal);
        dest.writeDouble(CirStock);
        dest.writeDouble(TotStock);
        dest.writeDouble(TuovRate);
        dest.writeDouble(SA);
        dest.writeList(BP);
        dest.writeList(BV);
        dest.writeList(SP);
        dest.writeList(SV);

        dest.writeLong(TradeVol);
        dest.writeInt(decimalDigits);
        dest.writeDouble(ULP);
        dest.writeDouble(LLP);
        dest.writeString(Status);
        dest.writeDouble(NP);
        dest.writeDouble(WP);
        dest.writeDouble(AOI);
        dest.writeSerializable(TrdDy);
        dest.writeLong(Z);
        dest.writeLong(P);
        dest.writeLong(D);
    }
}
