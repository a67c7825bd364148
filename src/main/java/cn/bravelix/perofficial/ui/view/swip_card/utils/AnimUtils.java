/*
 * Builds an animator that moves a view between two property snapshots: ViewPropertityEvaluator
 * blends the start and end values on each frame, and the update listener copies the blended
 * translation, scale, alpha and rotation onto the view. The animator is returned unstarted, so the
 * caller sets its duration and starts it.
 */
package cn.bravelix.perofficial.ui.view.swip_card.utils;

import android.view.View;

import androidx.core.view.ViewCompat;

import cn.bravelix.perofficial.ui.view.swip_card.DragCard;

import com.nineoldandroids.animation.ValueAnimator;

public class AnimUtils {

    /*生成对应属性的动画，使用我们自定义的Evaluator*/
    public static ValueAnimator getValueAnimator(DragCard.ViewPropertity start, DragCard.ViewPropertity end, final View v){
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ViewPropertityEvaluator(), start,end);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                DragCard.ViewPropertity currProperty = (DragCard.ViewPropertity) animation.getAnimatedValue();  //animation.getAnimatedValue()计算此动画的当前动画值
                // All six values are written on every frame, so properties that are equal in start
                // and end stay fixed while the rest move.
                ViewCompat.setTranslationY(v, currProperty.y);
                ViewCompat.setTranslationX(v, currProperty.x);
                ViewCompat.setScaleY(v, currProperty.s_y);
                ViewCompat.setScaleX(v, currProperty.s_x);
                ViewCompat.setAlpha(v, currProperty.alpha);
                ViewCompat.setRotation(v, currProperty.rotate);
            }
        });
        return  valueAnimator;
    }
}
