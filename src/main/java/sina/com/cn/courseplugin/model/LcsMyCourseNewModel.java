/*
 * Wraps the course package list read from the "taocan" key of a response; the list stays null when
 * that key is absent.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;
import java.util.List;

/**
 * A planner's course packages (taocan).
 */
public class LcsMyCourseNewModel implements Serializable {

    private List<Lcs_MyCoursePkg> taocan;

    public List<Lcs_MyCoursePkg> getTaocan() {
        return taocan;
    }

    public void setTaocan(List<Lcs_MyCoursePkg> taocan) {
        this.taocan = taocan;
    }
}
