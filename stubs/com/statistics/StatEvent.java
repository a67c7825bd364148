/* Stand-in for the in-house statistics SDK (package com.statistics, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatEvent {
    private final Map<String, String> params = new LinkedHashMap<>();

    public StatEvent withName(String value) {
        params.put("withName", value);
        return this;
    }
}
