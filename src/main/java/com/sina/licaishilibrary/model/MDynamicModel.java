package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable post record with two int flags for permission and vip state, a vip url, a service
 * id, text content, a radio_url, an id, and a list of picture entries of the nested ImgUrl type.
 * The accessors store and return every field as given, with no checks.
 */
public class MDynamicModel implements Serializable {

    /**
     * Ints default to 0, so an unset flag reads the same as an explicit 0.
     */
    private int has_permission;
    private int is_vip;
    private String vip_url;
    private String service_id;
    /**
     * The getter and setter pass the list reference through, so the caller and this object share
     * one list, which may be null.
     */
    private List<ImgUrl> imgurls;
    private String content;
    private String radio_url;
    private String id;

    public int getHas_permission() {
        return has_permission;
    }

    public void setHas_permission(int has_permission) {
        this.has_permission = has_permission;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_url() {
        return vip_url;
    }

    public void setVip_url(String vip_url) {
        this.vip_url = vip_url;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public List<ImgUrl> getImgurls() {
        return imgurls;
    }

    public void setImgurls(List<ImgUrl> imgurls) {
        this.imgurls = imgurls;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRadio_url() {
        return radio_url;
    }

    public void setRadio_url(String radio_url) {
        this.radio_url = radio_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** One picture of a dynamic. */
    public static class ImgUrl implements Serializable {
        /**
         * Static and Serializable, so an ImgUrl needs no outer instance and the whole imgurls list
         * can be serialized along with its owner.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
