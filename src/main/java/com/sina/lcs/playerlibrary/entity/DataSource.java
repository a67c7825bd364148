/*
 * Carries one playable source: the url in data, the title the controls show, two ids and the start
 * position. It is Serializable, so AVPlayer.setDataSource can pass it in a Bundle under
 * serializable_data, where ControllerCover reads it back to set the title. Every field may be null
 * or 0 when unset, and nothing is checked here.
 */
package com.sina.lcs.playerlibrary.entity;

import java.io.Serializable;

/**
 * What the player plays: a url (data) with its title and ids, and where to start.
 */
public class DataSource implements Serializable {

    private String tag;
    private String sid;
    private String data;
    private String title;
    private long id;
    private int startPos;

    public DataSource() {
    }

    public DataSource(String data) {
        this.data = data;
    }

    public DataSource(String tag, String data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    @Override
    public String toString() {
        // Lists every field, including the url, for logging.
        return "DataSource{tag='" + tag + "', sid='" + sid + "', data='" + data + "', title='" + title + "', id=" + id + ", startPos=" + startPos + '}';
    }
}
