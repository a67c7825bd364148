package com.sina.lcs.aquote.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A HorizontalScrollView that keeps a linked one at the same horizontal offset, so a title row
 * and the data columns under it scroll sideways together. Linking is set both ways by the caller.
 */
public class LinkageHorizontalScrollView extends HorizontalScrollView {

    private LinkageHorizontalScrollView mLinkageView;
    private RecyclerView mRecyclerView;
    private OnScrollListener mOnScrollListener;

    public LinkageHorizontalScrollView(Context context) {
        super(context);
    }

    public LinkageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkageHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLinkageView(LinkageHorizontalScrollView linkageView) {
        this.mLinkageView = linkageView;
    }

    /**
     * The list whose vertical scroll stops when a sideways drag starts here.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The linked view follows only when it is elsewhere, so its own callback ends the echo.
        if (mLinkageView != null && mLinkageView.getScrollX() != l) {
            mLinkageView.scrollTo(l, mLinkageView.getScrollY());
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
