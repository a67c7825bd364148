package com.android.uilib.animations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The attention animations YoYo plays on a view. Shake: the view jerks left and right, the jerks
 * growing smaller, and comes back to its place.
 */
public enum Techniques {

    Shake {
        @Override
        Animator animatorOf(View target) {
            return ObjectAnimator.ofFloat(target, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        }
    };

    abstract Animator animatorOf(View target);
}
