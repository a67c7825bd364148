/*
 * A checked TradeException subtype that carries only a message.
 */
package lthj.exchangestock.trade.core;

public class OrderException extends TradeException {

	public OrderException(String message) {
		super(message);
	}

}
