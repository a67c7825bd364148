/*
 * Builds a VolleyConfig that holds the application instance as its context and passes it to
 * VolleyUtil.init.
 */
package cn.bravelix.perofficial.util.network;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.VolleyConfig;
import com.pelrezo.framework.network.volley.VolleyUtil;

/**
 * Volley
 */
public class SylVolley {

    // 初始化方法
    public static void initVolley() {
        VolleyConfig config = new VolleyConfig.Builder().setContext(FrameworkApp.getInstance()).build();
        VolleyUtil.init(config);
    }
}
