package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * One of a broker's endpoints: the page's url.
 */
public class BrokerURLModel implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
