package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * A guest of honour of a big live room: the planner's id, name, avatar and introduction, and
 * is_collect (1 when the user follows the planner, 0 when not).
 */
public class HonorGuestModel implements Serializable {
    private String p_uid;
    private String p_name;
    private String image;
    private String introduce;
    private int is_collect;

    public String getP_uid() {
        return p_uid;
    }

    public String getP_name() {
        return p_name;
    }

    public String getImage() {
        return image;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}
