package com.sina.lcs.quotation.model;

import java.io.Serializable;

/**
 * The WeChat account a user is to add to unlock a feature (diagnosis, similar K-lines).
 */
public class H5WxCodeModule implements Serializable {
    private String weixin;

    public String getWeixin() {
        return weixin;
    }
}
