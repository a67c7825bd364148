/*
 * The model can travel either as Serializable or as Parcelable. The Parcel constructor and
 * writeToParcel must handle the same five fields in the same order, or values land in the wrong
 * fields. CREATOR is what the platform uses to rebuild the model from a Parcel.
 */
package cn.bravelix.perofficial.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A knowledge point shown from a web page: title, text, picture and its praise.
 */
public class KnowledgePointModel implements Serializable, Parcelable {
    private String title;
    private String content;
    private String image;
    private int praise;
    private String is_praise;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public KnowledgePointModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both methods.
     */
    protected KnowledgePointModel(Parcel in) {
        title = in.readString();
        content = in.readString();
        image = in.readString();
        // praise is the only int. Each readString and readInt must line up with its matching
        // write, because a Parcel carries no field names, only values in sequence.
        praise = in.readInt();
        is_praise = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeInt(praise);
        dest.writeString(is_praise);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<KnowledgePointModel> CREATOR = new Creator<KnowledgePointModel>() {
        @Override
        public KnowledgePointModel createFromParcel(Parcel in) {
            return new KnowledgePointModel(in);
        }

        @Override
        public KnowledgePointModel[] newArray(int size) {
            // Returns an array of the given size filled with nulls, for the platform to fill in.
            return new KnowledgePointModel[size];
        }
    };
}
