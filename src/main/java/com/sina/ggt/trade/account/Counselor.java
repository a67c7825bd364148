/*
 * Describes the investment adviser assigned to a customer and can be passed in Bundles as a
 * Parcelable or stored through Java serialization. It is a plain bean with a getter and setter per
 * field. The parcel constructor must read fields in exactly the order writeToParcel writes them:
 * seven strings, then an int, a long, and the cusId string last. Adding, removing or reordering a
 * field means changing both methods together, or every later field decodes into the wrong slot.
 * toString prints all ten fields for logging.
 */
package com.sina.ggt.trade.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * description: 投顾人员信息类。客户跟投顾人员的信息。
 */
public class Counselor implements Parcelable, Serializable {

    /**
     * Fixed serialVersionUID; a changed field set can still deserialize against older data without
     * an InvalidClassException, with missing fields left at defaults.
     */
    private static final long serialVersionUID = 0L;

    private String empId;
    private String empName;
    private String empStaId;
    private String empComment;
    private String maxim;
    private String personalResume;
    private String fileName;
    /**
     * How many times the adviser was changed, and the last change time stored as a long; both
     * default to 0 in a new instance.
     */
    private int changeEmpTimes;
    private long changeLastTime;
    private String cusId;

    public Counselor() {
    }

    /**
     * Read order must mirror writeToParcel exactly; reading the int or long out of place shifts
     * every field after it.
     */
    protected Counselor(Parcel in) {
        empId = in.readString();
        empName = in.readString();
        empStaId = in.readString();
        empComment = in.readString();
        maxim = in.readString();
        personalResume = in.readString();
        fileName = in.readString();
        changeEmpTimes = in.readInt();
        changeLastTime = in.readLong();
        cusId = in.readString();
    }

    /**
     * Required by Android to rebuild instances from a Parcel; newArray only sizes an empty array.
     */
    public static final Creator<Counselor> CREATOR = new Creator<Counselor>() {
        @Override
        public Counselor createFromParcel(Parcel in) {
            return new Counselor(in);
        }

        @Override
        public Counselor[] newArray(int size) {
            return new Counselor[size];
        }
    };

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpStaId() {
        return empStaId;
    }

    public void setEmpStaId(String empStaId) {
        this.empStaId = empStaId;
    }

    public String getEmpComment() {
        return empComment;
    }

    public void setEmpComment(String empComment) {
        this.empComment = empComment;
    }

    public String getMaxim() {
        return maxim;
    }

    public void setMaxim(String maxim) {
        this.maxim = maxim;
    }

    public String getPersonalResume() {
        return personalResume;
    }

    public void setPersonalResume(String personalResume) {
        this.personalResume = personalResume;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getChangeEmpTimes() {
        return changeEmpTimes;
    }

    public void setChangeEmpTimes(int changeEmpTimes) {
        this.changeEmpTimes = changeEmpTimes;
    }

    public long getChangeLastTime() {
        return changeLastTime;
    }

    public void setChangeLastTime(long changeLastTime) {
        this.changeLastTime = changeLastTime;
    }

    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    @Override
    public String toString() {
        return "Counselor{" +
                "empId='" + empId + '\'' +
                ", empName='" + empName + '\'' +
                ", empStaId='" + empStaId + '\'' +
                ", empComment='" + empComment + '\'' +
                ", maxim='" + maxim + '\'' +
                ", personalResume='" + personalResume + '\'' +
                ", fileName='" + fileName + '\'' +
                ", changeEmpTimes=" + changeEmpTimes +
                ", changeLastTime=" + changeLastTime +
                ", cusId='" + cusId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null by the matching readString calls.
        dest.writeString(empId);
        dest.writeString(empName);
        dest.writeString(empStaId);
        dest.writeString(empComment);
        dest.writeString(maxim);
        dest.writeString(personalResume);
        dest.writeString(fileName);
        dest.writeInt(changeEmpTimes);
        dest.writeLong(changeLastTime);
        dest.writeString(cusId);
    }
}
