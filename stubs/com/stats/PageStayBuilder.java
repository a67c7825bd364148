/* Stand-in for the in-house statistics SDK (package com.stats, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.stats;

import java.util.LinkedHashMap;
import java.util.Map;

public class PageStayBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public PageStayBuilder stayPageName(String value) {
        params.put("stayPageName", value);
        return this;
    }

    public PageStayBuilder stayDuration(String value) {
        params.put("stayDuration", value);
        return this;
    }
}
