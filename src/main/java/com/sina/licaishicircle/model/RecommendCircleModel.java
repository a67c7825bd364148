/*
 * Describes one recommended circle and exposes its Gson-parsed fields through getters only.
 */
package com.sina.licaishicircle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 推荐圈子
 */
public class RecommendCircleModel implements Serializable
{
    /**
     * The JSON keys circle_id, image, title and user_num land in circleId, avatar, circleName and
     * userNumber. type, hot and summary use their own field names.
     */
    @SerializedName("circle_id")
    private String circleId;
    private String type;
    @SerializedName("image")
    private String avatar;
    @SerializedName("title")
    private String circleName;
    /**
     * hot is a boxed Integer and returns null when not set, so unboxing it needs a null check.
     */
    private Integer hot;
    private String summary;
    @SerializedName("user_num")
    private String userNumber;

    public String getCircleId()
    {
        return circleId;
    }

    public String getType()
    {
        return type;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getCircleName()
    {
        return circleName;
    }

    public Integer getHot()
    {
        return hot;
    }

    public String getSummary() {
        return summary;
    }

    public String getUserNumber() {
        return userNumber;
    }
}
