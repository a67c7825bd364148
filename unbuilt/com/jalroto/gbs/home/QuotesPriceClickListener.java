/*
 * Forwards a click on a price section view to QuotesPriceFragment: the view's Integer tag serves
 * both as the section index and as the index into the fragment's symbols list, so every view given
 * this listener needs an in-range Integer tag.
 */
package com.jalroto.gbs.home;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class QuotesPriceClickListener implements View.OnClickListener {

    final QuotesPriceFragment fragment;

    QuotesPriceClickListener(QuotesPriceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        fragment.handleSectionClick((Integer) v.getTag(), fragment.symbols.get((Integer) v.getTag()));
        NBSEventTraceEngine.onClickEventExit();
    }
}
