/* Stand-in for the in-house statistics SDK (package com.stat, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public class StayEventBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public StayEventBuilder eventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public StayEventBuilder title(String value) {
        params.put("title", value);
        return this;
    }

    public StayEventBuilder id(String value) {
        params.put("id", value);
        return this;
    }

    public StayEventBuilder type(String value) {
        params.put("type", value);
        return this;
    }

    public StayEventBuilder stayInterval(String value) {
        params.put("stayInterval", value);
        return this;
    }
}
