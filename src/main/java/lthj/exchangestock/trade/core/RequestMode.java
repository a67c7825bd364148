package lthj.exchangestock.trade.core;

/**
 * How RequestManager.send runs a request.
 */
public class RequestMode {

    /**
     * Whether the loading indicator shows while the request runs: from its start, or never.
     */
    public enum LoadMode {
        AT_START,
        NEVER
    }
}
