/*
 * Holds a list of NVideoPageModel entries and a last_unique_value string as plain fields with
 * getters and setters; both start null.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.List;

public class NVideoListModel implements Serializable {

    private String last_unique_value;
    private List<NVideoPageModel> video_list;

    public String getLast_unique_value() {
        return last_unique_value;
    }

    public void setLast_unique_value(String last_unique_value) {
        this.last_unique_value = last_unique_value;
    }

    public List<NVideoPageModel> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<NVideoPageModel> video_list) {
        this.video_list = video_list;
    }


}
