/* Stand-in for the Getui push SDK (com.igexin.sdk, not served): the result of a push command. */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private int action;

    public int getAction() {
        return action;
    }
}
