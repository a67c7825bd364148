/*
 * Reserves space below rows in getItemOffsets and paints the line into that gap in onDraw. Both
 * use hasDivider, so the reserved gap and the drawn line agree for every row.
 */
package sina.com.cn.courseplugin.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider line of the given colour and height (px) under each row of a vertical list, inset by
 * the left and right margins; under the last row only when drawLast is set.
 */
public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private final int marginLeft;
    private final int marginRight;
    private final boolean drawLast;

    public VerticalItemDecoration(int color, int height, int marginLeft, int marginRight, boolean drawLast) {
        paint.setColor(color);
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.drawLast = drawLast;
    }

    /**
     * A row gets a divider unless it is the last adapter item and drawLast is false; with no
     * adapter, every row gets one. A row with no adapter position (-1) counts as not last.
     */
    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return drawLast || adapter == null || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The line spans the list's width inside its padding, minus both margins.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // The line starts below the row's bottom margin, inside the gap reserved by
            // getItemOffsets.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
