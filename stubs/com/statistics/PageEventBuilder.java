/* Stand-in for the in-house statistics SDK (package com.statistics, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class PageEventBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public PageEventBuilder setPageName(String value) {
        params.put("pageName", value);
        return this;
    }

    public PageEventBuilder setStayInterval(String value) {
        params.put("stayInterval", value);
        return this;
    }
}
