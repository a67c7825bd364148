/*
 * A Serializable bean with a plain getter and setter per field and no checks. It holds a planner's
 * identity (p_uid, name, two image strings, a summary), a follow flag and a list of follower
 * entries, whose element type is Serializable as well.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

/**
 * A recommended planner with the users who recently followed them; foucus is the follow state
 * that the list toggles.
 */
public class CourseVideoLivePlannerModel implements Serializable {

    private String p_uid;
    private String name;
    private String image;
    private String image_photo;
    private String summary;
    /**
     * Defaults to false when not set.
     */
    private boolean foucus;
    /**
     * May be null; the getter returns the list itself, so changes to it change this model.
     */
    private List<CourseVideoLiveUserListPlannerModel> user_list;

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

    public String getImage_photo() {
        return image_photo;
    }

    public void setImage_photo(String image_photo) {
        this.image_photo = image_photo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isFoucus() {
        return foucus;
    }

    /**
     * Flipping this only changes the model's flag.
     */
    public void setFoucus(boolean foucus) {
        this.foucus = foucus;
    }

    public List<CourseVideoLiveUserListPlannerModel> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<CourseVideoLiveUserListPlannerModel> user_list) {
        this.user_list = user_list;
    }
}
