/*
 * Fallback message handler that ignores the data and replies "success" when a callback is given.
 */
package com.nortevio.jsbridge;

/**
 * 默认的HandlerName处理
 */
class DefaultHandler implements UrlActionDispatcher.MessageHandler {
    @Override
    public void handler(String data, JsBridge.BridgeCallback function) {
        if (function != null) {
            function.callback("success");
        }
    }
}
