/*
 * Supplies sockets by passing ip and port straight to Connection.createSocket and returning its
 * result unchanged.
 */
package com.prisalio.gbs.quote.network;

import java.net.Socket;

public class SocketConnector extends Connection {

    public SocketConnector() {

    }

    @Override
    public Socket createSocket(String ip, int port) throws Exception {
        Socket socket =  super.createSocket(ip, port);
        return socket;
    }

}
