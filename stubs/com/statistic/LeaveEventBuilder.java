/* Stand-in for the in-house statistics SDK (package com.statistic, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.statistic;

import java.util.LinkedHashMap;
import java.util.Map;

public class LeaveEventBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public LeaveEventBuilder setEventName(String value) {
        params.put("eventName", value);
        return this;
    }
}
