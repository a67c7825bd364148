/*
 * Builds one TextView in code showing the no-more string: centred, 12 sp grey text, with 15 dp of
 * padding above and below. getView returns this same view each time, and a view can have only one
 * parent at a time.
 */
package com.android.uilib.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.licaishi.R;

/**
 * The last row of a list that has no further pages: one centred grey line saying so.
 */
public class NoMoreUtil {

    private final TextView view;

    public NoMoreUtil(Context context) {
        view = new TextView(context);
        // 15 dp in pixels, which is 45 at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(Color.parseColor("#999999"));
        view.setText(R.string.uilib_no_more);
    }

    public View getView() {
        return view;
    }
}
