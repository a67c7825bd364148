package com.android.uilib.drag_layout;

/**
 * The side a DraggerView's content is dragged from: TOP drags it down, BOTTOM up, LEFT to the left,
 * RIGHT to the right (see DraggerHelperCallback's clamps).
 */
public enum DragPosition {
    LEFT, RIGHT, TOP, BOTTOM
}
