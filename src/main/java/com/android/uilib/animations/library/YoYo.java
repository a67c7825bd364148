/*
 * Builds the technique's animator for the target, gives it a fixed duration of 1000 ms and starts
 * it, returning the animator so callers can add listeners or cancel it.
 */
package com.android.uilib.animations.library;

import android.animation.Animator;
import android.view.View;

/**
 * Plays one of the {@link Techniques} on a view: {@code YoYo.with(Techniques.Shake).playOn(view)}.
 */
public class YoYo {

    private static final long DURATION = 1000;

    private final Techniques technique;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public Animator playOn(View target) {
        Animator animator = technique.animatorOf(target);
        animator.setDuration(DURATION);
        animator.start();
        return animator;
    }
}
