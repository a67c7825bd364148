/*
 * Lets the host app supply the debug flag and request token.
 */
package com.jalroto.provider;

/**
 * 数据提供Token等设置
 */

public interface AppConfig {
    /**
     * 是否启用Debug状态
     */
    boolean isDebuggable();

    String getToken();

}
