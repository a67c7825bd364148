/*
 * Holds one TCP socket to a fixed host and port and reports its life cycle to ConnectionManager.
 * connect() opens and configures the socket, announces onConnecting and then onConnected or
 * onConnectFailed, and starts the heartbeat timer. send() writes outgoing QuoteMessages as
 * length-prefixed protobuf frames. The package-private handle methods route incoming messages and
 * I/O errors back to ConnectionManager.
 */
package com.lorneza.socketprovider;

import com.nortevio.socket.core.MessageSender;
import com.nortevio.socket.core.SocketMessage;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class SocketConnection implements MessageSender {
    private DataInputStream inputStream;
    private DataOutputStream outputStream;
    private ConnectionManager listener;

    private String host;
    private int port;
    private Socket socket;

    /**
     * Chooses the read timeout and the TCP keep-alive option in connect().
     */
    private boolean keepAlive = true;

    private HeartbeatTimer heartbeat;

    public SocketConnection(ConnectionManager listener, String host, int port) {
        this.listener = listener;
        this.host = host;
        this.port = port;
        this.heartbeat = new HeartbeatTimer(this);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public DataInputStream getInputStream() {
        return inputStream;
    }

    public synchronized void connect() {
        try {
            // A non-null socket makes connect() a no-op, so repeated calls do not open a second
            // connection until disconnect() clears the field.
            if (socket != null) {
                return;
            }
            socket = new Socket();
            socket.setTrafficClass(4);
            socket.setTcpNoDelay(true);
            // Reads block for at most 60 s with keep-alive on, and 20 s with it off.
            socket.setSoTimeout(keepAlive ? 60000 : 20000);
            socket.setReceiveBufferSize(16384);
            socket.setSendBufferSize(8192);
            socket.setKeepAlive(keepAlive);
            // Standard Socket hint ranking connection time highest, then latency, then bandwidth.
            socket.setPerformancePreferences(3, 2, 1);
            socket.setReuseAddress(false);

            SocketLog.log("socket host: " + host + ", port: " + port + " connecting...");
            listener.onConnecting();
            // Blocks for up to 20 s; a timeout or refusal lands in the catch and reports
            // onConnectFailed.
            socket.connect(new InetSocketAddress(host, port), 20000);

            inputStream = new DataInputStream(socket.getInputStream());
            outputStream = new DataOutputStream(socket.getOutputStream());

            listener.onConnected();
            heartbeat.start();
        } catch (Throwable e) {
            SocketLog.logError(e);
            listener.onConnectFailed();
        }
    }

    synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void send(SocketMessage message) throws Exception {
        if (message == null || !(message instanceof QuoteMessage)) {
            return;
        }

        BaseProto.BaseMsg baseMsg = ((QuoteMessage) message).getMsg();

        if (baseMsg == null) {
            return;
        } else {
            try {
                SocketLog.log("send---" + baseMsg);
                // Frame layout is a 4-byte big-endian length from writeInt, then that many bytes
                // of serialized message. Example: a 37-byte message goes out as 41 bytes.
                outputStream.writeInt(baseMsg.getSerializedSize());
                baseMsg.writeTo(outputStream);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // Socket and EOF errors mark the connection as down before the exception is
                // rethrown to the caller.
                handleReadError(e);
                throw e;
            }
        }
    }

    void handleMessage(SocketMessage message) {
        if (message == null || !(message instanceof QuoteMessage)) {
            return;
        }

        BaseProto.BaseMsg baseMsg = ((QuoteMessage) message).getMsg();

        if (baseMsg == null) {
            return;
        } else {
            SocketLog.log("read----" + baseMsg);
            // Incoming heartbeats are not forwarded as messages; ConnectionManager instead gets a
            // freshly created heartbeat through onHeartbeat.
            if (baseMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Heartbeat) {
                listener.onHeartbeat(QuoteMessage.createHeartbeat());
            } else {
                listener.onMessage((QuoteMessage) message);
            }
        }
    }

    void handleReadError(Throwable e) {
        if ((e instanceof SocketException) || (e instanceof EOFException)) {
            listener.setConnected(false);
        }
    }

    /**
     * Like handleReadError, but also stops the heartbeat timer; both ignore exceptions other than
     * SocketException and EOFException.
     */
    void handleConnectionError(Throwable e) {
        if ((e instanceof SocketException) || (e instanceof EOFException)) {
            heartbeat.stop();
            listener.setConnected(false);
        }
    }
}
