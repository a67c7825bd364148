/*
 * Switches off HostConfig.environment at startup, and nothing else is configured here.
 */
package cn.bravelix.perofficial.util.network;

import com.pelrezo.framework.network.httpserver.HostConfig;

/**
 * 服务器环境选择
 */
public class SylHostEnv {

    // 主要方法
    public static void init() {
        HostConfig.environment.setEnabled(false);
    }
}
