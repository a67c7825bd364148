package com.sina.licaishi.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.sina.licaishi.R;

/**
 * Helpers of the talk input at the bottom of a page.
 */
public class TalkUtils {

    /** Slides the bottom view v out (menu_exit) and hides it. */
    public static void hideBottomView(Context context, View v) {
        v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_exit));
        v.setVisibility(View.GONE);
    }
}
