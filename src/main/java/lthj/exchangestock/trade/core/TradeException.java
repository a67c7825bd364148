/*
 * Checked base exception that carries only a message; NetworkException, OrderException and
 * ServiceException extend it.
 */
package lthj.exchangestock.trade.core;

public class TradeException extends Exception {

	public TradeException(String message) {
		super(message);
	}

}
