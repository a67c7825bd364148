/*
 * Holds the navigation schema string read from a JSON message.
 */
package com.sina.lcs.webview;

import com.nortevio.logutil.YtxLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class Navigation {

    public String schema;

    /**
     * Never returns null. A parse error or a missing schema key is logged and leaves schema null.
     */
    public static Navigation fromJson(String json) {
        Navigation navigation = new Navigation();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            navigation.schema = jsonObject.getString("schema");
        } catch (JSONException e) {
            YtxLog.error("webview Navigation", e.getMessage());
        }
        return navigation;
    }

}
