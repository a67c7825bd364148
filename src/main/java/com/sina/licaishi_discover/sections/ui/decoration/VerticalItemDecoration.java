/*
 * Draws a horizontal divider line along the bottom edge of each visible row, inset by the left and
 * right margins. onDraw walks the RecyclerView's current children and strokes one line per child
 * with a single shared Paint. The last adapter item gets a line only when drawEndItem is true.
 */
package com.sina.licaishi_discover.sections.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private int marginLeft;
    private int marginRight;
    private Paint mPaint;
    /**
     * The default is always replaced, because the constructor assigns the argument.
     */
    private boolean drawEndItem = true;

    /**
     *
     * @param color 颜色
     * @param lineHeight 线宽度
     * @param marginLeft 线距离左边距离
     * @param marginRight  线距离右边距离
     * @param drawEndItem  是否在结尾画下划线
     */
    public VerticalItemDecoration(int color, int lineHeight, int marginLeft, int marginRight, boolean drawEndItem) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.drawEndItem = drawEndItem;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The stroke is centred on the line, so half of lineHeight falls above each row's bottom
        // edge and half below.
        mPaint.setStrokeWidth(lineHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Without an adapter there is no item count, so nothing is drawn.
        if (parent.getAdapter() == null) {
            return;
        }

        int childCount = parent.getChildCount();
        //遍历每个Item，分别获取它们的位置信息，然后再绘制对应的分割线
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // A child that is being removed yields -1 here; that is never the last position, so it
            // still gets a line.
            int currentPosition = parent.getChildAdapterPosition(view);
            //最后一个
            boolean isLastItem  = currentPosition == parent.getAdapter().getItemCount() - 1;
            // Same as !isLastItem || drawEndItem, e.g. with 5 items, position 4 is drawn only when
            // drawEndItem is true.
            if (isLastItem && drawEndItem || !isLastItem) {
                c.drawLine(view.getLeft() + marginLeft, view.getBottom(), view.getRight() - marginRight, view.getBottom(), mPaint);
            }
        }
    }


}
