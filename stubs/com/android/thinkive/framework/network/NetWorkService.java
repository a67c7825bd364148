/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): sends requests to
 * the framework's servers. They can't be reached from here: every request fails at once with an
 * error. Cookies and cached answers are kept in memory. */
package com.android.thinkive.framework.network;

import com.android.thinkive.framework.cache.Cache;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class NetWorkService {
    private static final NetWorkService INSTANCE = new NetWorkService();

    private final Map<String, String> cookies = new HashMap<>();
    private final Map<String, Cache.Entry> cache = new HashMap<>();

    private NetWorkService() {
    }

    public static NetWorkService getInstance() {
        return INSTANCE;
    }

    public void request(RequestBean bean, ResponseListener<JSONObject> listener) {
        listener.onErrorResponse(new IOException("server not reachable: " + bean.getUrlName()));
    }

    public synchronized void setCookie(String url, String cookie) {
        cookies.put(url, cookie);
    }

    public synchronized void putCache(String key, Cache.Entry entry, CacheType cacheType) {
        cache.put(key, entry);
    }
}
