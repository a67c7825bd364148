/*
 * Holds the course id and class id of the last lesson played, both as text, with plain getters and
 * setters; no checks are made.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;

/**
 * The last lesson played: its course and class.
 */
public class ClassPlayInfo implements Serializable {

    private String courseId;
    private String classId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
