package com.sina.licaishi_library.stock.model;

import java.io.Serializable;

/**
 * A talk topic as its header shows it: title, tag, the extras (JSON text whose "desc" is the
 * summary), the update time, and the praise and comment counts (is_parise 1: the user praised it).
 */
public class TopicModel implements Serializable {
    private String title;
    private String tag;
    private String ext;
    private String u_time;
    private int parise_num;
    private int comment_num;
    private int is_parise;

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getExt() {
        return ext;
    }

    public String getU_time() {
        return u_time;
    }

    public int getParise_num() {
        return parise_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getIs_parise() {
        return is_parise;
    }
}
