/*
 * Touch listener that passes each touch event, with its view and fragment, to
 * ProductChartFrag._lambda$setRecyclerViewGesture$10.
 */
package com.nortevio.chart;

import android.view.MotionEvent;
import android.view.View;

final class SetRecyclerViewGestureFourthTouchListener implements View.OnTouchListener {
    private final ProductChartFrag frag;

    private SetRecyclerViewGestureFourthTouchListener(ProductChartFrag productChartFrag) {
        this.frag = productChartFrag;
    }

    public static View.OnTouchListener lambdaFactory$(ProductChartFrag productChartFrag) {
        return new SetRecyclerViewGestureFourthTouchListener(productChartFrag);
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The boolean comes straight from the handler; true tells Android the event is consumed,
        // so the view's own touch handling is skipped.
        return ProductChartFrag._lambda$setRecyclerViewGesture$10(this.frag, view, motionEvent);
    }
}
