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

    /**
     * Message settings events: the assistant's page opened, the hotline dialled, the reminder
     * switch (its new state, "1" on) and the pin switch ("1" pinned).
     */
    public void set_up_xmtz() {
        action("set_up_xmtz");
    }

    public void set_up_hotline() {
        action("set_up_hotline");
    }

    public void set_up_remind(String state) {
        action("set_up_remind", java.util.Collections.singletonMap("state", state));
    }

    public void set_up_stick(String state) {
        action("set_up_stick", java.util.Collections.singletonMap("state", state));
    }

    /** The message centre's manage button. */
    public void msg_manage() {
        action("msg_manage");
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
}
