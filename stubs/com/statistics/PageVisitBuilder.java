/* Stand-in for the in-house statistics SDK (package com.statistics, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class PageVisitBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public PageVisitBuilder setPageName(String value) {
        params.put("pageName", value);
        return this;
    }

    public PageVisitBuilder setEventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public PageVisitBuilder setTitle(String value) {
        params.put("title", value);
        return this;
    }

    public PageVisitBuilder setContentId(String value) {
        params.put("contentId", value);
        return this;
    }

    public PageVisitBuilder setContentType(String value) {
        params.put("contentType", value);
        return this;
    }
}
