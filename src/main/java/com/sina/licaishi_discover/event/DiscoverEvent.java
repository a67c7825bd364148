/*
 * Plain event carrying an int type and an optional payload; attentionEvent builds one with the
 * given flag, such as LCS_HOME_PLANNER_ATTENTION, and null data.
 */
package com.sina.licaishi_discover.event;

public class DiscoverEvent {

    public static final int LCS_HOME_PLANNER_ATTENTION = 1000;
    public static final int LCS_HOME_UNREAD_ATTENTION = 1001;
    public int type;
    public Object data;

    public DiscoverEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static DiscoverEvent attentionEvent(int flag) {
        return new DiscoverEvent(flag, null);
    }
}
