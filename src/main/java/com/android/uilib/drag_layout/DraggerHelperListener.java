package com.android.uilib.drag_layout;

/**
 * What DraggerHelperCallback asks of its DraggerView: the drag ranges, the progress of a drag
 * (0..1) and closing the activity once the content has been dragged the full range.
 */
public interface DraggerHelperListener {

    float dragHorizontalDragRange();

    float dragVerticalDragRange();

    void onViewPositionChanged(float dragValue);

    void finishActivity();
}
