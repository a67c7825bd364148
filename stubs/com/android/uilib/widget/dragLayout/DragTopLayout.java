package com.android.uilib.widget.dragLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for DragTopLayout (chenupt's open-source drag-top layout, kept in the uilib module and
 * not in the first commit, not served). A plain FrameLayout that does not drag: its top part always
 * shows in full (ratio 1), and it keeps the touch mode that the lists below it set.
 */
public class DragTopLayout extends FrameLayout {

    private boolean touchMode = true;
    private boolean overDrag = true;

    public DragTopLayout(Context context) {
        super(context);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How far the top part shows: 1 open, 0 collapsed. */
    public float getRatio() {
        return 1f;
    }

    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    /** Whether the top part may be dragged past its height; this stand-in never drags. */
    public void setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
    }
}
