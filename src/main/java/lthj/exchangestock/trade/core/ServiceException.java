/*
 * A checked TradeException subtype that carries only a message.
 */
package lthj.exchangestock.trade.core;

public class ServiceException extends TradeException {

	public ServiceException(String message) {
		super(message);
	}

}
