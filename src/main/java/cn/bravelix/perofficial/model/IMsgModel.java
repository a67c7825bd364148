package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * An IM message pushed to the app (a payload with a body); IMService shows it as a notification.
 */
public class IMsgModel implements Serializable {
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
