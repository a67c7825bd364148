/* Stand-in for the in-house statistics SDK (package com.stat, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public StatBuilder setEvent(String value) {
        params.put("event", value);
        return this;
    }
}
