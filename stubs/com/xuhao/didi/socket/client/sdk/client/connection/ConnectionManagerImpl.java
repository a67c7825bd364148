/* Stand-in for OkSocket (com.xuhao.didi, not served): the members the sources call; a TCP client
 * that reads framed packets, writes packets and sends a heartbeat. */
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.PulseManager;
import com.xuhao.didi.socket.client.sdk.client.action.ISocketActionListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A TCP connection: a reader thread that splits the stream into packets with the reader
 * protocol, and a writer thread that writes packets in order.
 */
public class ConnectionManagerImpl implements IConnectionManager {
    public static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    public static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    public static final String ACTION_DISCONNECTION = "action_disconnection";
    public static final String ACTION_READ_RESPONSE = "action_read_response";
    public static final String ACTION_WRITE_RESPONSE = "action_write_response";

    private final ConnectionInfo mInfo;
    private final List<ISocketActionListener> mListeners = new CopyOnWriteArrayList<>();
    private OkSocketOptions mOptions = OkSocketOptions.getDefault();
    private final PulseManager mPulseManager;
    private volatile Socket mSocket;
    private volatile boolean mConnecting;
    private ExecutorService mWriter;

    public ConnectionManagerImpl(ConnectionInfo info) {
        mInfo = info;
        mPulseManager = new PulseManager(this, mOptions.getPulseFrequency());
    }

    @Override
    public synchronized IConnectionManager option(OkSocketOptions options) {
        if (options != null) {
            mOptions = options;
            mPulseManager.setFrequency(options.getPulseFrequency());
            if (options.getReconnectionManager() != null) {
                options.getReconnectionManager().attach(this);
            }
        }
        return this;
    }

    @Override
    public OkSocketOptions getOption() {
        return mOptions;
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        return mInfo;
    }

    @Override
    public IConnectionManager registerReceiver(ISocketActionListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        return this;
    }

    @Override
    public IConnectionManager unRegisterReceiver(ISocketActionListener listener) {
        mListeners.remove(listener);
        return this;
    }

    @Override
    public synchronized void connect() {
        if (mConnecting || isConnect()) {
            return;
        }
        mConnecting = true;
        new Thread(() -> {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(mInfo.getIp(), mInfo.getPort()), mOptions.getConnectTimeoutSecond() * 1000);
                synchronized (this) {
                    mSocket = socket;
                    mWriter = Executors.newSingleThreadExecutor();
                    mConnecting = false;
                }
                startReader(socket);
                for (ISocketActionListener listener : mListeners) {
                    listener.onSocketConnectionSuccess(mInfo, ACTION_CONNECTION_SUCCESS);
                }
            } catch (IOException | RuntimeException e) {
                mConnecting = false;
                closeQuietly(socket);
                for (ISocketActionListener listener : mListeners) {
                    listener.onSocketConnectionFailed(mInfo, ACTION_CONNECTION_FAILED, e);
                }
            }
        }, "OkSocket-connect-" + mInfo).start();
    }

    private void startReader(final Socket socket) {
        new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                IReaderProtocol protocol = mOptions.getReaderProtocol();
                while (!socket.isClosed()) {
                    OriginalData data = new OriginalData();
                    byte[] header = new byte[protocol.getHeaderLength()];
                    in.readFully(header);
                    data.setHeadBytes(header);
                    int bodyLength = protocol.getBodyLength(header, mOptions.getReadByteOrder());
                    // In this stub a negative length gives an empty body, and any positive length
                    // is allocated in full; the library instead rejects bodies above its
                    // configured maximum read size.
                    byte[] body = new byte[Math.max(0, bodyLength)];
                    in.readFully(body);
                    data.setBodyBytes(body);
                    for (ISocketActionListener listener : mListeners) {
                        listener.onSocketReadResponse(mInfo, ACTION_READ_RESPONSE, data);
                    }
                }
            } catch (IOException | RuntimeException e) {
                lost(socket, e);
            }
        }, "OkSocket-read-" + mInfo).start();
    }

    /** The connection dropped (error), unless the app already closed it. */
    private void lost(Socket socket, Exception e) {
        synchronized (this) {
            if (mSocket != socket) {
                return;
            }
            mSocket = null;
            shutdownWriter();
        }
        closeQuietly(socket);
        mPulseManager.dead();
        for (ISocketActionListener listener : mListeners) {
            listener.onSocketDisconnection(mInfo, ACTION_DISCONNECTION, e);
        }
    }

    @Override
    public void disconnect() {
        Socket socket;
        synchronized (this) {
            socket = mSocket;
            mSocket = null;
            shutdownWriter();
        }
        mPulseManager.dead();
        if (socket != null) {
            closeQuietly(socket);
            for (ISocketActionListener listener : mListeners) {
                listener.onSocketDisconnection(mInfo, ACTION_DISCONNECTION, null);
            }
        }
    }

    @Override
    public boolean isConnect() {
        Socket socket = mSocket;
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public synchronized IConnectionManager send(final ISendable sendable) {
        final Socket socket = mSocket;
        if (socket == null || mWriter == null || sendable == null) {
            return this;
        }
        mWriter.execute(() -> {
            try {
                OutputStream out = socket.getOutputStream();
                // This stub writes the whole packet in one call and ignores the options' write
                // package size; the library writes it in chunks of that many bytes.
                out.write(sendable.parse());
                out.flush();
                for (ISocketActionListener listener : mListeners) {
                    if (sendable instanceof IPulseSendable) {
                        listener.onPulseSend(mInfo, (IPulseSendable) sendable);
                    } else {
                        listener.onSocketWriteResponse(mInfo, ACTION_WRITE_RESPONSE, sendable);
                    }
                }
            } catch (IOException | RuntimeException e) {
                lost(socket, e);
            }
        });
        return this;
    }

    @Override
    public PulseManager getPulseManager() {
        return mPulseManager;
    }

    private void shutdownWriter() {
        if (mWriter != null) {
            mWriter.shutdown();
            mWriter = null;
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
