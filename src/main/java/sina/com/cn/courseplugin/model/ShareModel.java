package sina.com.cn.courseplugin.model;

import java.io.Serializable;

/**
 * How far this user can still share a course's lessons for free: courses and classes left,
 * whether this share already counted (has_shared 1) and whether sharing is open (can_share 1).
 */
public class ShareModel implements Serializable {

    public int course_left;
    public int class_left;
    public int has_shared;
    public int can_share;
}
