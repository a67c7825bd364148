/* Stand-in for the in-house statistics SDK (package com.statistics, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisticsEvent {
    private final Map<String, String> params = new LinkedHashMap<>();

    public StatisticsEvent eventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public StatisticsEvent title(String value) {
        params.put("title", value);
        return this;
    }

    public StatisticsEvent relationId(String value) {
        params.put("relationId", value);
        return this;
    }

    public StatisticsEvent contentType(String value) {
        params.put("contentType", value);
        return this;
    }

    public void report() {
        StatReporter.report(this);
    }
}
