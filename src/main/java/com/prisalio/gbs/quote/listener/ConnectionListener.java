/*
 * Callbacks for the connection lifecycle: established, failed, closed, and a reconnect pending
 * after the given number of seconds.
 */
package com.prisalio.gbs.quote.listener;

import com.prisalio.gbs.quote.network.Connection;

/**
 * @ClassName: ConnectionListener
 */
public interface ConnectionListener {

    void connected(Connection connection);

    void connectionError(Exception e);

    void connectionClosed();

    void reconnectingIn(int seconds);
}
