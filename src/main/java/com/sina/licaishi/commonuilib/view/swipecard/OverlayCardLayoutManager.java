package com.sina.licaishi.commonuilib.view.swipecard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the adapter's first cards out as a stack: card 0 on top, each lower card shrunk by
 * config.scale and dropped by config.transY per level; one more card waits hidden behind the
 * last shown level so it can rise when the top card leaves.
 */
public class OverlayCardLayoutManager extends RecyclerView.LayoutManager {

    public interface OnLayoutChildrenListener {
        void layoutChildrenFinish(RecyclerView.Recycler recycler, RecyclerView.State state);

        void onLayoutChild(View childAt, int position);
    }

    private final CardConfig cardConfig;
    private OnLayoutChildrenListener onLayoutChildrenListener;

    public OverlayCardLayoutManager(CardConfig cardConfig) {
        this.cardConfig = cardConfig;
    }

    public void setOnLayoutChildrenListener(OnLayoutChildrenListener onLayoutChildrenListener) {
        this.onLayoutChildrenListener = onLayoutChildrenListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), cardConfig.maxShowCount + 1);
        // bottom card first, so the top card (position 0) is drawn last, above the others
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            layoutDecoratedWithMargins(view, left, 0, left + width, height);
            int level = Math.min(position, cardConfig.maxShowCount - 1);
            view.setScaleX(1 - cardConfig.scale * level);
            view.setScaleY(1 - cardConfig.scale * level);
            view.setTranslationY(cardConfig.transY * level);
            if (onLayoutChildrenListener != null) {
                onLayoutChildrenListener.onLayoutChild(view, position);
            }
        }
        if (onLayoutChildrenListener != null) {
            onLayoutChildrenListener.layoutChildrenFinish(recycler, state);
        }
    }
}
