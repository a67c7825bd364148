/*
 * JavaScript bridge handler names. Each constant carries its prefixed handler string, returned by
 * getHandlerName.
 */
package com.sina.lcs.webview;

public enum JSBridgeHandlerType {

    NAVIGATE("ytx:navigate"),
    SHARE("ytx:share"),
    ANALYTICS("ytx:analytics"),
    DESTROY("ytx:destroy"),
    ACTION("ytx:actionInfo");

    private String handlerName;

    JSBridgeHandlerType(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getHandlerName() {
        return handlerName;
    }

}
