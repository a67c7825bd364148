package com.sina.licaishi.commonuilib.gifts;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

/**
 * The touch behaviour of the gift combo button: pressing shrinks it to minScale over scaleMillis
 * (reported through onScale), releasing springs it back and counts a click, and every click
 * (re)starts a countdown of countDownMillis whose remaining share (1..0) goes to onCountDownFactor;
 * the combo ends when it reaches 0.
 */
public class ComboTouchScaleAnim {

    public interface OnActionListener {
        void onScale(float scaleFactor);

        void onClick();

        void onCountDownFactor(float countDownFactor);
    }

    private final long scaleMillis;
    private final float minScale;
    private final long countDownMillis;
    private final OnActionListener listener;
    private ValueAnimator scaleAnimator;
    private ValueAnimator countDown;

    public ComboTouchScaleAnim(long scaleMillis, float minScale, long countDownMillis, OnActionListener listener) {
        this.scaleMillis = scaleMillis;
        this.minScale = minScale;
        this.countDownMillis = countDownMillis;
        this.listener = listener;
    }

    public void onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scaleTo(minScale);
                break;
            case MotionEvent.ACTION_UP:
                scaleTo(1f);
                listener.onClick();
                startCountingDown();
                break;
            case MotionEvent.ACTION_CANCEL:
                scaleTo(1f);
                break;
            default:
                break;
        }
    }

    /** Stops the press animation and the countdown without reporting anything more. */
    public void cancelAllAnimations() {
        if (scaleAnimator != null) {
            scaleAnimator.removeAllUpdateListeners();
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
        if (countDown != null) {
            countDown.removeAllUpdateListeners();
            countDown.cancel();
            countDown = null;
        }
    }

    private void scaleTo(float target) {
        float from = 1f;
        if (scaleAnimator != null) {
            from = (float) scaleAnimator.getAnimatedValue();
            scaleAnimator.cancel();
        }
        scaleAnimator = ValueAnimator.ofFloat(from, target);
        scaleAnimator.setDuration(scaleMillis);
        scaleAnimator.addUpdateListener(a -> listener.onScale((float) a.getAnimatedValue()));
        scaleAnimator.start();
    }

    /** (Re)starts the countdown of the combo, as a click does. */
    public void startCountingDown() {
        if (countDown != null) {
            countDown.removeAllUpdateListeners();
            countDown.cancel();
        }
        countDown = ValueAnimator.ofFloat(1f, 0f);
        countDown.setDuration(countDownMillis);
        countDown.setInterpolator(new LinearInterpolator());
        countDown.addUpdateListener(a -> listener.onCountDownFactor((float) a.getAnimatedValue()));
        countDown.start();
    }
}
