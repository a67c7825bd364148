/* Stand-in for the Aliyun player SDK 5.x (com.aliyun.player, not served): a live stream source: its address and title. */
package com.aliyun.player.source;

public class LiveSts {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
