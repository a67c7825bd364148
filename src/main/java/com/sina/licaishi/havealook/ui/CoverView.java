/*
 * RecyclerView that shows a row or column of cards and reports which real item is selected. It
 * accepts only a CoverAdapter, whose with() scrolls to the start position through the overridden
 * scrollToPosition. Both that scroll and the idle check after a snap reduce the adapter position
 * modulo the data size before telling the listener. createItemView sizes each inflated card as a
 * fraction of this view's measured size, using the orientation, rate and margin set beforehand.
 */
package com.sina.licaishi.havealook.ui;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class CoverView extends RecyclerView {

    private OnPageChangeListener onPageChangeListener;
    /**
     * The HORIZONTAL default only affects createItemView. This class creates its layout manager
     * only in setOrientation.
     */
    private int orientation = HORIZONTAL;
    private SnapHelper snapHelper;
    /**
     * Sets the fraction of this view's width or height that each card takes in createItemView; 1.0
     * means full size.
     */
    private float rate = 1.0f;
    /**
     * -1 means nothing is selected yet. Afterwards it holds a real item index, not an adapter
     * position.
     */
    private int lastSelectedPosition = -1;
    private int cardMargin;

    public CoverView(@NonNull Context context) {
        super(context);
    }

    public CoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public SnapHelper getSnapHelper() {
        return snapHelper;
    }

    public void setSnapHelper(SnapHelper snapHelper) {
        this.snapHelper = snapHelper;
        // Attaches right away, so the helper snaps this view's scrolls and onScrollStateChanged
        // can find the snapped card.
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Replaces any existing layout manager. Call this before setAdapter so the adapter's
        // initial scroll has a layout manager to act on.
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Anything else, including null, throws, because later casts in this class assume a
        // CoverAdapter.
        if (adapter instanceof CoverAdapter) {
            // The adapter must be attached before with() runs, because scrollToPosition reads
            // getAdapter() to reduce the start position.
            super.setAdapter(adapter);
            ((CoverAdapter) adapter).with(this);
        } else {
            throw new RuntimeException("you must use CoverAdapter");
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        if (getAdapter() == null) {
            lastSelectedPosition = position;
        } else {
            CoverAdapter adapter = (CoverAdapter) getAdapter();
            if (adapter.getDataSize() > 0) {
                // For example, a looping adapter of 3 items started at 1073741823 gives 0.
                lastSelectedPosition = position % adapter.getDataSize();
            } else {
                // An empty adapter selects 0, which avoids a modulo by zero.
                lastSelectedPosition = 0;
            }

        }
        // Fires on every call, even when the index did not change, unlike the idle check in
        // onScrollStateChanged.
        if (onPageChangeListener != null)
            onPageChangeListener.onSelected(lastSelectedPosition);
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setCardMargin(int cardMargin) {
        this.cardMargin = cardMargin;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrollStateChanged(state);
            // Selection is only tracked while a listener is set; without one, snaps do not update
            // lastSelectedPosition.
            if (getAdapter() == null) return;
            CoverAdapter adapter = (CoverAdapter) getAdapter();
            if (state == SCROLL_STATE_IDLE) {
                LayoutManager layoutManager = getLayoutManager();
                if (snapHelper != null && layoutManager != null) {
                    // Needs both a snap helper and a layout manager; without either, settling
                    // never changes the selection.
                    View tempView = snapHelper.findSnapView(layoutManager);
                    if (tempView != null) {
                        int selectedPosition = layoutManager.getPosition(tempView);
                        int position;
                        // Folds the adapter position back to a data index, e.g. position
                        // 1073741825 with 3 items gives 2.
                        if (selectedPosition >= adapter.getDataSize()) {
                            position = selectedPosition % adapter.getDataSize();
                        } else {
                            position = selectedPosition;
                        }

                        // Reports only real changes, so settling back on the same card stays
                        // silent.
                        if (position != lastSelectedPosition) {
                            lastSelectedPosition = position;
                            onPageChangeListener.onSelected(position);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (onPageChangeListener != null) onPageChangeListener.onScrolled(dx, dy);
    }

    public View createItemView(int layoutRes) {
        // Inflated without a parent, so the root's XML layout params are dropped and replaced
        // below.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        RecyclerView.LayoutParams layoutParams;
        if (orientation == HORIZONTAL) {
            // Uses the measured size, so this must run after the view is measured or the card gets
            // a width of 0. For example, a width of 1000 with rate 0.8 gives 800. The margin sits
            // on the leading side only.
            layoutParams = new LayoutParams((int) (getMeasuredWidth() * (rate)), LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(cardMargin, 0, 0, 0);
        } else {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (getMeasuredHeight() * rate));
            layoutParams.setMargins(0, cardMargin, 0, 0);
        }

        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * onSelected receives real item indexes; the other two methods relay the raw RecyclerView
     * scroll callbacks.
     */
    public interface OnPageChangeListener {
        void onSelected(int position);

        void onScrolled(int dx, int dy);

        void onScrollStateChanged(int state);
    }
}
