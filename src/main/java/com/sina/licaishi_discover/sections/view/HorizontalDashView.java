/*
 * Draws one light-gray horizontal dashed line across the full width of the view, centred
 * vertically. The paint is built once at construction and reused on every draw.
 */
package com.sina.licaishi_discover.sections.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sina.lcs.aquote.utils.DimensionUtil;

public class HorizontalDashView extends View {

    private Paint mDashPaint;

    public HorizontalDashView(Context context) {
        this(context, null);
    }

    public HorizontalDashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalDashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"InlinedApi","NewApi"})
    private void init() {
        float lineWidth = DimensionUtil.dp2px(getContext(), 1.0f);
        float gap = DimensionUtil.dp2px(getContext(), 3.0f);
        float space = DimensionUtil.dp2px(getContext(), 6.0f);

        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPaint.setColor(Color.parseColor("#e1e1e1"));
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeWidth(lineWidth);
        mDashPaint.setAntiAlias(true);
        // The intervals are the on length then the off length. Each 9 dp period is 6 dp of line
        // followed by 3 dp of gap, starting at phase 0 from the left edge.
        mDashPaint.setPathEffect(new DashPathEffect(new float[]{space, gap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: for a height of 5 px the line sits at y = 2.
        int centerY = getHeight() / 2;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        canvas.drawLine(0, centerY, getWidth(), centerY, mDashPaint);

    }

}
