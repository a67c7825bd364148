/*
 * Passes the test-or-production flag through to ServerDomainMaps and returns the map it selects.
 */
package com.jalroto.provider.serverConfig;

import java.util.Map;

/*
* 获取Domain的factory类
* */
public class ServerDomainFactory {

    public static Map<ServerDomainType, String> getDomainMap(boolean isTest){
        return ServerDomainMaps.selectDomains(isTest);
    }
}
