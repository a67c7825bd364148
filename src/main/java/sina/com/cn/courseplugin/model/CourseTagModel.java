package sina.com.cn.courseplugin.model;

import java.io.Serializable;

/**
 * A course tag of the given type.
 */
public class CourseTagModel implements Serializable {
}
