/*
 * Installs an 8 MiB HttpResponseCache in the "lcs" folder under the app cache directory so
 * HttpURLConnection responses can be cached. If installing throws an IOException, it is printed
 * and the app goes on without the cache.
 */
package cn.bravelix.perofficial.util.network;

import android.content.Context;
import android.net.http.HttpResponseCache;

import java.io.File;
import java.io.IOException;

public class SylNetRespCache {

    //**********************************************************************************************
    //                                          初始方法
    //**********************************************************************************************
    public static void init(Context context) {
        try {
            File httpCacheDir = new File(context.getCacheDir(), "lcs");
            long httpCacheSize = 8 * 1024 * 1024; // 8 MiB
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
