/*
 * A FrameLayout that takes every touch event for itself: onInterceptTouchEvent always returns
 * true, so child views never receive touches and the layout's own onTouchEvent handles them
 * instead.
 */
package com.sina.lcs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class InterceptTouchFrameLayout extends FrameLayout {
  public InterceptTouchFrameLayout(Context context) {
    super(context);
  }

  public InterceptTouchFrameLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public InterceptTouchFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return true;
  }
}
