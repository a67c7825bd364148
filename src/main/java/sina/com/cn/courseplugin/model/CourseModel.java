/*
 * Serializable holder that adds a sys_time string and lists of courses and recommendations to
 * BaseModel.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;
import java.util.List;

public class CourseModel extends BaseModel implements Serializable {
    public String sys_time;
    public List<CourseViewModel> list;
    public List<CourseRemmmoundModel> recommend;
}
