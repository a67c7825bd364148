package com.android.uilib.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Watches a screen's layout and tells its listener the soft keyboard's height whenever it changes:
 * the part of the screen below the window's visible frame. Starts watching when created.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Told the keyboard's height in pixels, whether it is now open, and whether it was just hidden. */
    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int keyboardHeight, boolean isKeyboardOpen, boolean isKeyboardHide);
    }

    private final WindowManager windowManager;
    private final View parentView;
    private final KeyboardHeightListener listener;
    private int lastHeight = -1;

    public KeyboardHeightProvider(Context context, WindowManager windowManager, View parentView,
                                  KeyboardHeightListener listener) {
        this.windowManager = windowManager;
        this.parentView = parentView;
        this.listener = listener;
        if (parentView != null) {
            parentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        parentView.getWindowVisibleDisplayFrame(visible);
        Point screen = new Point();
        windowManager.getDefaultDisplay().getSize(screen);
        int height = Math.max(0, screen.y - visible.bottom);
        if (height == lastHeight) {
            return;
        }
        boolean wasOpen = lastHeight > 0;
        lastHeight = height;
        if (listener != null) {
            listener.onKeyboardHeightChanged(height, height > 0, wasOpen && height == 0);
        }
    }

    /** Stops watching. */
    public void close() {
        parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
