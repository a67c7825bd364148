package sina.com.cn.courseplugin.model;

import java.io.Serializable;
import java.util.List;

/**
 * A course package of a planner: its banner (cfg), title and picture, whether the user bought it (is_buy "1"), until when it runs and its courses.
 */
public class Lcs_MyCoursePkg implements Serializable {

    private int pkg_id;
    private String p_uid;
    private String title;
    private String image;
    private String is_buy;
    private String end_time;
    private Cfg cfg;
    private List<CourseItem> course;

    public int getPkg_id() {
        return pkg_id;
    }

    public void setPkg_id(int pkg_id) {
        this.pkg_id = pkg_id;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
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

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public Cfg getCfg() {
        return cfg;
    }

    public void setCfg(Cfg cfg) {
        this.cfg = cfg;
    }

    public List<CourseItem> getCourse() {
        return course;
    }

    public void setCourse(List<CourseItem> course) {
        this.course = course;
    }

    /**
     * The package's banner: its picture and where a tap leads (passed on as the banner link).
     */
    public static class Cfg implements Serializable {

        private String img;
        private String type;
        private String url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A course in the package.
     */
    public static class CourseItem implements Serializable {

        private String title;
        private String type;
        /** The icon shown for a type without an icon of its own. */
        public String image;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
