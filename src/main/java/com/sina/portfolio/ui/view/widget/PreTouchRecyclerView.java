/*
 * A RecyclerView that, on a touch-down arriving while the list is idle, tells a registered
 * listener to dismiss something; every event is then handed to the normal RecyclerView handling,
 * so scrolling and item touches work as usual.
 */
package com.sina.portfolio.ui.view.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PreTouchRecyclerView extends RecyclerView {
    private OnTouchDismissListener mOnTouchDismissListener;

    public PreTouchRecyclerView(Context context) {
        super(context);
    }

    public PreTouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreTouchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            //事件触发
            case MotionEvent.ACTION_DOWN:
                //停止滚动中，关闭操作项弹框
                if (null != mOnTouchDismissListener && SCROLL_STATE_IDLE == getScrollState()) {
                    mOnTouchDismissListener.onTouchDismiss();
                }
                break;
            default:
                break;
        }
        // The parent's result is returned unchanged, so this override never consumes or blocks an
        // event itself.
        return super.onTouchEvent(e);
    }

    public void setOnTouchDismissListener(OnTouchDismissListener onTouchDismissListener) {
        this.mOnTouchDismissListener = onTouchDismissListener;
    }

    public interface OnTouchDismissListener {
        void onTouchDismiss();
    }
}
