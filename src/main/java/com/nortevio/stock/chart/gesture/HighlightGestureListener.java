/*
 * Turns chart gestures into crosshair show and hide events. A long press during an active gesture
 * starts highlighting, later drags in that gesture move it, and the gesture end hides it, or a
 * single tap does so when clearOnGestureEnd is false. HighlightObservable passes each show, with
 * the current MotionEvent, and each hide to the registered HighlightObserver instances, while
 * HighlightCallback hears start and end. Double taps go to DoubleTapListener and block
 * highlighting until the gesture ends; fling, scale and translate are ignored.
 */
package com.nortevio.stock.chart.gesture;

import android.database.Observable;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * 十字线手势类
 */

public class HighlightGestureListener implements OnChartGestureListener {
    /**
     * Fan-out point for all show and hide events; observers are added and removed through
     * addObserver and removeObserver.
     */
    private final HighlightObservable highlightObservable = new HighlightObservable();
    private DoubleTapListener doubleTapListener;
    private boolean gestureInProgress;//手势是否正在进行
    private boolean highlighting;//十字线显示标识
    private boolean doubleTapped;//是否双击
    private boolean clearOnGestureEnd = true;//手势结束时是否清除十字线
    private HighlightCallback highlightCallback;//十字线回调

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // After a double tap the gesture stays inactive until onChartGestureEnd clears
        // doubleTapped, so no long press can start the crosshair meanwhile.
        if (!doubleTapped) {
            gestureInProgress = true;
        }
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        gestureInProgress = false;
        doubleTapped = false;
        if (clearOnGestureEnd) {
            clearHighlight();
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        // Only the first long press of an active gesture starts the crosshair, so onHighlightStart
        // fires once per highlight; highlighting is set first because updateHighlight notifies
        // only while it is true.
        if (gestureInProgress && !highlighting) {
            highlighting = true;
            updateHighlight(me);
            if (highlightCallback != null) {
                highlightCallback.onHighlightStart();
            }
        }
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        doubleTapped = true;
        gestureInProgress = false;
        if (doubleTapListener != null) {
            doubleTapListener.onDoubleTap(me);
        }
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        if (!clearOnGestureEnd) {
            clearHighlight();
        }
    }

    @Override
    public void onChartDrag(MotionEvent me, BarLineChartBase<?
            extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> barLineChartBase) {
        // Drags move the crosshair only after a long press has started it.
        if (highlighting) {
            updateHighlight(me);
        }
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY, BarLineChartBase<?
            extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> barLineChartBase) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    public final class HighlightObservable extends Observable<HighlightObserver> {
        public void showHighlight(MotionEvent e) {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).showHighlight(e);
            }
        }

        public void hideHighlight() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).hideHighlight();
            }
        }

        //空观察者直接忽略，不抛异常
        @Override
        public void unregisterObserver(HighlightObserver observer) {
            // Also skips an observer that was never registered, since indexOf gives -1; the base
            // Observable would throw in both cases.
            if (observer != null) {
                synchronized (mObservers) {
                    int index = mObservers.indexOf(observer);
                    if (index != -1) {
                        mObservers.remove(index);
                    }
                }
            }
        }
    }

    public interface HighlightObserver {
        void showHighlight(MotionEvent e);

        void hideHighlight();
    }

    /**
     * The base registerObserver throws for null or an already registered observer.
     */
    public void addObserver(HighlightObserver mChart) {
        highlightObservable.registerObserver(mChart);
    }

    /**
     * 注销观察者
     */
    public void removeObserver(HighlightObserver mChart) {
        highlightObservable.unregisterObserver(mChart);
    }

    private void updateHighlight(MotionEvent me) {
        if (highlighting) {
            highlightObservable.showHighlight(me);
        }
    }

    /**
     * Always resets the flag and sends hide and onHighlightEnd, even if no crosshair was shown.
     */
    public void clearHighlight() {
        if (highlightObservable != null) {
            highlighting = false;
            highlightObservable.hideHighlight();
            if (highlightCallback != null) {
                highlightCallback.onHighlightEnd();
            }
        }
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void setHighlightCallback(HighlightCallback listener) {
        this.highlightCallback = listener;
    }
}
