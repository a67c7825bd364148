/* Stand-in for the in-house statistics SDK (package com.statistics, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class PageLeaveBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public PageLeaveBuilder setPageName(String value) {
        params.put("pageName", value);
        return this;
    }

    public PageLeaveBuilder setStayTime(long seconds) {
        params.put("stayTime", String.valueOf(seconds));
        return this;
    }
}
