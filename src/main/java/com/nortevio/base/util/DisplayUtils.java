/*
 * Screen and window measurements read from a Context: screen size through the WindowManager,
 * dp-to-pixel conversion by display density, the status bar height with a 25dp fallback, and the
 * alpha of an activity's window.
 */
package com.nortevio.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class DisplayUtils {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns {width, height} in pixels; it returns {0, 0} when the WindowManager service is
     * unavailable.
     */
    public static int[] getScreenSize(Context context) {
        int[] size = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (wm != null) {
            wm.getDefaultDisplay().getSize(point);
        }
        size[0] = point.x;
        size[1] = point.y;
        return size;
    }

    /**
     * Each call queries the full size again, so callers needing both values can call getScreenSize
     * once.
     */
    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context)[1];
    }

    public static float getDensity(Context context) {
        Resources resources = context.getResources();
        return resources.getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        float density = getDensity(context);
        // The added 0.5 rounds to the nearest pixel when the caller casts to int. For example,
        // 25dp at density 2.75 gives 68.75 + 0.5 = 69.25, which casts to 69.
        return dp * density + 0.5f;
    }

    public static int getStatusBarHeight(Context context) {
        try {
            // read the system status bar height resource id via reflection
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, not a size; the id is then resolved against this
            // context's resources.
            int x = Integer.parseInt(field.get(o).toString());
            // A size of zero or less falls back to 25dp. Any exception from the reflective lookup
            // reaches the same fallback at the end.
            if (context.getResources().getDimensionPixelSize(x) <= 0) {
                return (int) dpToPx(context, 25.0f);
            }
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return (int) dpToPx(context, 25.0f);
    }

    public static void setWindowAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        // Changing the LayoutParams alone has no effect; the window only picks up the new alpha
        // when setAttributes is called. A null activity is ignored.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

}
