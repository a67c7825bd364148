/*
 * Header view for the refresh layout's pull-down. Its image grows with the pull distance and plays
 * a frame animation while refreshing. onPullingDown and onPullReleasing scale the image, startAnim
 * loads and starts the animation, onFinish stops it and signals the layout, and reset reloads the
 * drawable. Focus changes pause the animation and resume it only when the header has height.
 */
package com.nortevio.ngt.refreshlayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class RefreshHeader extends FrameLayout implements IHeaderView {

    private ImageView imageView;

    public RefreshHeader(@NonNull Context context) {
        super(context);
        initView();
    }

    public RefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot true makes this FrameLayout the parent, so getView returns this.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header, this, true);
        imageView = (ImageView) findViewById(R.id.iv_refresh);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        setImageScale(fraction);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        setImageScale(fraction);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        startAnimation();
    }

    private void startAnimation() {
        // The resource must be an animation-list, since the next line casts its drawable to
        // AnimationDrawable.
        imageView.setImageResource(R.drawable.anim_drop_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public void onFinish(OnAnimEndListener headerAnimator) {
        // Stops first, then calls onAnimEnd to report the header's finish to the layout.
        stopAnimation();
        headerAnimator.onAnimEnd();
    }

    @Override
    public void reset() {
        // Reloads the drawable from the resource for the next pull.
        imageView.setImageResource(R.drawable.anim_drop_loading);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // A header measured at zero height, e.g. one not shown, keeps its animation stopped on
            // refocus.
            resumeAnimation();
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // Stops only a running AnimationDrawable; any other drawable is left alone.
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    private void resumeAnimation() {
        if (getMeasuredHeight() == 0) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    private void setImageScale(float fraction) {
        // Caps the scale at 1.2, e.g. fraction 0.5 gives 0.5 and 1.5 gives 1.2; there is no lower
        // bound.
        if (fraction > 1.2f) {
            fraction = 1.2f;
        }
        imageView.setScaleX(fraction);
        imageView.setScaleY(fraction);
    }
}
