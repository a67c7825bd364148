/*
 * ImageView that plays its drawable as a frame animation only while visible and while its window
 * has focus. Inflation, new images, visibility changes and focus changes all route through
 * updateAnimation. startAnimation and stopAnimation act only when the drawable is an
 * AnimationDrawable and ignore any other drawable.
 */
package com.nortevio.ngt.refreshlayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingView extends ImageView {
    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts an animation-list set from XML once the view is inflated, if the view is visible.
        updateAnimation(getVisibility());
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        // Resyncs the new drawable with the current visibility.
        updateAnimation(getVisibility());
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        updateAnimation(getVisibility());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateAnimation(visibility);
    }

    /**
     * Called by LoadMoreFooter when loading starts; does nothing for a non-animated drawable.
     */
    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
    }

    private void updateAnimation(int visibility) {
        // INVISIBLE and GONE both stop the animation.
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus restarts the animation only if visible; losing focus always stops it,
        // even while visible.
        if (hasWindowFocus) {
            updateAnimation(getVisibility());
        } else {
            stopAnimation();
        }
    }

    public void stopAnimation() {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
        }
    }
}
