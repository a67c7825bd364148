/*
 * Carries an action's answer, built by the Build class. Build starts the code at CODE_SUCCESS, so
 * an action that sets no code reports success. value and params stay null unless set.
 */
package com.sina.licaishi.lcs_router;

import java.util.HashMap;

/**
 * What a router action answers: a code (0 when the action ran), a value and named params.
 */
public class RouterResult {

    public static final int CODE_SUCCESS = 0;
    /**
     * RouterManager answers with this code when the provider or action name is not registered,
     * with a message string as the value.
     */
    public static final int CODE_NOT_FOUND = -1;

    private final int code;
    private final Object value;
    private final HashMap<String, Object> params;

    private RouterResult(Build build) {
        code = build.code;
        value = build.value;
        params = build.params;
    }

    public int getCode() {
        return code;
    }

    public Object getValue() {
        return value;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public static class Build {
        private int code = CODE_SUCCESS;
        private Object value;
        private HashMap<String, Object> params;

        public Build setCode(int code) {
            this.code = code;
            return this;
        }

        public Build setValue(Object value) {
            this.value = value;
            return this;
        }

        public Build setParams(HashMap<String, Object> params) {
            // The map is stored as given, not copied.
            this.params = params;
            return this;
        }

        public RouterResult build() {
            return new RouterResult(this);
        }
    }
}
