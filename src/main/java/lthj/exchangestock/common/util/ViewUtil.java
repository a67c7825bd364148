package lthj.exchangestock.common.util;

import android.content.Context;
import android.view.View;

/**
 * View helpers of the trading screens.
 */
public class ViewUtil {

    /**
     * Sets the visibility of a view that may be missing (null) and only when it changes.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Enables or disables a view that may be missing (null).
     */
    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * dp in pixels on the context's screen, rounded.
     */
    public static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
