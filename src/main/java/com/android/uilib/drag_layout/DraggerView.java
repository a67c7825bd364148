package com.android.uilib.drag_layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A layout whose first child (the drag view) can be dragged away from its drag position (TOP:
 * pulled down) to close the activity; released before half the range it springs back. Screens
 * turn the drag off while their content is scrolled (setSlideEnabled) and close through
 * closeActivity().
 */
public class DraggerView extends FrameLayout implements DraggerHelperListener {
    private static final float DRAG_LIMIT = 0.5f;

    private DragPosition dragPosition = DragPosition.TOP;
    private boolean slideEnabled = true;
    private View dragView;
    private ViewDragHelper dragHelper;

    public DraggerView(Context context) {
        super(context);
    }

    public DraggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dragView = getChildAt(0);
        dragHelper = ViewDragHelper.create(this, 1f, new DraggerHelperCallback(this, dragView, this));
    }

    public View getDragView() {
        return dragView;
    }

    public DragPosition getDragPosition() {
        return dragPosition;
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideEnabled || dragHelper == null || dragView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slideEnabled || dragHelper == null || dragView == null) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** Whether the drag view has been dragged past half of its range. */
    public boolean isDragViewAboveTheLimit() {
        switch (dragPosition) {
            case LEFT:
            case RIGHT:
                return Math.abs(dragView.getLeft()) > dragHorizontalDragRange() * DRAG_LIMIT;
            default:
                return Math.abs(dragView.getTop()) > dragVerticalDragRange() * DRAG_LIMIT;
        }
    }

    public void moveToCenter() {
        slideTo(getPaddingLeft(), getPaddingTop());
    }

    public void closeFromCenterToTop() {
        slideTo(getPaddingLeft(), -(int) dragVerticalDragRange());
    }

    public void closeFromCenterToBottom() {
        slideTo(getPaddingLeft(), (int) dragVerticalDragRange());
    }

    public void closeFromCenterToLeft() {
        slideTo(-(int) dragHorizontalDragRange(), getPaddingTop());
    }

    public void closeFromCenterToRight() {
        slideTo((int) dragHorizontalDragRange(), getPaddingTop());
    }

    /** Slides the drag view out the way a drag from its position goes; the activity then finishes. */
    public void closeActivity() {
        switch (dragPosition) {
            case LEFT:
                closeFromCenterToLeft();
                break;
            case RIGHT:
                closeFromCenterToRight();
                break;
            case BOTTOM:
                closeFromCenterToTop();
                break;
            default:
                closeFromCenterToBottom();
                break;
        }
    }

    private void slideTo(int left, int top) {
        if (dragView == null || !dragHelper.smoothSlideViewTo(dragView, left, top)) {
            // Nothing to animate (no view, or already there): the close takes effect at once.
            if (left != getPaddingLeft() || top != getPaddingTop()) {
                finishActivity();
            }
            return;
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public float dragHorizontalDragRange() {
        return getWidth();
    }

    @Override
    public float dragVerticalDragRange() {
        return getHeight();
    }

    @Override
    public void onViewPositionChanged(float dragValue) {
    }

    @Override
    public void finishActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
