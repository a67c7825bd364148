/*
 * Single-method callback that receives one string result from the bridge.
 */
package com.nortevio.jsbridge;

public interface JsCallback {
    void callback(String str);
}
