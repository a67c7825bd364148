/* Stand-in for OkSocket (com.xuhao.didi, not served): the members the sources call; a TCP client
 * that reads framed packets, writes packets and sends a heartbeat. */
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.connection.AbsReconnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.DefaultReconnectManager;

import java.nio.ByteOrder;

/** Connection settings: framing, heartbeat period, reconnection, timeouts. */
public class OkSocketOptions {
    /**
     * Defaults to null in this stub, so a connection with no protocol set fails in its reader
     * thread; the library instead defaults to its own length-header reader protocol.
     */
    private IReaderProtocol mReaderProtocol;
    private long mPulseFrequency = 5 * 1000;
    private AbsReconnectionManager mReconnectionManager = new DefaultReconnectManager();
    private int mConnectTimeoutSecond = 3;
    private ByteOrder mReadByteOrder = ByteOrder.BIG_ENDIAN;
    private int mWritePackageBytes = 100;

    public static OkSocketOptions getDefault() {
        return new OkSocketOptions();
    }

    public IReaderProtocol getReaderProtocol() {
        return mReaderProtocol;
    }

    public long getPulseFrequency() {
        return mPulseFrequency;
    }

    public AbsReconnectionManager getReconnectionManager() {
        return mReconnectionManager;
    }

    public int getConnectTimeoutSecond() {
        return mConnectTimeoutSecond;
    }

    public ByteOrder getReadByteOrder() {
        return mReadByteOrder;
    }

    public int getWritePackageBytes() {
        return mWritePackageBytes;
    }

    public static class Builder {
        private final OkSocketOptions mOptions = new OkSocketOptions();

        public Builder setReaderProtocol(IReaderProtocol protocol) {
            mOptions.mReaderProtocol = protocol;
            return this;
        }

        /** Milliseconds between heartbeats. */
        public Builder setPulseFrequency(long frequency) {
            mOptions.mPulseFrequency = frequency;
            return this;
        }

        public Builder setReconnectionManager(AbsReconnectionManager manager) {
            mOptions.mReconnectionManager = manager;
            return this;
        }

        /** Bytes written to the socket at a time. */
        public Builder setWritePackageBytes(int bytes) {
            mOptions.mWritePackageBytes = bytes;
            return this;
        }

        public OkSocketOptions build() {
            return mOptions;
        }
    }
}
