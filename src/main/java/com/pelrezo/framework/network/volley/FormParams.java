/*
 * Keeps POST form fields in insertion order in a private map that callers only ever receive as
 * copies, and can render those fields as an url-encoded string.
 */
package com.pelrezo.framework.network.volley;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a POST request, in the order they were added.
 */
public class FormParams {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public FormParams(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The entries are copied, so later changes to the caller's map do not reach these
                // fields; null values become empty strings.
                this.params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
    }

    private FormParams(Builder builder) {
        this(builder.params);
    }

    public Map<String, String> getParams() {
        return new LinkedHashMap<>(params);
    }

    /**
     * The fields as an url-encoded query: a=1&b=2.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Key and value are percent-encoded separately, so {a: "x y", b: "1&2"} becomes
            // a=x%20y&b=1%262.
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return sb.toString();
    }

    public static class Builder {
        private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

        /**
         * Null values are sent as empty strings.
         */
        public Builder add(String name, String value) {
            // A repeated name replaces the value but keeps the position of its first add.
            params.put(name, value == null ? "" : value);
            return this;
        }

        public FormParams build() {
            return new FormParams(this);
        }
    }
}
