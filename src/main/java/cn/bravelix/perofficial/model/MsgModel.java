/*
 * Holds one message as plain fields with a getter for each and a setter for all but id; nothing is
 * computed or checked here. id has no setter, so it keeps whatever value the object was filled
 * with, or 0.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;
import java.util.List;

/**
 * A message to the user (pushed or listed): its type, texts, the item it is about and its times.
 */
public class MsgModel implements Serializable {
    private int id;
    private int type;
    private String alert;
    /**
     * The text's parts in order; null when the message carried none, so code joining them must
     * check first.
     */
    private List<MsgContentModel> content;
    /**
     * Kept as raw text; it is the JSON that PushTypeModel reads to pick the screen a tap opens.
     */
    private String content_client;
    private String app_show;
    private String relation_id;
    /**
     * Unlike relation_id this is a number, so an absent value reads as 0 rather than null.
     */
    private long child_relation_id;
    private String p_time;
    /**
     * Both times stay strings; any parsing or comparing happens outside this class.
     */
    private String system_time;
    private int isRing;
    private boolean internal;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public List<MsgContentModel> getContent() {
        return content;
    }

    public void setContent(List<MsgContentModel> content) {
        this.content = content;
    }

    public String getContent_client() {
        return content_client;
    }

    public void setContent_client(String content_client) {
        this.content_client = content_client;
    }

    public String getApp_show() {
        return app_show;
    }

    public void setApp_show(String app_show) {
        this.app_show = app_show;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public long getChild_relation_id() {
        return child_relation_id;
    }

    public void setChild_relation_id(long child_relation_id) {
        this.child_relation_id = child_relation_id;
    }

    public String getP_time() {
        return p_time;
    }

    public void setP_time(String p_time) {
        this.p_time = p_time;
    }

    public String getSystem_time() {
        return system_time;
    }

    public void setSystem_time(String system_time) {
        this.system_time = system_time;
    }

    public int getIsRing() {
        return isRing;
    }

    public void setIsRing(int isRing) {
        this.isRing = isRing;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }
}
