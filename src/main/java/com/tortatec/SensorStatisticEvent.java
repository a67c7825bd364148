package com.tortatec;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tortatec.constants.EventName;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's named analytics events, sent through the SensorsData SDK with the current user's id.
 */
public class SensorStatisticEvent {

    private static SensorStatisticEvent instance = null;

    public String user_id;

    private SensorStatisticEvent(String user_id) {
        this.user_id = user_id;
    }

    /**
     * One instance per process; each call sets the user id that later events carry.
     */
    public static SensorStatisticEvent getInstance(String user_id) {
        if (instance == null) {
            synchronized (SensorStatisticEvent.class) {
                if (instance == null) {
                    instance = new SensorStatisticEvent(user_id);
                }
            }
        }
        instance.user_id = user_id;
        return instance;
    }

    /**
     * The instance with the user id set last (none before the first getInstance(user_id)).
     */
    public static SensorStatisticEvent getInstance() {
        return getInstance(instance == null ? null : instance.user_id);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void action(String event) {
        action(event, null);
    }

    /**
     * A NativeAppClick event with the given properties.
     */
    public void action(Map<String, ?> params) {
        action(EventName.NativeAppClick, params);
    }

    /**
     * Sends the event with the given properties and the user id.
     */
    public void action(String event, Map<String, ?> params) {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("user_id", user_id);
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    eventJson.put(entry.getKey(), entry.getValue());
                }
            }
            SensorsDataAPI.sharedInstance().track(event, eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Plan list events: the tab (its position) and the filter options picked (their positions).
     */
    public void plan_type(int position) {
        action("plan_type", java.util.Collections.singletonMap("position", position));
    }

    public void Plan_state(String position) {
        action("Plan_state", java.util.Collections.singletonMap("position", position));
    }

    public void Plan_sort(String position) {
        action("Plan_sort", java.util.Collections.singletonMap("position", position));
    }

    public void Planning_period(String position) {
        action("Planning_period", java.util.Collections.singletonMap("position", position));
    }

    public void Plan_style(String position) {
        action("Plan_style", java.util.Collections.singletonMap("position", position));
    }
}
