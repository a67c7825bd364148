/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): the answer to a
 * message whose sender waits for it. */
package com.android.thinkive.framework.message;

public interface ICallBack {
    void callback(Object result);
}
