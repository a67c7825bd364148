package lthj.exchangestock.common.util;

import android.view.View;

/**
 * View helpers of the trading screens.
 */
public class ViewUtil2 {

    /**
     * Sets the visibility of a view that may be missing (null) and only when it changes.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
