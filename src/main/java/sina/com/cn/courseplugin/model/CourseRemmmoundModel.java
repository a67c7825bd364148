package sina.com.cn.courseplugin.model;

import java.io.Serializable;

/**
 * A course recommended beside a course list.
 */
public class CourseRemmmoundModel implements Serializable {
}
