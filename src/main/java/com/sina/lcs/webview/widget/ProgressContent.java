/*
 * Wraps the layout's own children and switches between them and three state views that it inflates
 * itself. The state views are added only once inflation has finished, so every child that came
 * from the layout counts as content. Each show method sets the visibility of every child, leaving
 * either the content group or the one chosen state view visible.
 */
package com.sina.lcs.webview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sina.lcs.webview.R;

/**
 * Shows either its content (the children declared in the layout) or one of a progress, an empty
 * and an error view. A tap on the error view is passed to the listener to reload.
 */
public class ProgressContent extends FrameLayout {

    public interface OnProgressItemClickListener {
        void onErrorClick();
    }

    private View progressView;
    private View emptyView;
    private View errorView;
    /**
     * Called only from a tap on the error view; while it is null, such a tap does nothing.
     */
    private OnProgressItemClickListener progressItemClickListener;

    public ProgressContent(Context context) {
        this(context, null);
    }

    public ProgressContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false so each view keeps its layout params and is added
        // explicitly below, after the declared content.
        progressView = inflater.inflate(R.layout.widget_progress_loading_view, this, false);
        emptyView = inflater.inflate(R.layout.widget_progress_empty_view, this, false);
        errorView = inflater.inflate(R.layout.widget_progress_error_view, this, false);
        errorView.setOnClickListener(v -> {
            if (progressItemClickListener != null) {
                progressItemClickListener.onErrorClick();
            }
        });
        addView(progressView);
        addView(emptyView);
        addView(errorView);
        // Starts in the content state, which hides the three views just added.
        showContent();
    }

    public void setProgressItemClickListener(OnProgressItemClickListener listener) {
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
     * Content children are visible only when no state view is shown; otherwise just that view.
     */
    private void show(View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Compared by identity. Any child that is not one of these three, including one added
            // later in code, is treated as content.
            boolean isStateView = child == progressView || child == emptyView || child == errorView;
            if (stateView == null) {
                child.setVisibility(isStateView ? GONE : VISIBLE);
            } else {
                child.setVisibility(child == stateView ? VISIBLE : GONE);
            }
        }
    }
}
