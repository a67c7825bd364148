/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): a message from one
 * module to another (its number, what to do, and the module it goes to). */
package com.android.thinkive.framework.module;

public class ModuleMessage {
    private String msgNo;
    private int action;
    private String toModule;

    public String getMsgNo() {
        return msgNo;
    }

    public void setMsgNo(String msgNo) {
        this.msgNo = msgNo;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getToModule() {
        return toModule;
    }

    public void setToModule(String toModule) {
        this.toModule = toModule;
    }
}
