/*
 * A stock can travel as Serializable or as a Parcelable. The Parcel form writes code and then
 * name, and the protected constructor reads them back in that same order. Any new field must be
 * written and read at the same position.
 */
package com.sina.licaishi_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A stock named in a feed item: its code (e.g. "sh600000") and name.
 */
public class SymbolsModel implements Serializable, Parcelable {

    public String code;
    public String name;

    public SymbolsModel() {
    }

    protected SymbolsModel(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel; newArray backs typed array reads.
     */
    public static final Creator<SymbolsModel> CREATOR = new Creator<SymbolsModel>() {
        @Override
        public SymbolsModel createFromParcel(Parcel in) {
            return new SymbolsModel(in);
        }

        @Override
        public SymbolsModel[] newArray(int size) {
            return new SymbolsModel[size];
        }
    };
}
