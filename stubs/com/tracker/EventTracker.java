/* Stand-in for the in-house event tracker (package com.tracker, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventTracker {
    private final Map<String, String> params = new LinkedHashMap<>();

    public EventTracker setEventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public EventTracker setShareType(String value) {
        params.put("shareType", value);
        return this;
    }

    public void send() {
        // The tracking server can't be reached: the event is dropped.
    }
}
