/*
 * Unchecked exception in which a null or omitted message is replaced with a default cancellation
 * text.
 */
package lthj.exchangestock.trade.exception;

public class CanceledException extends RuntimeException {

	public CanceledException() {
		this(null);
	}

	public CanceledException(String message) {
		super(message != null ? message : "The operation has been canceled.");
	}

}
