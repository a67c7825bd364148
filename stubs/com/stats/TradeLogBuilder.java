/* Stand-in for the in-house statistics SDK (package com.stats, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.stats;

import java.util.LinkedHashMap;
import java.util.Map;

public class TradeLogBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public TradeLogBuilder setEventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public TradeLogBuilder setCode(String value) {
        params.put("code", value);
        return this;
    }

    public TradeLogBuilder setType(String value) {
        params.put("type", value);
        return this;
    }

    public void send() {
        StatReporter.report(this);
    }
}
