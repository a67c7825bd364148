/*
 * One circle entry read through Gson. The JSON keys image, title, u_type, un_read_num,
 * lasest_comment and symbol_info are mapped to clearer private fields. Only getters exist, so
 * values come from deserialization.
 */
package com.sina.licaishicircle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CircleModel implements Serializable {
    @SerializedName("image")
    private String avatar;
    @SerializedName("title")
    private String circleName;
    /**
     * Unannotated, so its JSON key is the field name uid itself.
     */
    private String uid;
    @SerializedName("u_type")
    private String uType;
    /**
     * Arrives as a String here, whereas MBaseCircleListModel holds un_read_num as an int, so parse
     * it before counting.
     */
    @SerializedName("un_read_num")
    private String infoCount;
    /**
     * The key keeps the spelling lasest_comment. Changing it to another spelling would leave
     * comment null.
     */
    @SerializedName("lasest_comment")
    private CircleCommentModel comment;
    @SerializedName("symbol_info")
    private CircleSymbolModel symbol;

    public String getUid() {
        return uid;
    }

    /**
     * Returns the u_type value, not a field named type.
     */
    public String getType() {
        return uType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getInfoCount() {
        return infoCount;
    }

    public CircleCommentModel getComment() {
        return comment;
    }

    public CircleSymbolModel getSymbol() {
        return symbol;
    }
}
