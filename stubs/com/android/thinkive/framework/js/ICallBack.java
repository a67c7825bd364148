/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): the native side's
 * wait for an H5 page's answer. */
package com.android.thinkive.framework.js;

public interface ICallBack {
    void callBack(String data);
}
