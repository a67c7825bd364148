/* Stand-in for the in-house statistics SDK (package com.statistics, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class PreviewEventBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public PreviewEventBuilder setEventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public PreviewEventBuilder setContentId(String value) {
        params.put("contentId", value);
        return this;
    }

    public PreviewEventBuilder setContentType(String value) {
        params.put("contentType", value);
        return this;
    }

    public void report() {
        StatReporter.report(this);
    }
}
