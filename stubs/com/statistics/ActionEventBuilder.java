/* Stand-in for the in-house statistics SDK (package com.statistics, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionEventBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public ActionEventBuilder setEventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public ActionEventBuilder setContent(String value) {
        params.put("content", value);
        return this;
    }

    public ActionEventBuilder setLabel(String value) {
        params.put("label", value);
        return this;
    }

    public ActionEventBuilder setSymbol(String value) {
        params.put("symbol", value);
        return this;
    }

    public ActionEventBuilder setStockName(String value) {
        params.put("stockName", value);
        return this;
    }

    public ActionEventBuilder setLcsName(String value) {
        params.put("lcsName", value);
        return this;
    }
}
