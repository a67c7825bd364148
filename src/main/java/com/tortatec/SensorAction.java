package com.tortatec;

/**
 * Names of the click events that screens hand to SensorStatisticEvent.action(String); each value
 * is the event name its constant carries after "ACTION_".
 */
public interface SensorAction {
    String ACTION_click_my_setting = "click_my_setting";
}
