/*
 * Drives a ViewDragHelper for a DraggerView: it lets only that view's drag view be captured,
 * clamps its motion to one side according to the drag position, and reports a 0 to 1 progress to
 * the listener while it moves. On release it either closes the view in its drag direction or
 * returns it to center. Ranges come from the listener. The last absolute offset is kept so that,
 * when the helper goes idle at exactly a full range, the listener is asked to finish the activity.
 */
package com.android.uilib.drag_layout;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

public class DraggerHelperCallback extends ViewDragHelper.Callback {

    // drag states: 0 idle, 1 dragging, 2 settling
    private int dragState = 0;
    /**
     * Absolute distance in pixels of the last position along the active axis, compared with the
     * ranges when a drag ends.
     */
    private int dragOffset = 0;
    private DraggerHelperListener draggerListener;
    private DraggerView draggerView;

    public DraggerHelperCallback(DraggerView draggerView, View dragableView, DraggerHelperListener draggerListener) {
        this.draggerView = draggerView;
        this.draggerListener = draggerListener;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the drag view can be captured; touches on other children start no drag.
        return child.equals(draggerView.getDragView());
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        //通过判断左右位置是否超出边界值,从而返回边界值
        int min = 0;
        int max = 0;
        // Horizontal movement is allowed only for LEFT and RIGHT, and only toward that side; in
        // every other case min and max stay 0, pinning the view. For example, LEFT with range 300
        // and padding 0 passes left -120 through, while left 40 skips the branch and clamps to 0.
        switch (draggerView.getDragPosition()) {
            case LEFT:
                if (left < 0) {
                    min = (int) -draggerListener.dragHorizontalDragRange();
                    max = draggerView.getPaddingLeft();
                }
                break;
            case RIGHT:
                if (left > 0) {
                    min = draggerView.getPaddingLeft();
                    max = (int) draggerListener.dragHorizontalDragRange();
                }
                break;
        }

        return Math.min(Math.max(left, min), max);
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        //通过判断上下位置是否超出边界值,从而返回边界值
        int min = 0;
        int max = 0;
        // BOTTOM allows only upward (negative) movement and TOP only downward; for example, TOP
        // with range 500 and padding 0 clamps top 650 to 500.
        switch (draggerView.getDragPosition()) {
            case BOTTOM:
                if (top < 0) {
                    min = (int) -draggerListener.dragVerticalDragRange();
                    max = draggerView.getPaddingTop();
                }
                break;
            case TOP:
                if (top > 0) {
                    min = draggerView.getPaddingTop();
                    max = (int) draggerListener.dragVerticalDragRange();
                }
                break;
        }

        return Math.min(Math.max(top, min), max);
    }

    /**
     * 水平方向的拖动范围，指子View水平拖动范围
     */
    @Override
    public int getViewHorizontalDragRange(View child) {
        return (int) draggerListener.dragHorizontalDragRange();
    }

    /**
     * 竖直方向的拖动范围
     */
    @Override
    public int getViewVerticalDragRange(View child) {
        return (int) draggerListener.dragVerticalDragRange();
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // Repeated reports of the same state are ignored, so the end-of-drag check runs once per
        // transition.
        if (state == dragState) return;

        // Only a change from dragging or settling to idle ends a gesture; finishing is requested
        // only when the view stopped exactly at either full range, which a close animation
        // reaches.
        if ((dragState == 1 || dragState == 2) &&
                state == 0) {
            if (dragOffset == draggerListener.dragHorizontalDragRange() ||
                    dragOffset == draggerListener.dragVerticalDragRange()) {
                draggerListener.finishActivity();
            }
        }

        dragState = state;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        super.onViewPositionChanged(changedView, left, top, dx, dy);
        float offset = 0;
        switch (draggerView.getDragPosition()) {
            case TOP:
            case BOTTOM:
                // Dividing the int offset by the float range gives a fraction, so top 250 with
                // range 500 reports 0.5.
                dragOffset = Math.abs(top);
                offset = (Math.abs(top) / draggerListener.dragVerticalDragRange());
                break;

            case LEFT:
            case RIGHT:
            default:
                dragOffset = Math.abs(left);
                offset = (Math.abs(left) / draggerListener.dragHorizontalDragRange());
                break;
        }
        if (draggerListener != null) {
            // Progress is capped at 1 before it is reported.
            draggerListener.onViewPositionChanged(offset >= 1 ? 1 : offset);
        }
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        // BOTTOM drags upward, so it closes toward the top, and TOP falls to the default case and
        // closes toward the bottom; below the limit the view settles back to center.
        if (draggerView.isDragViewAboveTheLimit()) {
            switch (draggerView.getDragPosition()) {
                case LEFT:
                    draggerView.closeFromCenterToLeft();
                    break;
                case RIGHT:
                    draggerView.closeFromCenterToRight();
                    break;
                case BOTTOM:
                    draggerView.closeFromCenterToTop();
                    break;
                default:
                    draggerView.closeFromCenterToBottom();
                    break;
            }
        } else {
            draggerView.moveToCenter();
        }
    }

}
