package sina.com.cn.courseplugin.channnel.model;

import java.io.Serializable;

/**
 * One live item of the course channel (a notice, the top live or a playback): the planner's name
 * and picture, the title, the start time and the tag type ("1" is a live in progress).
 */
public class CourseChannelLiveItemModel implements Serializable {
    private String tag_type;
    private String title;
    private String p_name;
    private String p_image;
    private String start_time;

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getP_image() {
        return p_image;
    }

    public void setP_image(String p_image) {
        this.p_image = p_image;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
