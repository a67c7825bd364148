/* Stand-in for the in-house statistics SDK (package com.statistics, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatEventBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public StatEventBuilder setEventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public StatEventBuilder setTitle(String value) {
        params.put("title", value);
        return this;
    }

    public StatEventBuilder setContentId(String value) {
        params.put("contentId", value);
        return this;
    }

    public StatEventBuilder setPosition(String value) {
        params.put("position", value);
        return this;
    }

    public StatEventBuilder setType(String value) {
        params.put("type", value);
        return this;
    }

    public StatEventBuilder setLabel(String value) {
        params.put("label", value);
        return this;
    }

    public void report() {
        StatReporter.report(this);
    }
}
