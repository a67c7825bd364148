package com.sina.licaishi.commonuilib.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/** Sizes in dp, number text for charts and quotes, bigger touch areas, and repeat-tap filtering. */
public class ViewUtils {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static final int MAX_BROWSED = 20;
    private static long lastClickTime;
    /** The stocks looked at lately, newest last: symbol to name. */
    private static final Map<String, String> browsedStocks = new LinkedHashMap<>();

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    /**
     * True when this tap comes at least {@link #MIN_CLICK_DELAY_TIME} ms after the last one and
     * may go through; false for a repeat tap.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean flag = now - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = now;
        return flag;
    }

    /** Widens the view's touch area by the given pixels on each side (through its parent). */
    public static void ExpandHotRect(final View view, final int left, final int top, final int right, final int bottom) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= left;
                rect.top -= top;
                rect.right += right;
                rect.bottom += bottom;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /** Notes that the user looked at the stock; the latest {@link #MAX_BROWSED} are kept. */
    public static void browseStock(String name, String symbol) {
        if (symbol == null) {
            return;
        }
        synchronized (browsedStocks) {
            browsedStocks.remove(symbol);
            browsedStocks.put(symbol, name);
            while (browsedStocks.size() > MAX_BROWSED) {
                browsedStocks.remove(browsedStocks.keySet().iterator().next());
            }
        }
    }

    /** At most two decimals, none when not needed: 1.5 gives "1.5", 0 gives "0". */
    public static String formatDouble(double d) {
        return new DecimalFormat("0.##").format(d);
    }

    /** An amount in 万 or 亿 once it is that large: 123456 gives "12.35万". */
    public static String formatData(double d) {
        double abs = Math.abs(d);
        if (abs >= 100000000d) {
            return new DecimalFormat("0.00").format(d / 100000000d) + "亿";
        }
        if (abs >= 10000d) {
            return new DecimalFormat("0.00").format(d / 10000d) + "万";
        }
        return formatDouble(d);
    }
}
