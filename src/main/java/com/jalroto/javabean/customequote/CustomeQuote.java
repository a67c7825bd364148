/*
 * Holds one quote's values (innerId, id, quoteName, now, range, rfType, preClose, decimalDigits,
 * low, high) as public fields. It can carry them across Android Parcels and serialize them to
 * JSON. writeToParcel and the Parcel constructor must use the same field order. CREATOR is the
 * hook Android uses to rebuild a single instance or allocate an array. toJson creates a fresh Gson
 * and passes it through an instrumentation wrapper.
 */
package com.jalroto.javabean.customequote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.jalroto.javabean.Jsonable;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CustomeQuote implements Parcelable, Jsonable {
    //内部id
    public long innerId;
    public String id;
    public String quoteName;
    public double now;
    public double range;
    public int rfType;
    public double preClose;
    public int decimalDigits;
    //详情最低价 最高价
    public double low;
    public double high;


    public CustomeQuote() {
    }

    /**
     * Sets only five fields; rfType, preClose, decimalDigits, low and high keep their Java
     * defaults of zero.
     */
    public CustomeQuote(long innerId, String id, String quoteName, double now, double range) {
        this.innerId = innerId;
        this.id = id;
        this.quoteName = quoteName;
        this.now = now;
        this.range = range;
    }


    /**
     * Reads in exactly the order writeToParcel writes: innerId, id, quoteName, now, range,
     * rfType, preClose, decimalDigits, low, high.
     */
    protected CustomeQuote(Parcel in) {
        innerId = in.readLong();
        id = in.readString();
        quoteName = in.readString();
        now = in.readDouble();
        range = in.readDouble();
        rfType = in.readInt();
        preClose = in.readDouble();
        decimalDigits = in.readInt();
        low = in.readDouble();
        high = in.readDouble();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only primitives and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here is read back by position, so reordering or inserting a field here
        // without the same change in the Parcel constructor shifts every later value.
        dest.writeLong(innerId);
        dest.writeString(id);
        dest.writeString(quoteName);
        dest.writeDouble(now);
        dest.writeDouble(range);
        dest.writeInt(rfType);
        dest.writeDouble(preClose);
        dest.writeInt(decimalDigits);
        dest.writeDouble(low);
        dest.writeDouble(high);
    }

    public static final Creator<CustomeQuote> CREATOR = new Creator<CustomeQuote>() {
        @Override
        public CustomeQuote createFromParcel(Parcel in) {
            return new CustomeQuote(in);
        }

        @Override
        public CustomeQuote[] newArray(int size) {
            // The returned array holds only nulls; Android fills the slots.
            return new CustomeQuote[size];
        }
    };

    @Override
    public String toJson() {
        // A new Gson is built on every call, so calls share no serializer state.
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, this);
    }

}
