/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): a request sent over
 * the trading socket: its url, parameters, listener and how its answer is cached. */
package com.android.thinkive.framework.network.socket;

import com.android.thinkive.framework.network.CacheType;

import java.util.HashMap;

public class SocketRequestBean {
    private String urlName;
    private String urlAddress;
    private HashMap<String, String> param;
    private SocketResponseListener listener;
    private boolean shouldCache;
    private String cacheKey;
    private long cacheTimeout;
    private CacheType cacheType;

    public String getUrlName() {
        return urlName;
    }

    public String getUrlAddress() {
        return urlAddress;
    }

    public HashMap<String, String> getParam() {
        return param;
    }

    public SocketResponseListener getListener() {
        return listener;
    }

    public void setListener(SocketResponseListener listener) {
        this.listener = listener;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public long getCacheTimeout() {
        return cacheTimeout;
    }

    public CacheType getCacheType() {
        return cacheType;
    }
}
