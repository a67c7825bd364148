/* Stand-in for the in-house statistics SDK (package com.statistics, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionClickBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public ActionClickBuilder setEventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public ActionClickBuilder setChannel(String value) {
        params.put("channel", value);
        return this;
    }

    public ActionClickBuilder setLcsName(String value) {
        params.put("lcsName", value);
        return this;
    }
}
