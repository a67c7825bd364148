/*
 * Carries three text strings for the quick-question feature and can be passed between Android
 * components either as a Parcelable or as a Serializable.
 */
package com.sina.licaishicircle.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 快速提问model
 */
public class MQuickQuestion implements Parcelable, Serializable {
    private String system_content;
    private String teacher_content;
    private String circle_content;


    /**
     * Reads the strings in the same order writeToParcel writes them. Reordering either side would
     * swap the values on the way back.
     */
    protected MQuickQuestion(Parcel in) {
        system_content = in.readString();
        teacher_content = in.readString();
        circle_content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(system_content);
        dest.writeString(teacher_content);
        dest.writeString(circle_content);
    }

    public String getSystem_content() {
        return system_content;
    }

    public void setSystem_content(String system_content) {
        this.system_content = system_content;
    }

    public String getTeacher_content() {
        return teacher_content;
    }

    public void setTeacher_content(String teacher_content) {
        this.teacher_content = teacher_content;
    }

    public String getCircle_content() {
        return circle_content;
    }

    public void setCircle_content(String circle_content) {
        this.circle_content = circle_content;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel. The class declares no
     * constructor other than the one that takes a Parcel.
     */
    public static final Creator<MQuickQuestion> CREATOR = new Creator<MQuickQuestion>() {
        @Override
        public MQuickQuestion createFromParcel(Parcel in) {
            return new MQuickQuestion(in);
        }

        @Override
        public MQuickQuestion[] newArray(int size) {
            return new MQuickQuestion[size];
        }
    };
}
