/*
 * Lets outside code watch every touch event that reaches this FrameLayout without changing how it
 * is handled. dispatchTouchEvent hands each event to the one stored listener, if set, and then to
 * the normal FrameLayout dispatch, whose result it returns. Setting a new listener replaces the
 * old one, and null stops the reports.
 */
package cn.bravelix.perofficial.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 观察手势触摸事件的帧布局
 */

public class ObserveTouchEvtFrameLayout extends FrameLayout {

    private ObserveTouchEvtListener observeTouchEvtListener;


    public ObserveTouchEvtFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ObserveTouchEvtFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserveTouchEvtFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener is called before super, so it sees each event even when a child later
        // consumes it, and it cannot block or alter dispatch.
        if (observeTouchEvtListener != null) {
            observeTouchEvtListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 设置{@link #dispatchTouchEvent(android.view.MotionEvent)} 监听器
     *
     * @param observeTouchEvtListener dispatchTouchEvent 监听器
     */
    public void setObserveTouchEvtListener(ObserveTouchEvtListener observeTouchEvtListener) {
        this.observeTouchEvtListener = observeTouchEvtListener;
    }


    /**
     * 订阅{@link #dispatchTouchEvent(android.view.MotionEvent)}
     */
    public interface ObserveTouchEvtListener {

        /**
         * @param event dispatchTouchEvent
         */
        void onDispatchTouchEvent(MotionEvent event);
    }
}
