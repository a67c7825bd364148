package com.sina.lcs.quotation.model;

import java.io.Serializable;

/**
 * The answer to a stock diagnosis request: code 0 with data carries the address of the diagnosis
 * page to open in the app.
 */
public class DiagnosisResult implements Serializable {
    private int code = -1;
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
        private String app_url;

        public String getApp_url() {
            return app_url;
        }
    }
}
