package com.nortevio.chart.dataCenter;

import com.nortevio.chart.model.SubscribeType;

import java.util.HashMap;
import java.util.Map;

/**
 * One {@link ExtraDataCenter} per instrument and stream, so that the pages of one instrument
 * share its subscription.
 */
public class ExtraDataCenterFactory {

    private static final Map<String, ExtraDataCenter> dataCenterCache = new HashMap<>();

    public static synchronized ExtraDataCenter getDataCenter(String market, String code, SubscribeType subscribeType) {
        String key = (market + "." + code).toUpperCase() + "." + subscribeType.name();
        ExtraDataCenter dataCenter = dataCenterCache.get(key);
        if (dataCenter == null) {
            dataCenter = new ExtraDataCenter(market, code, subscribeType);
            dataCenterCache.put(key, dataCenter);
        }
        return dataCenter;
    }
}
