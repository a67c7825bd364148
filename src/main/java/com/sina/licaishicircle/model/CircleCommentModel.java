/*
 * A read-only comment holder mapped by Gson from the keys content, c_time and c_time_fmt. It has
 * getters but no setters, so only reflection-based filling such as Gson's sets its values.
 */
package com.sina.licaishicircle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CircleCommentModel implements Serializable {
    @SerializedName("content")
    private String comment;
    @SerializedName("c_time")
    private String time;
    /**
     * A separate preformatted time string; nothing here derives it from time.
     */
    @SerializedName("c_time_fmt")
    private String formatTime;

    public String getComment() {
        return comment;
    }

    public String getTime() {
        return time;
    }

    public String getFormatTime() {
        return formatTime;
    }
}
