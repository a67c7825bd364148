/*
 * Draws a one-pixel divider along the bottom edge of RecyclerView rows: either every visible row
 * or only the row at one adapter position, chosen when the decoration is constructed.
 */
package com.sina.lcs.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpecialDivideItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Sentinel passed as specialPosition to draw under every visible child without looking up
     * adapter positions.
     */
    public static final int ALL_POSITIONS = Integer.MAX_VALUE;
    private Paint mPaint;
    private int specialPosition = -1;
    private int lineColor = Color.parseColor("#EAEAEA");

    public SpecialDivideItemDecoration(int specialPosition) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(lineColor);
        this.specialPosition = specialPosition;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        mPaint.setColor(lineColor);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // A negative position turns the decoration off, so nothing is drawn.
        if (specialPosition < 0) {
            return;
        }

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);

            if (specialPosition == ALL_POSITIONS) {
                c.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom(), mPaint);
                continue;
            }

            // Visible children are matched by adapter position rather than by child index. For
            // example, with specialPosition 5, only the child bound to adapter item 5 gets a line,
            // wherever it sits on screen.
            int position = parent.getChildAdapterPosition(view);
            if (position == specialPosition) {
                c.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom(), mPaint);
            }

        }
    }

}
