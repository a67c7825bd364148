/* Stand-in for the account-opening SDK's AlphaImageView (com.jalvirex.android.widget, not in the tree):
 * an ImageView that blinks (alpha 1 to 0.2 and back, repeating) while its animation runs. */
package com.jalvirex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

public class AlphaImageView extends AppCompatImageView {

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAlphaAnim() {
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(800);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }

    public void cancelAlphaAnim() {
        clearAnimation();
    }
}
