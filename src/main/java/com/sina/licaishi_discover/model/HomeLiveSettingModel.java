/*
 * Holds the live tab style setting: live_tab_style has a type string and an info object whose only
 * field is a title.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;

public class HomeLiveSettingModel implements Serializable {
    public LiveSettingInfo live_tab_style;

    public class SettingBean implements Serializable {
        public String title;
    }

    public class LiveSettingInfo implements Serializable {
        public String type;
        public SettingBean info;
    }
}
