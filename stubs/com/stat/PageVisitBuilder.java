/* Stand-in for the in-house statistics SDK (package com.stat, not served):
 * the builder keeps the event's fields; reporting drops the event, as when the statistics
 * server can't be reached. */
package com.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public class PageVisitBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public PageVisitBuilder eventName(String value) {
        params.put("eventName", value);
        return this;
    }

    public PageVisitBuilder title(String value) {
        params.put("title", value);
        return this;
    }

    public PageVisitBuilder id(String value) {
        params.put("id", value);
        return this;
    }

    public PageVisitBuilder type(String value) {
        params.put("type", value);
        return this;
    }

    public PageVisitBuilder setPageName(String value) {
        params.put("pageName", value);
        return this;
    }

    public PageVisitBuilder setName(String value) {
        params.put("name", value);
        return this;
    }
}
