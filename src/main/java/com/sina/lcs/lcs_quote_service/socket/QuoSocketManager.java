package com.sina.lcs.lcs_quote_service.socket;

import android.net.Uri;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.sina.lcs.lcs_quote_service.socket.packet.AuthPacket;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.xuhao.didi.core.protocol.IReaderProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One connection of the quote socket (see PktType: the TD one or the A-share/HK/US one). The
 * server is given as a url whose host and port are the socket's; it goes through
 * HostConfig.resolve, so in the test environment the socket connects to the test host. Frames
 * both ways are a 4-byte big-endian length and a BaseMsg (as BaseQuoPacket/AuthPacket write
 * them). On each connection an AuthPacket authenticates the client first.
 */
public abstract class QuoSocketManager {

    private final String server;
    private IConnectionManager manager;

    private final SocketActionAdapter adapter = new SocketActionAdapter() {
        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            super.onSocketConnectionSuccess(info, action);
            authenticate(OkSocket.open(info));
        }
    };

    protected QuoSocketManager(String server) {
        this.server = server;
    }

    /** Connects to the server (in the background) unless connected; authenticates once connected. */
    public synchronized void connect() {
        Uri uri = Uri.parse(HostConfig.resolve(server));
        OkSocketOptions options = new OkSocketOptions.Builder()
                .setReconnectionManager(OkSocketOptions.getDefault().getReconnectionManager())
                .setReaderProtocol(new IReaderProtocol() {
                    @Override
                    public int getHeaderLength() {
                        return 4;
                    }

                    @Override
                    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                        return ByteBuffer.wrap(header).order(byteOrder).getInt();
                    }
                })
                .build();
        if (manager != null) {
            manager.unRegisterReceiver(adapter);
        }
        manager = OkSocket.open(new ConnectionInfo(uri.getHost(), uri.getPort())).option(options);
        manager.registerReceiver(adapter);
        if (manager.isConnect()) {
            // another manager already holds this server's connection (one server for both)
            authenticate(manager);
        } else {
            manager.connect();
        }
    }

    public synchronized boolean isConnected() {
        return manager != null && manager.isConnect();
    }

    /** Closes the connection; connect() opens it again. */
    public synchronized void disConnected() {
        if (manager != null) {
            manager.unRegisterReceiver(adapter);
            manager.disconnect();
        }
    }

    private static void authenticate(IConnectionManager connection) {
        connection.send(new AuthPacket());
    }
}
