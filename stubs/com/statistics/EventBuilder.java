/* Stand-in for the in-house statistics SDK (package com.statistics, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public EventBuilder setEventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public EventBuilder setLcsName(String value) {
        params.put("lcsName", value);
        return this;
    }

    public EventBuilder setLcsId(String value) {
        params.put("lcsId", value);
        return this;
    }

    public EventBuilder setTitle(String value) {
        params.put("title", value);
        return this;
    }

    public void report() {
        StatReporter.report(this);
    }
}
