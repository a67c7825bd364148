/*
 * Keeps the three state views as extra children beside the layout's own and switches among them
 * only by visibility. The views are inflated and added once in onFinishInflate, so the show
 * methods are meant to be called after inflation; the content is shown first.
 */
package com.nortevio.appframework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nortevio.appframework.R;

/**
 * Shows either its content (the children declared in the layout) or one of a progress, an empty
 * and an error view. The three come from the progress_view, empty_view and error_view layouts
 * (defaults: widget_progress_*); a tap on the error view is passed to the listener to reload.
 */
public class ProgressContent extends FrameLayout {

    public interface ProgressItemClickListener {
        void onErrorClick();
    }

    private final int progressLayout;
    private final int emptyLayout;
    private final int errorLayout;
    private View progressView;
    private View emptyView;
    private View errorView;
    private ProgressItemClickListener progressItemClickListener;

    public ProgressContent(Context context) {
        this(context, null);
    }

    public ProgressContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout ids are read once here and kept final, so the state views cannot be swapped
        // after construction.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressContent, defStyleAttr, 0);
        try {
            progressLayout = a.getResourceId(R.styleable.ProgressContent_progress_view, R.layout.widget_progress_loading_view);
            emptyLayout = a.getResourceId(R.styleable.ProgressContent_empty_view, R.layout.widget_progress_empty_view);
            errorLayout = a.getResourceId(R.styleable.ProgressContent_error_view, R.layout.widget_progress_error_view);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false so each keeps the layout params from its own root, then
        // added explicitly below.
        progressView = inflater.inflate(progressLayout, this, false);
        emptyView = inflater.inflate(emptyLayout, this, false);
        errorView = inflater.inflate(errorLayout, this, false);
        errorView.setOnClickListener(v -> {
            if (progressItemClickListener != null) {
                progressItemClickListener.onErrorClick();
            }
        });
        // Added after the declared children, so the state views draw above the content.
        addView(progressView);
        addView(emptyView);
        addView(errorView);
        // Starts on the content, with all three state views gone.
        showContent();
    }

    public void setProgressItemClickListener(ProgressItemClickListener listener) {
        progressItemClickListener = listener;
    }

    public void showContent() {
        show(null);
    }

    public void showProgress() {
        show(progressView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    /**
     * Shows only the given state view, or only the content when it is null.
     */
    private void show(View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any child that is not one of the three state views counts as content, including
            // children added later with addView.
            boolean isStateView = child == progressView || child == emptyView || child == errorView;
            // With null every content child becomes VISIBLE and all state views GONE; with
            // errorView only that view is VISIBLE and every content child and the other two state
            // views are GONE.
            child.setVisibility((stateView == null ? !isStateView : child == stateView) ? VISIBLE : GONE);
        }
    }
}
