/*
 * Reserves dividerSize pixels after every row in getItemOffsets, then paints the line into exactly
 * that gap in onDraw, so both methods must agree on size and side. The line comes from the
 * drawable given to the first constructor or from a filled paint set up by the second; onDraw
 * checks the drawable first. For HORIZONTAL the line spans the list's width inside its padding,
 * for VERTICAL its height.
 */
package com.sina.lcs.aquote.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider line between the rows of a list, drawn from a drawable or in a colour. The
 * orientation is the line's: LinearLayoutManager.HORIZONTAL (0) draws a line below each row,
 * VERTICAL (1) a line right of each row.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private Drawable divider;
    private Paint paint;
    /**
     * Defaults to 1 pixel; the drawable constructor may raise it, the colour constructor replaces
     * it.
     */
    private int dividerSize = 1;

    public RecyclerViewDivider(Context context, int orientation, @DrawableRes int drawableId) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableId);
        if (divider != null) {
            // Drawables without a size report -1 as their intrinsic size, for example a
            // ColorDrawable, so the max keeps the gap at least 1 pixel.
            int s = orientation == LinearLayoutManager.HORIZONTAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
            dividerSize = Math.max(s, 1);
        }
    }

    /** A line dividerHeight pixels thick in dividerColor. */
    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        // The value is taken as given: 0 reserves no gap and paints a zero-thick rectangle.
        this.dividerSize = dividerHeight;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Every row gets the gap, the last one included.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only children currently attached, the laid-out rows, are walked, so nothing is drawn for
        // rows scrolled away.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left;
            int top;
            int right;
            int bottom;
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                // Starting past the bottom margin puts the line inside the offset reserved in
                // getItemOffsets, for example a row ending at 200 with margin 4 and size 1 gives
                // top 204 and bottom 205.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                left = child.getRight() + params.rightMargin;
                right = left + dividerSize;
            }
            // When the drawable constructor got no drawable, paint is also null, so nothing is
            // drawn but the gap stays.
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            } else if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
