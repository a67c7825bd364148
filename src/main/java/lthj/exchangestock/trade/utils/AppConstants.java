package lthj.exchangestock.trade.utils;

import android.graphics.Color;

/**
 * The trading screens' price colours: up red, down green, flat grey (as NumberUtils.setProfitColor).
 */
public class AppConstants {

    public static final int COLOR_UP = Color.parseColor("#E64545");
    public static final int COLOR_DOWN = Color.parseColor("#2DB56D");
    public static final int COLOR_FLAT = Color.parseColor("#999999");
    /** The colour that marks a word to act on. */
    public static final int HIGHLIGHT_COLOR = Color.parseColor("#3F7CE8");
}
