package com.sina.licaishi_discover.sections.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sina.licaishi.commonuilib.view.LcsLottieHeader;

/**
 * The home page's pull header (inside its two-level header): while a refresh runs, the page's
 * refresh picture shows and its stock-diagnosis animation pauses; when the refresh ends the picture
 * hides and the animation plays again.
 */
public class LcsNewHeader extends LcsLottieHeader {
    private ImageView refreshView;
    private LottieAnimationView animationView;

    public LcsNewHeader(Context context) {
        super(context);
    }

    public LcsNewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimView(ImageView refreshView, LottieAnimationView animationView) {
        this.refreshView = refreshView;
        this.animationView = animationView;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight);
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
        }
        if (animationView != null) {
            animationView.pauseAnimation();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (refreshView != null) {
            refreshView.setVisibility(View.GONE);
        }
        if (animationView != null) {
            animationView.resumeAnimation();
        }
        return super.onFinish(layout, success);
    }
}
