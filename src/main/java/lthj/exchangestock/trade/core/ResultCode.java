/*
 * Four result constants, whose ordinal values follow this declaration order.
 */
package lthj.exchangestock.trade.core;

public enum ResultCode {

	SUCCESSFUL, // 成功
	TIME_UP, // 超时
	UNEXPECTED_FAILUR,
	CANCELED;

}
