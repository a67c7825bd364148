/*
 * Layout that shows exactly one of three children: the content child declared in XML, a progress
 * overlay, or an error overlay with retry and back buttons. The overlays are inflated and added in
 * onFinishInflate, so the show methods must be called only after inflation. Taps on retry and back
 * go to the OnRefreshListener when one is set, and are ignored otherwise.
 */
package com.android.uilib.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.uilib.R;

/**
 * Switches its one content child (from XML) with a progress overlay and an error overlay. The
 * error overlay has a retry button (listener's onRefresh) and a back button (onBackPressed), for
 * full screens whose own title bar is hidden while they load.
 */
public class ProgressBackLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onBackPressed();
    }

    private View contentView;
    private View progressView;
    private View errorView;
    private OnRefreshListener onRefreshListener;

    public ProgressBackLayout(Context context) {
        super(context);
    }

    public ProgressBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the overlays are added, which makes them children 1 and 2; with no child in
        // XML the content is null and only the overlays are switched.
        contentView = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating against this layout without attaching gives the overlays FrameLayout params
        // before addView.
        progressView = inflater.inflate(R.layout.uilib_progress_back_progress, this, false);
        errorView = inflater.inflate(R.layout.uilib_progress_back_error, this, false);
        progressView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        addView(progressView);
        addView(errorView);
        errorView.findViewById(R.id.tv_refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
        errorView.findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRefreshListener != null) {
                    onRefreshListener.onBackPressed();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void showContent() {
        show(contentView);
    }

    public void showProgress() {
        show(progressView);
    }

    public void showError() {
        show(errorView);
    }

    /**
     * The given view is made VISIBLE and the others GONE, so only it takes layout space.
     */
    private void show(View view) {
        if (contentView != null) {
            contentView.setVisibility(view == contentView ? VISIBLE : GONE);
        }
        progressView.setVisibility(view == progressView ? VISIBLE : GONE);
        errorView.setVisibility(view == errorView ? VISIBLE : GONE);
    }
}
