/*
 * Set debugEnabled first, then call applyDebug to pass it to ServerDomainConfig's test-environment
 * switch.
 */
package com.jalroto.provider;

import com.jalroto.provider.serverConfig.ServerDomainConfig;

/**
 * 调试模式控制器。
 */
public class DebugSwitch {
    public static boolean debugEnabled = false;

    public static void applyDebug() {
        ServerDomainConfig.setTestEnvironment(debugEnabled);
    }
}
