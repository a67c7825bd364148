/*
 * Builds a ValueAnimator that interpolates between two DragCard.ViewPropertity poses with
 * ViewPropertityEvaluator. On every frame it writes the interpolated translation, scale, alpha and
 * rotation onto the given view.
 */
package com.sina.licaishi.ui.view.swip_card.utils;

import cn.bravelix.perofficial.ui.view.swip_card.utils.ViewPropertityEvaluator;

import androidx.core.view.ViewCompat;
import android.view.View;

import com.android.uilib.androids.animation.ValueAnimator;
import com.sina.licaishi.ui.view.swip_card.DragCard;

public class AnimUtils {

    public static ValueAnimator getValueAnimator(DragCard.ViewPropertity currentP, DragCard.ViewPropertity targetP, final View view){
    // Nothing here starts the animator, so the caller must start it.
    ValueAnimator va = ValueAnimator.ofObject(new ViewPropertityEvaluator(), currentP, targetP);
    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast relies on the evaluator producing a ViewPropertity for each fraction.
            DragCard.ViewPropertity newP = (DragCard.ViewPropertity) animation.getAnimatedValue();
            ViewCompat.setTranslationY(view, newP.y);
            ViewCompat.setTranslationX(view, newP.x);
            ViewCompat.setScaleY(view, newP.s_y);
            ViewCompat.setScaleX(view, newP.s_x);
            ViewCompat.setAlpha(view, newP.alpha);
            ViewCompat.setRotation(view, newP.rotate);
        }
    });
        return va;
}

}
