/*
 * Fades views in while sliding them 20 pixels into place, from below or from above, all at once in
 * a single 500 ms AnimatorSet from the nineoldandroids library.
 */
package cn.bravelix.perofficial.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画类
 */
public class AnimationUtils {


    /**
     * 从下到上 动画
     */
    public static void alphaBottomToTop(View... views) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> listAnimator = new ArrayList<>();
        // Both holders are shared by every view's animator: alpha goes from 0 to 1 and
        // translationY from 20 to 0, so each view ends at its laid-out position.
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("translationY", 20f, 0);
        // With no views, the set has no children and start shows nothing.
        for (View view : views) {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holder1, holder2);
            listAnimator.add(animator);
        }
        // The set's duration and interpolator are applied to every child animator.
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(listAnimator);
        animatorSet.start();
    }


    /**
     * 从上到下 动画
     */
    public static void alphaTopToBottom(View... views) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> listAnimator = new ArrayList<>();
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        // Starting at -20 places the view above its spot, so it moves down into place.
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("translationY", -20f, 0);
        for (View view : views) {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holder1, holder2);
            listAnimator.add(animator);
        }
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(listAnimator);
        animatorSet.start();
    }


}
