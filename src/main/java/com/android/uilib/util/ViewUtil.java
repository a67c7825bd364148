package com.android.uilib.util;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** View helpers: one listener, visibility or enabled state for several views, HTML text, hit tests. */
public class ViewUtil {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * True for a repeat tap, less than {@link #MIN_CLICK_DELAY_TIME} ms after the last one (the
     * callers drop it); false when the tap may go through. The timing is shared by all callers.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean flag = now - lastClickTime < MIN_CLICK_DELAY_TIME;
        lastClickTime = now;
        return flag;
    }

    public static void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setViewVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setViewEnable(boolean enabled, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    public static void setHtmlText2TextView(TextView textView, String html) {
        textView.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html));
    }

    public static void setBackgroundDrawableForButton(Button button, int resId) {
        button.setBackgroundResource(resId);
    }

    public static void setBackgroundDrawableForTextView(TextView textView, int resId) {
        textView.setBackgroundResource(resId);
    }

    public static void setBackgroundDrawableForTextView(TextView textView, Drawable drawable) {
        textView.setBackground(drawable);
    }

    /** Whether the touch lies within the view on screen. */
    public static boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return ev.getRawX() >= x && ev.getRawX() <= x + view.getWidth()
                && ev.getRawY() >= y && ev.getRawY() <= y + view.getHeight();
    }

    /** Whether the touch lies between the view's top and bottom on screen. */
    public static boolean inVerticalRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return ev.getRawY() >= location[1] && ev.getRawY() <= location[1] + view.getHeight();
    }
}
