package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a planner's courses (the "my_course" object): the courses and the page count.
 */
public class MyCourseModel implements Serializable {

    private int pages;
    private List<CourseModel> data;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<CourseModel> getData() {
        return data;
    }

    public void setData(List<CourseModel> data) {
        this.data = data;
    }
}
