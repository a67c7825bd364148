/*
 * Nests three plain holder classes used as event objects: two carry an int tab or tag id in a
 * public field, and one wraps a Quote behind a getter, which HSFragment posts to the event bus for
 * each pushed quote.
 */
package com.jalroto.gbs.home;

import com.prisalio.gbs.quote.model.Quote;

public class HomeEvent
{
    /**
     * 切换到行情tab
     */
    public static class QuoteTabSelectedEvent
    {
        public int quoteTab;

        public QuoteTabSelectedEvent(int quoteTab)
        {
            this.quoteTab = quoteTab;
        }
    }

    /**
     * 选择其他tag
     */
    public static class QuoteTagEvent
    {
        public int tagId;

        public QuoteTagEvent(int tagId) {
            this.tagId = tagId;
        }
    }

    public static class NewQuoteEvent {

        private Quote quote;

        public NewQuoteEvent (Quote quote)
        {
            this.quote = quote;
        }

        public Quote getQuote() {
            return quote;
        }

    }
}
