/*
 * Each heart is its own ImageView with its own animator, so several hearts can run at once. An
 * AnimatorSet plays a 300 ms linear pop-in (alpha and scale 0.2 to 1) and then a 2000 ms Bezier
 * float, and its end listener removes the view. The size kept from onMeasure sets the start, end
 * and control points, so a heart added before the first measure moves with zero sizes.
 */
package com.sina.licaishi_discover.sections.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.sina.licaishi_discover.R;

import java.util.Random;

/**
 * Floating hearts for a like: each addHeart puts a heart at the bottom centre that pops in, then
 * floats up along a random Bezier curve (BezierEvaluator) while fading out, and is removed.
 */
public class PeriscopeLayout extends RelativeLayout {

    /**
     * One Random serves both the end point and the two control points.
     */
    private final Random random = new Random();
    /**
     * The same Drawable instance is set on every heart's ImageView.
     */
    private Drawable heart;
    private int heartWidth;
    private int heartHeight;
    private int layoutWidth;
    private int layoutHeight;

    public PeriscopeLayout(Context context) {
        this(context, null);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        heart = ContextCompat.getDrawable(context, R.drawable.heart);
        // A missing drawable gives a 0 by 0 heart, so the start point falls back to the layout's
        // bottom centre.
        heartWidth = heart == null ? 0 : heart.getIntrinsicWidth();
        heartHeight = heart == null ? 0 : heart.getIntrinsicHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refreshed on every measure pass, so each new heart uses the current size.
        layoutWidth = getMeasuredWidth();
        layoutHeight = getMeasuredHeight();
    }

    public void addHeart() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(heart);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These rules only place the heart before it animates; the Bezier update then moves it
        // with setX and setY.
        params.addRule(CENTER_HORIZONTAL, TRUE);
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(imageView, params);
        Animator animator = heartAnimator(imageView);
        // Without this removal, finished hearts would pile up as invisible children of the layout.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(imageView);
            }
        });
        animator.start();
    }

    private Animator heartAnimator(View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(300);
        enter.setInterpolator(new LinearInterpolator());
        enter.playTogether(alpha, scaleX, scaleY);

        // Sequential order matters: the pop-in leaves alpha at 1, and the float then lowers it
        // from there.
        AnimatorSet all = new AnimatorSet();
        all.playSequentially(enter, bezierAnimator(target));
        all.setTarget(target);
        return all;
    }

    private ValueAnimator bezierAnimator(final View target) {
        // The evaluator receives an upper-quarter point first and a top-half point second; with a
        // height of 1000, these have y in 0..249 and 0..499.
        BezierEvaluator evaluator = new BezierEvaluator(controlPoint(2), controlPoint(1));
        // Centres the heart horizontally and puts its bottom on the layout's bottom: with a width
        // of 400, a height of 800 and a 40 px heart, this gives (180, 760).
        PointF start = new PointF((layoutWidth - heartWidth) / 2f, layoutHeight - heartHeight);
        // Ends at the top edge at a random x in [0, width - heartWidth). Math.max keeps nextInt's
        // bound at 1 or more when the heart is wider than the layout, and an unmeasured layout
        // gives x 0.
        PointF end = new PointF(layoutWidth <= 0 ? 0 : random.nextInt(Math.max(1, layoutWidth - heartWidth)), 0);
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                target.setX(point.x);
                target.setY(point.y);
                // The fade uses the same eased fraction as the motion, so alpha reaches 0 exactly
                // at the top.
                target.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(2000);
        return animator;
    }

    /** A control point in the lower (scale 1) or upper (scale 2) half, at a random x. */
    private PointF controlPoint(int scale) {
        PointF pointF = new PointF();
        // A random x in [0, width - 100), so 400 px gives 0..299; layouts 100 px wide or narrower
        // use 0 because nextInt needs a positive bound.
        pointF.x = layoutWidth <= 100 ? 0 : random.nextInt(layoutWidth - 100);
        // The floor of 1 keeps nextInt valid for heights of 0 or 1, which then give y 0.
        int half = Math.max(1, layoutHeight / 2);
        // Integer division: scale 2 halves the range.
        pointF.y = random.nextInt(half) / scale;
        return pointF;
    }
}
