/*
 * A horizontal or vertical card list that accepts only a CoverAdapter and reports page changes to
 * an OnPageChangeListener. Selection is tracked as a data index. scrollToPosition and the idle
 * scroll state both fold adapter positions by the data size. The idle case reads the snapped card
 * from the SnapHelper, so selection caused by scrolling is reported only after setSnapHelper has
 * been called. createItemView sizes each card from this view's measured size times rate and spaces
 * cards by cardMargin, so before measurement the card size is zero.
 */
package sina.com.cn.courseplugin.ui.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.sina.licaishi.commonuilib.recyclerview.HorizontalRecyclerView;

/**
 * CoverView is a card list that reports page selection through OnPageChangeListener.
 */
public class CoverView extends HorizontalRecyclerView {
    /**
     * Read only by createItemView; setOrientation also installs a fresh LinearLayoutManager along
     * this axis.
     */
    private int orientation = RecyclerView.HORIZONTAL;
    private SnapHelper snapHelper;
    private OnPageChangeListener onPageChangeListener;
    /**
     * Fraction of the measured width (horizontal) or height (vertical) given to each card; 1 fills
     * the view.
     */
    private float rate = 1f;
    private int cardMargin; //卡片间的间隔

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

    public void setSnapHelper(SnapHelper snapHelper) {
        this.snapHelper = snapHelper;
        snapHelper.attachToRecyclerView(this);
    }

    public SnapHelper getSnapHelper() {
        return snapHelper;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
    }

    @Override
    public void setAdapter(@Nullable final Adapter adapter) {
        // with(this) scrolls to position 0 after attaching, which reports index 0 through
        // scrollToPosition, but only to a listener that is already set.
        if (!(adapter instanceof CoverAdapter))
            throw new RuntimeException("you must use CoverAdapter");
        super.setAdapter(adapter);
        ((CoverAdapter) adapter).with(this);
    }

    /**
     * Data index of the last reported page, kept at -1 until something is selected.
     */
    private int lastSelectedPosition = -1;

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // Without an adapter the raw position is stored. With empty data the previous value is
        // kept. With data, for example 4 items and position 9, the index is 1. The listener is
        // notified on every call, even when the index is unchanged.
        if (getAdapter() == null) lastSelectedPosition = position;
        else {
            CoverAdapter coverAdapter = (CoverAdapter) getAdapter();
            if (coverAdapter.getDataSize() > 0) {
                lastSelectedPosition = position % coverAdapter.getDataSize();
            }
        }
        if (onPageChangeListener != null) onPageChangeListener.onSelected(lastSelectedPosition);
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setCardMargin(int margin) {
        cardMargin = margin;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Selection is computed only while a listener is set, so lastSelectedPosition does not
        // follow scrolls made while none is attached.
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrollStateChanged(state);
            if (getAdapter() == null) return;
            CoverAdapter adapter = (CoverAdapter) getAdapter();
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                LayoutManager layoutManager = getLayoutManager();
                if (snapHelper == null || layoutManager == null) return;
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView != null) {
                    int position = layoutManager.getPosition(snapView);
                    // Example: with 5 items, snapped position 12 becomes page 2; onSelected fires
                    // only when that differs from lastSelectedPosition.
                    if (position >= adapter.getDataSize() && adapter.getDataSize() > 0)
                        position = position % adapter.getDataSize();
                    if (position != lastSelectedPosition) {
                        lastSelectedPosition = position;
                        onPageChangeListener.onSelected(position);
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (onPageChangeListener != null)
            onPageChangeListener.onScrolled(dx, dy);
    }

    /**
     * The parent argument is the layout resource inflated into viewGroup without attaching, and
     * its LayoutParams are then replaced. Example: a measured width of 1000, rate 0.8 and
     * cardMargin 20 give an 800-wide card with 20 on each side.
     */
    public View createItemView(int parent, ViewGroup viewGroup) {
        View view = LayoutInflater.from(getContext()).inflate(parent, viewGroup, false);
        LayoutParams layoutParams;
        if (orientation == HORIZONTAL) {
            layoutParams = new LayoutParams((int) (getMeasuredWidth() * rate), LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(cardMargin, 0, cardMargin, 0);
        } else {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (getMeasuredHeight() * rate));
            layoutParams.setMargins(0, cardMargin, 0, cardMargin);
        }
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * onSelected receives a data index, or the raw position when no adapter is set; the other two
     * methods forward RecyclerView scroll events.
     */
    public interface OnPageChangeListener {
        void onSelected(int position);

        void onScrolled(int dx, int dy);

        void onScrollStateChanged(int state);
    }
}
