package com.sina.licaishilibrary.interf;

/**
 * Hears the server's answer to a message sent over the live/circle socket.
 */
public interface OnSendMessageCallBack<T> {

    void onSuccess(T replyModel);

    void onFail(T replyModel);
}
