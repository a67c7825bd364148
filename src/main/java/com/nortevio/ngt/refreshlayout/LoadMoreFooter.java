/*
 * Footer view for the refresh layout's pull-up load-more. It inflates a layout holding a
 * LoadingView, starts that view's frame animation when loading begins and stops it on finish; the
 * pull and reset callbacks do nothing.
 */
package com.nortevio.ngt.refreshlayout;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class LoadMoreFooter extends FrameLayout implements IBottomView {
    private LoadingView loadingView;

    public LoadMoreFooter(@NonNull Context context) {
        // The shorter constructors chain to the three-argument one, so inflation happens once.
        this(context, null);
    }

    public LoadMoreFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooter(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes this FrameLayout the parent, so getView can return this.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more_footer, this, true);
        // The layout's iv_refresh_foot must be a LoadingView or this cast throws.
        loadingView = (LoadingView) findViewById(R.id.iv_refresh_foot);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        loadingView.startAnimation();
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void onFinish() {
        stopLoading();
    }

    @Override
    public void reset() {
    }

    private void stopLoading() {
        loadingView.stopAnimation();
    }
}
