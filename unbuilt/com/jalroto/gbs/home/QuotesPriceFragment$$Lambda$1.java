/*
 * Consumer bound to one QuotesPriceFragment that passes each value it receives, cast to Long, to
 * that fragment's static _lambda$refreshDataTask$0; instances come from lambdaFactory$, since the
 * constructor is private.
 */
package com.jalroto.gbs.home;

import io.reactivex.functions.Consumer;

final class QuotesPriceFragment$$Lambda$1 implements Consumer {
    private final QuotesPriceFragment arg$1;

    private QuotesPriceFragment$$Lambda$1(QuotesPriceFragment quotesPriceFragment) {
        this.arg$1 = quotesPriceFragment;
    }

    public static Consumer lambdaFactory$(QuotesPriceFragment quotesPriceFragment) {
        return new QuotesPriceFragment$$Lambda$1(quotesPriceFragment);
    }

    @Override
    public void accept(Object obj) throws Exception {
        QuotesPriceFragment._lambda$refreshDataTask$0(this.arg$1, (Long) obj);
    }
}
