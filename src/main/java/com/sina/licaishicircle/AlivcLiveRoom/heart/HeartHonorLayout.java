/*
 * Sends hearts up the layout, one per call, each as a new child view placed at the bottom centre.
 * A view property animation lifts it, slides it sideways by a random amount and fades it over
 * three seconds. When the animation ends, the heart is taken out of the layout again.
 */
package com.sina.licaishicircle.AlivcLiveRoom.heart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Floats hearts up from the bottom centre: each added heart drifts sideways, fades and is removed
 * when its flight ends.
 */
public class HeartHonorLayout extends RelativeLayout {

    /**
     * Flight time in milliseconds for each heart.
     */
    private static final long DURATION = 3000;
    private final Random mRandom = new Random();

    public HeartHonorLayout(Context context) {
        super(context);
    }

    public HeartHonorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartHonorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sends one heart of the given drawable up the layout. */
    public void addHeartDrawable(int resId) {
        final HonorHeartView heart = new HonorHeartView(getContext());
        heart.setDrawable(resId);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        // nextFloat() is in [0,1), so the offset stays within ±30% of the width; e.g. width 1000
        // and a draw of 0.9 give (0.4)·600 = 240 px to the right.
        float drift = (mRandom.nextFloat() - 0.5f) * getWidth() * 0.6f;
        // Width and height are read at call time, so before the first layout both are 0 and the
        // heart only fades in place.
        heart.animate().translationY(-getHeight() * 0.8f).translationX(drift).alpha(0f)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing each finished heart keeps the child count from growing with
                        // every call.
                        removeView(heart);
                    }
                }).start();
    }
}
