/*
 * A checked TradeException subtype that carries only a message.
 */
package lthj.exchangestock.trade.core;

public class NetworkException extends TradeException {

	public NetworkException(String message) {
		super(message);
	}

}
