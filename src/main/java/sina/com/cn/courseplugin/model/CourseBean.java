/*
 * Wraps one page of the user's courses in a nested MyCourse that holds the list and the page
 * count.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's own courses.
 */
public class CourseBean implements Serializable {

    /**
     * Null when never set; callers reach the list through it.
     */
    private MyCourse my_course;

    public MyCourse getMy_course() {
        return my_course;
    }

    public void setMy_course(MyCourse my_course) {
        this.my_course = my_course;
    }

    /**
     * The page: its courses and how many pages there are.
     */
    public static class MyCourse implements Serializable {

        /**
         * Total page count; 0 is also the default when it was never set.
         */
        private int pages;
        private List<CourseDetailModel> data;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<CourseDetailModel> getData() {
            return data;
        }

        public void setData(List<CourseDetailModel> data) {
            this.data = data;
        }
    }
}
