package com.android.uilib.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The list's item animator: changed rows are redrawn in place instead of cross-fading.
 */
public class MyItemAnimator extends DefaultItemAnimator {
    public MyItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
