package com.sina.ggt.trade.utils;

import com.lorneza.httpprovider.domain.ServerType;
import com.lorneza.httpprovider.domain.ServerUrls;
import com.pelrezo.framework.network.httpserver.HostConfig;

/**
 * Hosts of the trade module. The trade API lives on the trade platform's server; the url goes
 * through the app's environment setting like the app's other requests.
 */
public class Constants {

    /**
     * Base url of the trade API (ApiService).
     */
    public static String getServerUrl() {
        return HostConfig.resolve(ServerUrls.getBaseUrl(ServerType.XLGG_TRADE));
    }
}
