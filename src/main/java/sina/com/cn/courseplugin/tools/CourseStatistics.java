/*
 * Sends analytics events through the Sensors Data SDK: report copies the optional parameter map
 * into a JSONObject and tracks it under the event name. An exception while building or sending the
 * event is printed, not thrown to the caller.
 */
package sina.com.cn.courseplugin.tools;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import java.util.Map;

/**
 * The course row's events: each one sent under its name with the given properties.
 */
public class CourseStatistics {

    public static final String EVENT_LOGIN_CLICK = "course_login_click";
    public static final String EVENT_BUY_CLICK = "course_buy_click";

    public static void report(String event, Map<String, Object> params) {
        try {
            JSONObject properties = new JSONObject();
            // A null map sends the event with empty properties.
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    properties.put(entry.getKey(), entry.getValue());
                }
            }
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
