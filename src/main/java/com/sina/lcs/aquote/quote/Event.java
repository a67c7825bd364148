/*
 * Holds event classes; QuoteTabSelectedEvent wraps a tab index fixed at construction and exposed
 * only through a getter.
 */
package com.sina.lcs.aquote.quote;

public class Event {

    public static class QuoteTabSelectedEvent {

        private int currentTabIndex = -1;

        public QuoteTabSelectedEvent(int currentTabIndex) {
            this.currentTabIndex = currentTabIndex;
        }

        public int getCurrentTabIndex() {
            return this.currentTabIndex;
        }
    }
}
