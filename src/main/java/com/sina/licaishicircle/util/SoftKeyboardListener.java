/*
 * Reports soft keyboard show and hide by watching the height of the visible window frame at each
 * global layout of the activity's content root. The constructor registers the listener and reads
 * the content's first child, so it must run after the activity's content view is set. onDestroy
 * must be called to unregister it.
 */
package com.sina.licaishicircle.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private int rootViewVisibleHeight;
    private Activity activity;
    private View rootView;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyboardListener(Activity activity) {
        this.activity = activity;
        rootView = ((FrameLayout) (activity.findViewById(android.R.id.content))).getChildAt(0);
        (rootView).getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public void onDestroy() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) {
            return;
        }
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        // The first layout only records a baseline height; no callback fires for it.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        //根视图显示高度没有变化
        if (rootViewVisibleHeight == visibleHeight) {
            return;
        }
        //根视图显示高度变小超过200，可以看作软键盘弹出了
        if (rootViewVisibleHeight - visibleHeight > 200) {
            if (onSoftKeyBoardChangeListener != null) {
                onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
            }
        } else if (visibleHeight - rootViewVisibleHeight > 200) {
            //根视图显示高度变大超过200，可以看作软键盘隐藏了
            if (onSoftKeyBoardChangeListener != null) {
                onSoftKeyBoardChangeListener.keyBoardHide();
            }
        }
        // The baseline follows every change, including small ones that fired no callback, so later
        // comparisons use the latest height.
        rootViewVisibleHeight = visibleHeight;
    }

    public static interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide();
    }
}
