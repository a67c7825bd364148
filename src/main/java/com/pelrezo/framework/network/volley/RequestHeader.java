package com.pelrezo.framework.network.volley;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP headers sent with every request of the app (tokens, device, channel, version).
 */
public class RequestHeader {
    private final HashMap<String, String> headers;

    private RequestHeader(Builder builder) {
        this.headers = new HashMap<>(builder.headers);
    }

    /**
     * A copy, so changes by the caller do not reach the shared header.
     */
    public HashMap<String, String> getHeaderMap() {
        return new HashMap<>(headers);
    }

    public static class Builder {
        private final HashMap<String, String> headers = new HashMap<>();

        /**
         * Null values are sent as empty strings.
         */
        public Builder add(String name, String value) {
            headers.put(name, value == null ? "" : value);
            return this;
        }

        public Builder addAll(Map<String, String> values) {
            if (values != null) {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    add(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public RequestHeader build() {
            return new RequestHeader(this);
        }
    }
}
