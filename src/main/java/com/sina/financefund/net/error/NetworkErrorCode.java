package com.sina.financefund.net.error;

/**
 * Error codes of the network modules, with the text shown to the user.
 */
public enum NetworkErrorCode {
    NET_UNKNOWN_ERROR(2001, "网络异常，请稍后重试"),
    NET_CONNECTION_ERROR(2002, "网络连接失败，请检查网络设置"),
    NET_CONNECTION_EMPTY(2003, "服务器返回数据为空");

    private final int code;
    private final String description;

    NetworkErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
