package com.jalroto.provider.bean;

import java.io.Serializable;

/**
 * The WeChat account a user is to add to unlock a feature; data.weixin is the account.
 */
public class H5WxCodeModule implements Serializable {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String weixin;

        public String getWeixin() {
            return weixin;
        }
    }
}
