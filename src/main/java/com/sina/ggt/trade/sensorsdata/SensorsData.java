/*
 * Mutable holder pairing an analytics event name with its JSON event properties.
 */
package com.sina.ggt.trade.sensorsdata;

import org.json.JSONObject;

public class SensorsData {
    /**
     * 神策埋点事件名称
     */
    public String eventName;
    /**
     * 事件属性
     */
    public JSONObject jsonObject;
}
