/* Stand-in for the in-house statistics SDK (package com.statistic, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.statistic;

import java.util.LinkedHashMap;
import java.util.Map;

public class PageStayBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public PageStayBuilder setPageName(String value) {
        params.put("pageName", value);
        return this;
    }

    public PageStayBuilder setStayInterval(String value) {
        params.put("stayInterval", value);
        return this;
    }
}
