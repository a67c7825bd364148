package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * One entry of the message index: a message type with its latest title and time. The local
 * database keeps the list as JSON.
 */
public class VMMsgModel implements Serializable {
    private String type;
    private String title;
    private String time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
