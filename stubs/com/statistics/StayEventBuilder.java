/* Stand-in for the in-house statistics SDK (package com.statistics, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class StayEventBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public StayEventBuilder setEventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public StayEventBuilder setTitle(String value) {
        params.put("title", value);
        return this;
    }

    public StayEventBuilder setContentId(String value) {
        params.put("contentId", value);
        return this;
    }

    public StayEventBuilder setContentType(String value) {
        params.put("contentType", value);
        return this;
    }

    public StayEventBuilder setStayInterval(String value) {
        params.put("stayInterval", value);
        return this;
    }
}
