package sina.com.cn.courseplugin.channnel.model;

import java.io.Serializable;
import java.util.List;

/**
 * A planner's live talk announced in the course channel: the planner (p_uid, name, image), the talk's title, how many take part and the latest comments scrolling under it.
 */
public class CourseChannelTalkNoticeModel implements Serializable {

    private String p_uid;
    private String name;
    private String image;
    private String title;
    private int people_num;
    private List<String> comments;

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPeople_num() {
        return people_num;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    public List<String> getComments() {
        return comments;
    }

    public void setComments(List<String> comments) {
        this.comments = comments;
    }
}
