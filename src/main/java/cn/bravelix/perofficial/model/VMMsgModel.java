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
    /** The plan's or package's id for plan_comment and package_comment entries. */
    private String id;
    private String content;
    private int unread_num;
    /** This entry's index in the list as stored locally (the list shown is sorted and filtered). */
    private int local_position;
    /** Pinned order kept locally: 0 not pinned, higher sorts first. */
    private int priority;
    /** Whether reminders of this type are received (1) or not (0). */
    private int switch_status;
    /** 1 when the user deleted the entry from the list; 0 brings it back. */
    private int delete_status;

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

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSwitch_status() {
        return switch_status;
    }

    public void setSwitch_status(int switch_status) {
        this.switch_status = switch_status;
    }

    public int getDelete_status() {
        return delete_status;
    }

    public void setDelete_status(int delete_status) {
        this.delete_status = delete_status;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public int getLocal_position() {
        return local_position;
    }

    public void setLocal_position(int local_position) {
        this.local_position = local_position;
    }
}
