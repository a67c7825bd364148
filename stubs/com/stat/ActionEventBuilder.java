/* Stand-in for the in-house statistics SDK (package com.stat, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionEventBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public ActionEventBuilder setEventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public ActionEventBuilder setLabel(String value) {
        params.put("label", value);
        return this;
    }

    public ActionEventBuilder eventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public ActionEventBuilder setName(String value) {
        params.put("name", value);
        return this;
    }
}
