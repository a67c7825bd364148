/*
 * One entry of a planner's user_list: a name and an image string with plain accessors,
 * Serializable so it travels inside the planner model.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;

/**
 * A user who followed a planner: avatar and name.
 */
public class CourseVideoLiveUserListPlannerModel implements Serializable {

    private String name;
    private String image;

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
}
