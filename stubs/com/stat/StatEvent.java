/* Stand-in for the in-house statistics SDK (package com.stat, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatEvent {
    private final Map<String, String> params = new LinkedHashMap<>();

    public StatEvent eventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public StatEvent lcsName(String value) {
        params.put("lcsName", value);
        return this;
    }

    public StatEvent content(String value) {
        params.put("content", value);
        return this;
    }

    public StatEvent setEventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public StatEvent name(String value) {
        params.put("name", value);
        return this;
    }

    public void report() {
        StatReporter.report(this);
    }
}
