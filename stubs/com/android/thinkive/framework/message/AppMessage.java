/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): a message between
 * H5 pages and native modules: its number, its JSON content, the modules it goes from and to,
 * the web view it came from and the callback that waits for its answer. */
package com.android.thinkive.framework.message;

import com.android.thinkive.framework.view.MyWebView;

import org.json.JSONObject;

public class AppMessage {
    private final String sourceModule;
    private final String targetModule;
    private final int msgId;
    private final JSONObject content;
    private MyWebView webView;
    private ICallBack callBack;

    public AppMessage(String sourceModule, String targetModule, int msgId, JSONObject content) {
        this.sourceModule = sourceModule;
        this.targetModule = targetModule;
        this.msgId = msgId;
        this.content = content;
    }

    public AppMessage(String targetModule, int msgId, JSONObject content) {
        this(null, targetModule, msgId, content);
    }

    public AppMessage(int msgId, JSONObject content) {
        this(null, null, msgId, content);
    }

    public String getTargetModule() {
        return targetModule;
    }

    public int getMsgId() {
        return msgId;
    }

    public JSONObject getContent() {
        return content;
    }

    public MyWebView getWebView() {
        return webView;
    }

    public void setWebView(MyWebView webView) {
        this.webView = webView;
    }

    public void setCallBack(ICallBack callBack) {
        this.callBack = callBack;
    }
}
