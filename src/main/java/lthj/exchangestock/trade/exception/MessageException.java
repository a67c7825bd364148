/*
 * Checked exception that keeps its message in its own field. The implicit no-arg super call leaves
 * Throwable's message null, so getMessage is overridden to return this field.
 */
package lthj.exchangestock.trade.exception;

public class MessageException extends Exception {

	private static final long serialVersionUID = 1L;
	String message = null;

	public MessageException(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}

}
