/*
 * Callback pair: onRequest gets a command's uri with its parameters, and onResponse gets the uri
 * with its result.
 */
package com.sina.financefund.command;

public interface CommandObserver{
	void onRequest(String uri, Object[] parameters);
	void onResponse(String uri, Object result);
}
