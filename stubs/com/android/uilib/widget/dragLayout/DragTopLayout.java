package com.android.uilib.widget.dragLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for DragTopLayout (chenupt's open-source drag-top layout, kept in the uilib module and
 * not in the first commit, not served). The sources so far only hold it as a field type, so it is
 * a plain FrameLayout.
 */
public class DragTopLayout extends FrameLayout {

    public DragTopLayout(Context context) {
        super(context);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
