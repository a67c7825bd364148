/*
 * Gathers every section of a planner page into one object, one field per section, each with a
 * getter and setter and no logic. Most sections are types from the shared libraries; only the
 * courses use a nested wrapper, CourseListBean, whose data holds the DataBean rows. A section that
 * is absent stays null, so each must be checked before use.
 */
package cn.bravelix.perofficial.model;

import com.sina.licaishicircle.model.VMPkgModel;
import com.sina.licaishicircle.model.VMPlanModel;
import com.sina.licaishilibrary.model.EvaluateDataModel;
import com.sina.licaishilibrary.model.MBulletinModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.MViewStateModel;
import com.sina.licaishilibrary.model.VMAskMode;
import com.sina.licaishilibrary.model.VMViewMode;

import java.io.Serializable;
import java.util.List;

/**
 * What the planner page loads about a planner (planner info): the planner, the answers, grades, bulletin, viewpoint stats, viewpoints, packages, plans and courses.
 */
public class PlannerRelationMsgModel implements Serializable {
    /**
     * Serializing this object needs every field's type, library ones included, to be Serializable
     * too; a field whose type is not would make writing it fail.
     */
    private MUserModel planner;
    private VMAskMode ask_list;
    private EvaluateDataModel grade_page;
    private MBulletinModel bulletin;
    private MViewStateModel view_stat;
    private VMViewMode view_list;
    private VMPkgModel pkg_list;
    private VMPlanModel plan_list;
    /**
     * Wrapped in CourseListBean, so the rows sit one level deeper: getCourse_list().getData().
     */
    private CourseListBean course_list;

    public MUserModel getPlanner() {
        return planner;
    }

    public void setPlanner(MUserModel planner) {
        this.planner = planner;
    }

    public VMAskMode getAsk_list() {
        return ask_list;
    }

    public void setAsk_list(VMAskMode ask_list) {
        this.ask_list = ask_list;
    }

    public EvaluateDataModel getGrade_page() {
        return grade_page;
    }

    public void setGrade_page(EvaluateDataModel grade_page) {
        this.grade_page = grade_page;
    }

    public MBulletinModel getBulletin() {
        return bulletin;
    }

    public void setBulletin(MBulletinModel bulletin) {
        this.bulletin = bulletin;
    }

    public MViewStateModel getView_stat() {
        return view_stat;
    }

    public void setView_stat(MViewStateModel view_stat) {
        this.view_stat = view_stat;
    }

    public VMViewMode getView_list() {
        return view_list;
    }

    public void setView_list(VMViewMode view_list) {
        this.view_list = view_list;
    }

    public VMPkgModel getPkg_list() {
        return pkg_list;
    }

    public void setPkg_list(VMPkgModel pkg_list) {
        this.pkg_list = pkg_list;
    }

    public VMPlanModel getPlan_list() {
        return plan_list;
    }

    public void setPlan_list(VMPlanModel plan_list) {
        this.plan_list = plan_list;
    }

    public CourseListBean getCourse_list() {
        return course_list;
    }

    public void setCourse_list(CourseListBean course_list) {
        this.course_list = course_list;
    }

    /**
     * The planner's courses.
     */
    public static class CourseListBean implements Serializable {
        /**
         * Null when absent; the setter keeps the given list itself, not a copy.
         */
        private List<DataBean> data;

        /**
         * Its rows are CourseListBean.DataBean, a different type from MsgReplyModel.DataBean
         * despite the same simple name, so imports must name the right outer class.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }
    
        /**
         * One course.
         */
        public static class DataBean implements Serializable {
            /**
             * Every course field is a string, ids and prices included, so any number must be
             * parsed before use.
             */
            private String course_id;
            private String title;
            private String image;
            private String type;
            /**
             * Price as text; comparing two prices as strings orders them by characters, so "9"
             * sorts after "10".
             */
            private String subscription_price;
            /**
             * Start and end dates stay unparsed strings; nothing here checks that start comes
             * before end.
             */
            private String start_date;
            private String end_date;
            /**
             * Kept apart from start_date and end_date; nothing here sets it but its setter.
             */
            private String last_utime;

            public String getCourse_id() {
                return course_id;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getSubscription_price() {
                return subscription_price;
            }

            public void setSubscription_price(String subscription_price) {
                this.subscription_price = subscription_price;
            }

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public String getLast_utime() {
                return last_utime;
            }

            public void setLast_utime(String last_utime) {
                this.last_utime = last_utime;
            }
        }
    }
}
