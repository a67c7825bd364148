/* Stand-in for the Tingyun APM agent (com.networkbench, not served): the calls that its bytecode
 * weaver left in the sources. No tracing is done; each call only hands on to the real work. */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
