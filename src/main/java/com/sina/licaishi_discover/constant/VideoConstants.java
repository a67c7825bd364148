/*
 * Flag values: int 0/1 for a stock's selection state and string "1"/"0" for whether a planner is
 * followed.
 */
package com.sina.licaishi_discover.constant;

public class VideoConstants {
    public static final int STOCK_UNSELECTED = 0;
    public static final int STOCK_SELECTED = 1;
    public static final String PLANNER_IS_FOLLOWED = "1";
    public static final String PLANNER_NOT_FOLLOW = "0";

}
