/*
 * Sets the star count, step and indicator mode in the three-argument constructor, which the other
 * constructors reach, so every path gets the same settings.
 */
package sina.com.cn.courseplugin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Shows a comment's score as stars (five, halves allowed); the user cannot change it.
 */
public class RatingBarView extends RatingBar {

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        // The small rating bar style is the default style.
        this(context, attrs, android.R.attr.ratingBarStyleSmall);
    }

    public RatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumStars(5);
        setStepSize(0.5f);
        setIsIndicator(true);
    }

    /**
     * The rating snaps to the 0.5 step, so 3.7 shows as 3.5 stars.
     */
    public void setStar(float star) {
        setRating(star);
    }
}
