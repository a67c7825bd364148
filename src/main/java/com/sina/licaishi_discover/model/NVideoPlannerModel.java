/*
 * Holds the planner's id, name, image, summary and follow flag as Strings with plain getters and
 * setters and no validation.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * The planner of a video page: shown on the cover with a follow button (is_attention "1" when
 * followed).
 */
public class NVideoPlannerModel implements Serializable {

    private String p_uid;
    private String name;
    private String image;
    private String summary;
    /**
     * Kept as a String flag, so callers compare text such as "1" instead of a boolean; it is null
     * when never set, which is distinct from any flag string.
     */
    private String is_attention;

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }
}
