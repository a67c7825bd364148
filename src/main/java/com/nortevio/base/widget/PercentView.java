package com.nortevio.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A horizontal bar split in two by weight: the left part (e.g. outer disk, bought at the ask) in
 * the rising colour, the right part (inner disk, sold at the bid) in the falling colour. With no
 * weight on either side the bar is drawn half and half.
 */
public class PercentView extends View {

    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double leftWeight;
    private double rightWeight;

    public PercentView(Context context) {
        this(context, null);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftPaint.setColor(Color.parseColor("#F24957"));
        rightPaint.setColor(Color.parseColor("#1DBF60"));
    }

    public void setWeight(double leftWeight, double rightWeight) {
        this.leftWeight = Math.max(0, leftWeight);
        this.rightWeight = Math.max(0, rightWeight);
        invalidate();
    }

    /** The left part's share of the bar, 0.5 when neither side has weight. */
    public float getLeftPercent() {
        double total = leftWeight + rightWeight;
        return total <= 0 ? 0.5f : (float) (leftWeight / total);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float split = getPaddingLeft() + width * getLeftPercent();
        canvas.drawRect(getPaddingLeft(), top, split, bottom, leftPaint);
        canvas.drawRect(split, top, getPaddingLeft() + width, bottom, rightPaint);
    }
}
