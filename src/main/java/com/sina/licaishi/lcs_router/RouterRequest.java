/*
 * Holds one router call built by its Builder. The Builder's constructor requires the provider and
 * action names. value1 and data are optional and stay null when not set.
 */
package com.sina.licaishi.lcs_router;

import java.util.HashMap;

/**
 * A call through the router: which provider, which of its actions, a free value and the data.
 */
public class RouterRequest {

    private final String provider;
    private final String action;
    private final String value1;
    private final HashMap<String, Object> data;

    private RouterRequest(Builder builder) {
        provider = builder.provider;
        action = builder.action;
        value1 = builder.value1;
        // The map is kept as given, not copied, so later changes by the caller show through.
        // RouterManager passes an empty map to the action when this is null.
        data = builder.data;
    }

    public String getProvider() {
        return provider;
    }

    public String getAction() {
        return action;
    }

    /**
     * RouterManager hands this to the action as its type.
     */
    public String getValue1() {
        return value1;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public static class Builder {
        private final String provider;
        private final String action;
        private String value1;
        private HashMap<String, Object> data;

        public Builder(String provider, String action) {
            this.provider = provider;
            this.action = action;
        }

        public Builder value1(String value1) {
            this.value1 = value1;
            return this;
        }

        public Builder data(HashMap<String, Object> data) {
            this.data = data;
            return this;
        }

        public RouterRequest build() {
            return new RouterRequest(this);
        }
    }
}
