/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): the callbacks that
 * wait for an H5 page's answers, by flow number. No native code here waits for one. */
package com.android.thinkive.framework.js;

import java.util.HashMap;
import java.util.Map;

public class H5CallBackManager {
    private final Map<String, ICallBack> callBacks = new HashMap<>();

    public ICallBack getH5CallBackByFlowNo(String flowNo) {
        return callBacks.get(flowNo);
    }

    public void removeCallback(String flowNo) {
        callBacks.remove(flowNo);
    }
}
