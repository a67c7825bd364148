/*
 * Parses an action message: the type comes from the numeric actionType field and imageUrl comes
 * from data.url.
 */
package com.sina.lcs.webview;

import com.nortevio.logutil.YtxLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ActionInfo {

    private static final String TAG = "ActionInfo";

    public Action type = Action.None;
    public JSONObject data;
    public String imageUrl;

    /**
     * Never returns null. Any JSONException is logged and the partly filled object is returned: a
     * missing or non-numeric actionType leaves type as None, and a data value that is not an
     * object leaves imageUrl null. The data field is not filled here.
     */
    public static ActionInfo fromJson(String json) {
        ActionInfo actionInfo = new ActionInfo();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            int value = jsonObject.getInt("actionType");
            actionInfo.type = Action.fromValue(value);
            if (jsonObject.has("data")) {
                JSONObject object = jsonObject.getJSONObject("data");
                if (object != null && object.has("url")) {
                    actionInfo.imageUrl = object.getString("url");
                }
            }
        } catch (JSONException e) {
            YtxLog.error("webview ActionInfo", e.getMessage());
        }
        return actionInfo;
    }

    /**
     * Returns null while data is unset; otherwise returns the JSON text of data.
     */
    public String getDataJson() {
        if (data == null) {
            return null;
        }
        return data instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) data) : data.toString();
    }

}
