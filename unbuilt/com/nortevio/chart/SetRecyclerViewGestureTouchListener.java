/*
 * Touch listener that passes each touch event, with its view and fragment, to
 * ProductChartFrag._lambda$setRecyclerViewGesture$7.
 */
package com.nortevio.chart;

import android.view.MotionEvent;
import android.view.View;

final class SetRecyclerViewGestureTouchListener implements View.OnTouchListener {
    private final ProductChartFrag frag;

    private SetRecyclerViewGestureTouchListener(ProductChartFrag productChartFrag) {
        this.frag = productChartFrag;
    }

    public static View.OnTouchListener lambdaFactory$(ProductChartFrag productChartFrag) {
        return new SetRecyclerViewGestureTouchListener(productChartFrag);
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The boolean comes straight from the handler; true tells Android the event is consumed,
        // so the view's own touch handling is skipped.
        return ProductChartFrag._lambda$setRecyclerViewGesture$7(this.frag, view, motionEvent);
    }
}
