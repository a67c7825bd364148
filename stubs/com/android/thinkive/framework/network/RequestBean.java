/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): a request to the
 * framework's servers: its url name, parameters, protocol and whether its answer is cached. */
package com.android.thinkive.framework.network;

import java.util.HashMap;

public class RequestBean {
    private String urlName;
    private HashMap<String, String> param;
    private ProtocolType protocolType;
    private boolean shouldCache;

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public HashMap<String, String> getParam() {
        return param;
    }

    public void setParam(HashMap<String, String> param) {
        this.param = param;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }
}
