/*
 * Carries a column page's tabs and its list of ReCommendNewModel.NowReadBean items. Only TabBean
 * is Parcelable, so single tabs can be parcelled while the whole model travels by Java
 * serialization.
 */
package com.sina.licaishi_discover.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sina.licaishi_library.model.ReCommendNewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialColumnModel implements Serializable {

    public List<TabBean> tab;
    public ArrayList<ReCommendNewModel.NowReadBean> data;

    public static class TabBean implements Parcelable, Serializable {

        public String id;
        public String title;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
        }

        public TabBean() {
        }

        /**
         * Reads id and then title, the order writeToParcel uses; CREATOR below calls this
         * constructor.
         */
        protected TabBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
        }

        public static final Creator<TabBean> CREATOR = new Creator<TabBean>() {
            @Override
            public TabBean createFromParcel(Parcel source) {
                return new TabBean(source);
            }

            @Override
            public TabBean[] newArray(int size) {
                return new TabBean[size];
            }
        };
    }
}
