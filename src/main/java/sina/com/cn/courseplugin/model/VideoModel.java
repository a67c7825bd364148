package sina.com.cn.courseplugin.model;

import java.io.Serializable;

/**
 * Where a course video plays from.
 */
public class VideoModel implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
