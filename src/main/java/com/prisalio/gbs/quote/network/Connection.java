/*
 * Keeps one socket to a quote server. connect() opens it on a background thread, and each open
 * starts a reader thread that decodes packets with the PacketCodec, plus a heartbeat timer;
 * close() tears all of these down. send() writes a packet and registers a PacketTimer under its
 * packet id. The entry is cleared by a reply with the same id, by a timeout or by a write failure,
 * and the last two are reported to listeners as send failures. Socket state is guarded by the
 * object's lock, and a reader whose socket ends reconnects when autoReconnect is set.
 */
package com.prisalio.gbs.quote.network;

import android.util.Log;

import com.prisalio.gbs.quote.listener.PacketListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 描述：行情长连接
 * Opens the socket, reads packets with the codec on its own thread and hands each to the
 * listeners that want it; every sent packet is timed by a PacketTimer until its reply arrives.
 */
public class Connection implements TimeoutListener {

    private static final String TAG = "Connection";

    /**
     * In milliseconds; used both as the socket connect timeout and as each packet's reply timeout.
     */
    private int timeout = 20000;
    private boolean autoReconnect;
    private boolean keepAlive;
    private int heartbeatInterval;
    /**
     * Read only when ensureConnected is called with retry.
     */
    private int maxRetries = 1;
    private PacketCodec decoder;

    private String host;
    private int port;

    private Socket socket;
    private BufferedSource source;
    private BufferedSink sink;
    private Timer heartbeatTimer;

    /**
     * Copy-on-write, so the reader thread can iterate while other threads add or remove listeners.
     */
    private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, PacketTimer> timers = new ConcurrentHashMap<>();

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setDecoder(PacketCodec decoder) {
        this.decoder = decoder;
    }

    public void addListener(PacketListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PacketListener listener) {
        listeners.remove(listener);
    }

    /**
     * Remembers the address and opens the socket on a background thread.
     */
    public void connect(String host, int port) {
        this.host = host;
        this.port = port;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Makes a single attempt; a failure is only logged.
                ensureConnected(false);
            }
        }, "quote-connect").start();
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Blocks until connected; with retry, tries up to maxRetries times. Call off the main thread.
     */
    public synchronized boolean ensureConnected(boolean retry) {
        if (isConnected()) return true;
        if (host == null) return false;
        // With retry, a maxRetries of 0 still gives one attempt and 3 gives up to three; the loop
        // ends early once connected.
        int attempts = retry ? Math.max(1, maxRetries) : 1;
        for (int i = 0; i < attempts && !isConnected(); i++) {
            try {
                open();
            } catch (Exception e) {
                Log.w(TAG, "connect " + host + ":" + port + " failed: " + e.getMessage());
                // Clears a half-built socket, so the next attempt starts fresh.
                close();
            }
        }
        return isConnected();
    }

    public Socket createSocket(String ip, int port) throws Exception {
        Socket socket = new Socket();
        socket.setKeepAlive(keepAlive);
        socket.connect(new InetSocketAddress(ip, port), timeout);
        return socket;
    }

    private void open() throws Exception {
        final Socket s = createSocket(host, port);
        // Runs under the lock held by ensureConnected, so send() and write() wait until the
        // streams are set.
        socket = s;
        source = Okio.buffer(Okio.source(s));
        sink = Okio.buffer(Okio.sink(s));
        // The reader gets its own socket and stream, so it keeps reading the one it was started
        // for even after a reconnect replaces the fields.
        final BufferedSource in = source;
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(s, in);
            }
        }, "quote-read").start();
        startHeartbeat();
    }

    private void read(Socket s, BufferedSource in) {
        try {
            while (!s.isClosed()) {
                Packet packet = decoder.decodePacket(in);
                // A null packet from the codec is skipped.
                if (packet != null) onReceive(packet);
            }
        } catch (IOException e) {
            Log.w(TAG, "read failed: " + e.getMessage());
        }
        boolean current;
        synchronized (this) {
            // Only the reader of the current socket, or of one that close() has already cleared,
            // closes and reconnects; a reader left over from a replaced socket just exits.
            current = socket == s || socket == null;
            if (current) close();
        }
        if (current && autoReconnect) {
            // Runs on this reader thread; a successful open starts a new reader.
            ensureConnected(true);
        }
    }

    private void startHeartbeat() {
        // Heartbeats need keepAlive, a positive interval and a codec.
        if (!keepAlive || heartbeatInterval <= 0 || decoder == null) return;
        heartbeatTimer = new Timer("quote-heartbeat", true);
        // A daemon timer sends the first beat after one interval and then one every interval.
        // Beats go through write(), so they get no PacketTimer, and a failed beat reports nothing
        // to listeners.
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Packet heartbeat = decoder.newPacket();
                if (heartbeat != null) write(heartbeat);
            }
        }, heartbeatInterval, heartbeatInterval);
    }

    private synchronized void close() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (socket != null) {
            try {
                // Closing the socket makes the reader's blocked read fail, which ends its loop.
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        source = null;
        sink = null;
    }

    public void send(Packet packet) {
        if (!isConnected()) {
            notifySendFail(packet);
            return;
        }
        // The timer is registered before the write, so a reply that arrives at once finds it and
        // stops it.
        PacketTimer timer = new PacketTimer(this, packet);
        timer.setTimeoutMillis(timeout);
        timers.put(packet.getPacketId(), timer);
        timer.start();
        if (!write(packet)) {
            stopTimer(packet.getPacketId());
            notifySendFail(packet);
        }
    }

    /**
     * Synchronized, so heartbeat writes and send() writes never interleave on the sink.
     */
    private synchronized boolean write(Packet packet) {
        if (sink == null) return false;
        try {
            sink.write(packet.getBody());
            sink.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write failed: " + e.getMessage());
            // Closing ends the reader, which then reconnects when autoReconnect is set.
            close();
            return false;
        }
    }

    private void stopTimer(String packetId) {
        PacketTimer timer = timers.remove(packetId);
        if (timer != null) timer.stop();
    }

    @SuppressWarnings("unchecked")
    private void onReceive(Packet packet) {
        // Matches the reply to its request by packet id; a packet that nobody is waiting for finds
        // no timer.
        stopTimer(packet.getPacketId());
        for (PacketListener listener : listeners) {
            // Runs on the reader thread; each listener chooses its packets through shouldProcess.
            if (listener.shouldProcess(packet)) {
                listener.processReceiverPacket(packet, this);
            }
        }
    }

    @Override
    public void onTimeout(Packet packet) {
        // Removes the entry before reporting, so a late reply with the same id finds no timer.
        stopTimer(packet.getPacketId());
        notifySendFail(packet);
    }

    @SuppressWarnings("unchecked")
    private void notifySendFail(Packet packet) {
        for (PacketListener listener : listeners) {
            if (listener.shouldProcess(packet)) {
                listener.processSendFailPacket(packet, this);
            }
        }
    }
}
