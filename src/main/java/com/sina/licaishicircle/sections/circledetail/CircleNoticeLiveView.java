package com.sina.licaishicircle.sections.circledetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The bar over the chat that tells a live broadcast of the circle is on now, with its title.
 */
public class CircleNoticeLiveView extends TextView {
    private String circleId;

    public CircleNoticeLiveView(Context context) {
        this(context, null);
    }

    public CircleNoticeLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setTextColor(Color.parseColor("#ff484a"));
    }

    /** Shows the bar for the circle's broadcast called title. */
    public void show(String circleId, String title) {
        this.circleId = circleId;
        setText("正在直播：" + (title == null ? "" : title));
        setVisibility(VISIBLE);
    }

    public String getCircleId() {
        return circleId;
    }
}
