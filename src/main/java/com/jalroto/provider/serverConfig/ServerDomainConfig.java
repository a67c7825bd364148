/*
 * Keeps the current table of service base addresses and hands out the one for a requested
 * ServerDomainType.
 */
package com.jalroto.provider.serverConfig;

import com.jalroto.provider.DebugSwitch;
import com.pelrezo.framework.network.httpserver.HostConfig;

import java.util.Map;

public class ServerDomainConfig {

    /*
    * 当前的Domain
    * */
    private static Map<ServerDomainType, String> currentDomains;

    static {
        // Chosen once at class load from the debug switch; setTestEnvironment can replace it
        // later.
        currentDomains = ServerDomainFactory.getDomainMap(DebugSwitch.debugEnabled);
    }

    /*
    * 设置当前使用的Domain类型
    * */
    public static void setTestEnvironment(boolean isTest){
        currentDomains = ServerDomainFactory.getDomainMap(isTest);
    }

    /*
    * 获取对应类型的url
    */
    public static String getUrl(ServerDomainType type){
        // A type missing from the table passes null to HostConfig.resolve.
        return HostConfig.resolve(currentDomains.get(type));
    }
}
