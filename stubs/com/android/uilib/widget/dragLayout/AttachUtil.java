package com.android.uilib.widget.dragLayout;

import android.widget.AbsListView;

/**
 * Stand-in for AttachUtil of DragTopLayout (chenupt's open-source drag-top layout, kept in the
 * uilib module and not in the first commit, not served): tells whether a list is scrolled to its
 * very top, so that the layout above it may take the drag.
 */
public class AttachUtil {

    public static boolean isAdapterViewAttach(AbsListView view) {
        if (view == null || view.getChildCount() == 0) {
            return true;
        }
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }
}
