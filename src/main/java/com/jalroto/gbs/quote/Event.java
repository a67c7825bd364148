/*
 * Holds event types; the tab-selection event carries the chosen tab index, set once in its
 * constructor.
 */
package com.jalroto.gbs.quote;

public class Event {

	public static class QuoteTabSelectedEvent {
		private int currentTabIndex = -1;

		public QuoteTabSelectedEvent(int currentTabIndex) {
			this.currentTabIndex = currentTabIndex;
		}

		public int getCurrentTabIndex() {
			return currentTabIndex;
		}
	}
}
