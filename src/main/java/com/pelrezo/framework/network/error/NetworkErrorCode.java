package com.pelrezo.framework.network.error;

/**
 * Error codes that the network layer reports itself, beside the codes the server sends.
 */
public enum NetworkErrorCode {
    NET_CONNECTION_ERROR(-10001, "网络不给力，请检查网络设置"),
    NET_CONNECTION_EMPTY(-10002, "暂无数据"),
    NET_UNKNOWN_ERROR(-10003, "未知错误"),
    JSON_PARASE_ERROR(-10004, "数据解析错误"),
    TALK_NOT_EXIST(-1501, "说说不存在");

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
