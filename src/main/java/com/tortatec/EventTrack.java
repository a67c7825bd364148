package com.tortatec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A click event of the quote pages: getInstance() starts one, add() sets its properties
 * (page_title, element_content, ...), track() sends it as "NativeAppClick" through the sensor
 * statistics.
 */
public class EventTrack {
    private final Map<String, String> properties = new LinkedHashMap<>();

    public static EventTrack getInstance() {
        return new EventTrack();
    }

    public EventTrack add(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public void track() {
        SensorStatisticEvent.getInstance().action("NativeAppClick", properties);
    }
}
