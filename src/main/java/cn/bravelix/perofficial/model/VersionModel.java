/*
 * Holds one update record as plain fields that callers fill through setters and read through
 * getters; nothing here validates or converts them.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * A released version of the app offered as an update: its number, notes, size, time, download url and whether it must be installed.
 */
public class VersionModel implements Serializable {
    private String version;
    private String summary;
    /**
     * size and u_time are kept as text exactly as set, so no parsing or unit conversion happens in
     * this class.
     */
    private String size;
    private String u_time;
    private String url;
    /**
     * Stored as an int; this class gives its values no meaning, so how they are read is up to the
     * callers.
     */
    private int is_mustup;
    private int version_code;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getU_time() {
        return u_time;
    }

    public void setU_time(String u_time) {
        this.u_time = u_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_mustup() {
        return is_mustup;
    }

    public void setIs_mustup(int is_mustup) {
        this.is_mustup = is_mustup;
    }

    public int getVersion_code() {
        return version_code;
    }
}
