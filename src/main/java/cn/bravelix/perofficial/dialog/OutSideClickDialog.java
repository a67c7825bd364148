/*
 * Dialog that reports touches outside its window to an optional listener while still letting the
 * base Dialog decide whether to cancel. mCancelable mirrors setCanceledOnTouchOutside, so the
 * listener fires only when outside touches are set to cancel.
 */
package cn.bravelix.perofficial.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

public class OutSideClickDialog extends Dialog {

    /**
     * True by default, until setCanceledOnTouchOutside changes it.
     */
    private boolean mCancelable = true;
    private OnOutSideClickListener onOutsideClickListener;

    public OutSideClickDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mCancelable = cancel;
    }

    public void setOnOutsideClickListener(OnOutSideClickListener onOutSideClickListener) {
        this.onOutsideClickListener = onOutSideClickListener;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // An outside touch is either a DOWN beyond the decor view's bounds plus slop, or
        // ACTION_OUTSIDE; the listener fires before super.onTouchEvent, which may then cancel the
        // dialog.
        if (mCancelable && isShowing()) {
            if ((event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(getContext(), event))
                    || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                if (onOutsideClickListener != null) {
                    onOutsideClickListener.onOutSideClick();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断是否点击了Dialog外部
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        // Coordinates are relative to the window; with width 1000 and slop 16, x = 1016 counts as
        // inside and x = 1017 as outside.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public interface OnOutSideClickListener {
        void onOutSideClick();
    }

}
