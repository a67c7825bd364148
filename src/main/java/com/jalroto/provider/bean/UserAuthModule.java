/*
 * Holds the user-authorization response: a status code, a message, a server time string and an
 * identify value, plus a nested data object with three string fields. It is a plain bean that
 * setters fill and getters read back. Both levels implement Serializable, so the whole object can
 * be written with Java serialization.
 */
package com.jalroto.provider.bean;

import java.io.Serializable;

/**
 * 获取用户的block
 */
public class UserAuthModule implements Serializable {

    private int code;
    private String msg;
    private String sys_time;
    private String identify;
    private UserAuthData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSys_time() {
        return sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public UserAuthData getData() {
        return data;
    }

    public void setData(UserAuthData data) {
        this.data = data;
    }

    /**
     * Must stay Serializable as well, because the outer object holds it in a field and Java
     * serialization throws on a non-null field that is not serializable.
     */
    public static class UserAuthData implements Serializable {

        private String weixin;
        private String zg;
        private String zs;

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getZs() {
            return zs;
        }

        public void setZs(String zs) {
            this.zs = zs;
        }

        public String getZg() {
            return zg;
        }

        public void setZg(String zg) {
            this.zg = zg;
        }
    }
}
