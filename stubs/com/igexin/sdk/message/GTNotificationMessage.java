/* Stand-in for the Getui push SDK (com.igexin.sdk, not served): a notification message. */
package com.igexin.sdk.message;

public class GTNotificationMessage {
    /**
     * Nothing sets these, so every getter gives null, unlike Getui's delivered messages.
     */
    private String appid;
    private String taskId;
    private String messageId;
    private String pkgName;
    private String clientId;
    private String title;
    private String content;

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
