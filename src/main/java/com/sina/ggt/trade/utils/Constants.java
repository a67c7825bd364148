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

    /**
     * The prospectus viewer page (on the broker's h5 host) and the path under the trade server
     * that a prospectus link is relative to; neither is in the first commit (assumed).
     */
    public static final String PROSPECTUS_URL = "app-h5/module/pdf.html?url=";
    public static final String PROSPECTUS_ENCODE_PRE = "";

    /**
     * Base url of the trade login (getTradeToken) and account requests: the trade platform's
     * server, as XlggTradeApi puts getTradeToken beside the order requests.
     */
    public static String getTradeUrl() {
        return getServerUrl();
    }

    /**
     * The trade platform's web pages (account agreements under "OpenAccount/..."), on the trade
     * server.
     */
    public static String getTradeH5Host() {
        String url = getServerUrl();
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * A page of the broker's h5 site ("app-h5/module/..."), whose host the web pages name
     * (".broker.example/app-h5/module"); the subdomain is assumed.
     */
    public static String getHtml5StockUrl(String path) {
        return HostConfig.resolve("https://h5.broker.example/") + path;
    }

    /**
     * A help page of the broker's h5 site; path starts with "/" ("/jsapp/app-help/...").
     */
    public static String getHtml5HelpActionUrl(String path) {
        return HostConfig.resolve("https://h5.broker.example") + path;
    }
}
