/* Stand-in for the in-house statistics SDK (package com.stats, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.stats;

import java.util.LinkedHashMap;
import java.util.Map;

public class PageVisitBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public PageVisitBuilder pageName(String value) {
        params.put("pageName", value);
        return this;
    }
}
