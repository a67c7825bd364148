/*
 * Draws a filled bar along the bottom of a host view and slides it sideways. animateTo runs one
 * lazily created linear ValueAnimator from the current left offset to a target. On each frame the
 * animator stores the new offset and calls InvalidateCallback so the host redraws. The host's own
 * drawing then calls draw, which paints the bar at that offset.
 */
package sina.com.cn.courseplugin.ui.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class IndicatorBar {

    private Paint paint;
    private long duration;
    private ValueAnimator animator;
    private int barWidth;
    private int barHeight;
    private int bottomOffset;
    private int cornerRadius;
    /**
     * X position of the bar's left edge in host coordinates, rewritten by the animator on every
     * frame.
     */
    private int leftOffset = 0;

    private ValueAnimator.AnimatorUpdateListener updateListener;

    /**
     * @param duration 动画时长
     */
    public IndicatorBar(int barColor, int barWidth, int barHeight, long duration, final InvalidateCallback animListener) {

        this.barWidth = barWidth;
        this.barHeight = barHeight;
        this.duration = duration;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(barColor);
        paint.setStyle(Paint.Style.FILL);


        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftOffset = (int)animation.getAnimatedValue();
                if (animListener != null) {
                    animListener.notifyInvalidate();
                }
            }
        };

    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void animateTo(final int targetLeftOffset) {
        // Already at the target, so no animation is started.
        if (leftOffset == targetLeftOffset) {

        } else {
            if (animator == null) {
                animator = ValueAnimator.ofInt(leftOffset, targetLeftOffset);
                animator.setDuration(duration);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(updateListener);
            } else {
                // end() jumps the running animation to its final value and fires a last update, so
                // leftOffset equals the previous target before the new range starts from it.
                animator.end();
                animator.setIntValues(leftOffset, targetLeftOffset);
            }

            animator.start();
        }
    }

    /**
     * Example: host height 100, bottomOffset 4, barHeight 6, leftOffset 30 and barWidth 20 give a
     * rectangle from (30, 90) to (50, 96).
     */
    public void draw(View leftBarContainer, Canvas canvas) {
        if(cornerRadius > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(leftOffset, leftBarContainer.getHeight() - bottomOffset - barHeight,
                    leftOffset + barWidth, leftBarContainer.getHeight() - bottomOffset, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawRect(leftOffset, leftBarContainer.getHeight() - bottomOffset - barHeight,
                    leftOffset + barWidth, leftBarContainer.getHeight() - bottomOffset, paint);
        }
    }

}
