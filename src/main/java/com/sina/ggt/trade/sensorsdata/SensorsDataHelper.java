/*
 * Builds analytics events fluently and passes them to the shared SensorsDataAPI instance. A
 * SensorsDataBuilder owns one SensorsData. withParam, withMap, withTitle and withElementContent
 * create its JSONObject on first use and add properties, then build returns that object or track
 * sends it. Properties are written in call order, so a later value for the same key replaces an
 * earlier one.
 */
package com.sina.ggt.trade.sensorsdata;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataHelper {

    public static class SensorsDataBuilder {

        private SensorsData sensorsData = new SensorsData();

        /**
         * eventName stays null here, and withTitle and withElementContent call startsWith on it,
         * so those methods need the String constructor.
         */
        public SensorsDataBuilder() {
        }

        /**
         * 初始化 事件名称、
         *
         * @param eventName
         */
        public SensorsDataBuilder(String eventName) {
            // Null becomes "", so the startsWith checks work; track never sends an event with an
            // empty name.
            sensorsData.eventName = TextUtils.isEmpty(eventName) ? "" : eventName;
        }

        /**
         * 设置JSONObject 任何数据，根据实际数据类型赋值。
         *
         * @param key
         * @param value
         * @return
         */
        public SensorsDataBuilder withParam(String key, Object value) {
            try {
                if (sensorsData.jsonObject==null){
                    sensorsData.jsonObject = new JSONObject();
                }
                // A JSONException, for example from a null key, is only logged, and the builder
                // keeps going.
                sensorsData.jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * 设置 map
         *
         * @param map
         * @return
         */
        public SensorsDataBuilder withMap(Map<String, Object> map) {
            if (map != null && map.size() > 0) {
                try {
                    if (sensorsData.jsonObject==null) {
                        sensorsData.jsonObject = new JSONObject();
                    }
                    // If one put fails, the remaining entries are skipped but those already added
                    // stay.
                    for (String key : map.keySet()) {
                        sensorsData.jsonObject.put(key, map.get(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return this;
        }

        /**
         * 设置参数 title
         */
        public SensorsDataBuilder withTitle(String title) {
            // An event named with a "$" prefix, such as "$AppViewScreen", gets the key "$title";
            // other events get "title".
            return sensorsData.eventName.startsWith("$") ? withParam("$" + SensorsDataConstant.KEY_PAGE_TITLE, title) : withParam(SensorsDataConstant.KEY_PAGE_TITLE, title);
        }

        /**
         * 设置参数 key: element_content
         * 标记选择元素或操作实际检查文本。
         */
        public SensorsDataBuilder withElementContent(String elementContent) {
            return sensorsData.eventName.startsWith("$") ? withParam("$" + SensorsDataConstant.KEY_ELEMENT_CONTENT, elementContent) : withParam(SensorsDataConstant.KEY_ELEMENT_CONTENT, elementContent);
        }


        /**
         * 最终构建  SensorsData对象
         *
         * @return
         */
        public SensorsData build() {
            // Returns the builder's own object, so later with* calls on this builder still change
            // it.
            return sensorsData;
        }

        /**
         * 直接发送埋点数据
         */
        public void track() {
            // Sends only when there is a name and at least one property call has created the
            // JSONObject.
            if (!TextUtils.isEmpty(sensorsData.eventName) && sensorsData.jsonObject != null) {
                SensorsDataHelper.track(sensorsData);
            }
        }
    }

    /**
     * 发送对应 SensorsData 对象
     *
     * @param sensorsData
     */
    public static void track(SensorsData sensorsData) {
        // A null object is ignored. There are no name or property checks here, unlike the
        // builder's track.
        if (sensorsData != null) {
            SensorsDataAPI.sharedInstance().track(sensorsData.eventName, sensorsData.jsonObject);
        }
    }

}
