package com.android.uilib.FlowLayout;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes for the flow layouts and gift grids.
 */
public class UIUtils {

    /**
     * dp in pixels of the context's display, unrounded.
     */
    public static Float dp2px(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
