package com.sina.licaishi.commonuilib.listener;

/**
 * Told when a login flow has completed (LoginHandler.onLoginFlowComplete).
 */
public interface OnLoginListener {
    void onLoginCompleted();
}
