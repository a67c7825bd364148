/*
 * Relays chart gestures from a ChartView to registered observers and to an optional Handler.
 * showHighlight and hideHighlight fan out through an Observable of GestureObserver, in
 * registration order. A double click only posts message 201. Hiding the highlight also posts 202,
 * after the observers have been told. The handler can be set or replaced at any time; while it is
 * null, those messages are skipped.
 */
package com.nortevio.chart.listener;

import android.database.Observable;
import android.os.Handler;
import android.view.MotionEvent;

import com.nortevio.chart.view.ChartView;

public class AvgChartGestureListener implements ChartView.ChartGestureListener {
    /**
     * Holds the observer list; as with android.database.Observable, registering null or the same
     * observer twice throws.
     */
    private final GestureObservable observable = new GestureObservable();
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void showHighlight(MotionEvent e) {
        observable.showHighlight(e);
    }

    @Override
    public void onDoubleClick() {
        if (handler != null) {
            handler.sendEmptyMessage(201);
        }
    }

    @Override
    public void hideHighlight() {
        observable.hideHighlight();
        if (handler != null) {
            handler.sendEmptyMessage(202);
        }
    }

    public void registerObserver(GestureObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(GestureObserver observer) {
        observable.unregisterObserver(observer);
    }

    public interface GestureObserver {
        void showHighlight(MotionEvent e);

        void hideHighlight();
    }

    public final class GestureObservable extends Observable<GestureObserver> {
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

        /**
         * Unlike the base Observable, a null or unregistered observer is ignored instead of
         * raising an exception, and removal holds the list's lock.
         */
        @Override
        public void unregisterObserver(GestureObserver observer) {
            if (observer != null) {
                synchronized (mObservers) {
                    int index = mObservers.indexOf(observer);
                    if (index != -1)
                        mObservers.remove(index);
                }
            }
        }

    }

}
