/*
 * Holds one news item as seven public String fields, six of which also have a getter and setter
 * pair.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class NewsModel implements Serializable {
    public String id;
    public String s_url;
    public String title;
    public String summary;
    public String wap_url;
    /**
     * quote_num is stored as a String, so any counting or arithmetic means the caller must parse
     * it and handle text that is not a number.
     */
    public String quote_num;
    /**
     * c_time has no getter or setter, so code that works only through the accessors never sees it;
     * it can be read or set only as a public field.
     */
    public String c_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getS_url() {
        return s_url;
    }

    public void setS_url(String s_url) {
        this.s_url = s_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }

    public String getQuote_num() {
        return quote_num;
    }

    public void setQuote_num(String quote_num) {
        this.quote_num = quote_num;
    }
}
