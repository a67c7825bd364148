/*
 * Once setNoMoreData(true) is set, adds a 44dp gap under the adapter's last item and draws the
 * text centred in it. Offsets and drawing use the same test: a child is last when its adapter
 * position is the adapter's count minus one.
 */
package com.sina.licaishi.commonuilib.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.commonuilib.utils.ViewUtils;

/** Once there is no more data, a "没有更多了" line under the last item of the list. */
public class NoMoreDataFooterDecoration extends RecyclerView.ItemDecoration {

    private final int height = ViewUtils.dp2px(44f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean noMoreData;
    private String text = "没有更多了";

    public NoMoreDataFooterDecoration() {
        paint.setColor(Color.parseColor("#999999"));
        paint.setTextSize(ViewUtils.dp2px(13f));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void setText(String text) {
        this.text = text;
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the last item gets the gap; every other item gets zero offsets.
        outRect.set(0, 0, 0, noMoreData && isLast(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!noMoreData) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                // The baseline sits at the gap's centre minus half of descent plus ascent, and
                // ascent is negative, so the glyphs are centred vertically.
                float y = child.getBottom() + height / 2f - (paint.descent() + paint.ascent()) / 2f;
                c.drawText(text, parent.getWidth() / 2f, y, paint);
            }
        }
    }
}
