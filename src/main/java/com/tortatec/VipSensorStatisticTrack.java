/*
 * Sends click and share events through the SensorStatisticEvent singleton, with the event name
 * fixed as NativeAppClick or share. Each event has a map overload and a single-pair overload that
 * wraps one key and value in a new HashMap.
 */
package com.tortatec;

import java.util.HashMap;
import java.util.Map;

/**
 * vip 神策统计
 */

public class VipSensorStatisticTrack {

    public static final String ACTION_NAME = "NativeAppClick";

    public static final String ACTION_NAME_SHARE = "share";


    /**
     * Builds a fresh one-entry map on each call, so no properties carry over between events.
     */
    public static void nativeAppClick(String key, Object object) {
        Map<String, Object> javaProperties = new HashMap<>();
        javaProperties.put(key, object);

        SensorStatisticEvent.getInstance().action(ACTION_NAME, javaProperties);
    }

    public static void nativeAppClick(Map<String, Object> javaProperties) {
        SensorStatisticEvent.getInstance().action(ACTION_NAME, javaProperties);
    }

    public static void share(Map<String, Object> javaProperties) {
        SensorStatisticEvent.getInstance().action(ACTION_NAME_SHARE, javaProperties);
    }

    public static void share(String key, Object object) {
        Map<String, Object> javaProperties = new HashMap<>();
        javaProperties.put(key, object);

        SensorStatisticEvent.getInstance().action(ACTION_NAME_SHARE, javaProperties);
    }
}
