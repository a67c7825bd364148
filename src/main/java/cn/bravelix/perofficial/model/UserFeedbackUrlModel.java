package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * The answer to uploading a picture: code 0 with data carrying the uploaded file's address.
 */
public class UserFeedbackUrlModel implements Serializable {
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
        private String file;

        public String getFile() {
            return file;
        }
    }
}
