package com.sina.licaishicircle.sections.circledetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The bar shown to a visitor who has not joined the circle; it goes once the user joins.
 */
public class EnterCircleView extends TextView {

    public EnterCircleView(Context context) {
        this(context, null);
    }

    public EnterCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#666666"));
        setText("加入圈子，和老师一起交流");
    }
}
