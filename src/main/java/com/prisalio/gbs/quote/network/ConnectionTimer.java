/*
 * Holds a Connection and an optional Timer, and cancelTimer cancels that timer only when one has
 * been set.
 */
package com.prisalio.gbs.quote.network;

import java.util.Timer;

/**
 * Title:ConnectionTimer
 */
public class ConnectionTimer {
	private Timer timer;
	private Connection connection;

	public ConnectionTimer(Connection connection) {
		this.connection = connection;
	}

	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}
}
