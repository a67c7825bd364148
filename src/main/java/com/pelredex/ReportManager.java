/*
 * Keeps one shared reporter. It first hands an event's name and raw parameters to the optional
 * callback, then copies the parameters into a JSON object and tracks the event with the Sensors
 * Data SDK.
 */
package com.pelredex;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends the app's report events (NativeAppClick, NativeAppVisit, ...) to the analytics SDK, and
 * hands each one to the ReportCallback when one is set.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private ReportCallback callback;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void setReportCallback(ReportCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void report(String eventName, Map params) {
        Map<String, String> attrs = (Map<String, String>) params;
        // The callback sees the map before conversion, and sees null when no parameters were
        // given.
        if (callback != null) {
            callback.onEventReport(eventName, attrs);
        }
        JSONObject properties = new JSONObject();
        // A key that JSONObject rejects stops the copy, but the entries put so far are still
        // tracked.
        try {
            if (attrs != null) {
                for (Map.Entry<String, String> entry : attrs.entrySet()) {
                    properties.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }
}
