/*
 * Defines the abstract packet that codecs produce and that the timer and pending map work with,
 * plus per-packet bookkeeping: a sequence counter, a sent flag and an index.
 */
package com.prisalio.gbs.quote.network;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据包抽象
 */
public abstract class Packet<T> {

    public abstract String getName();

    public abstract void setName(String name);

    public abstract byte[] getBody();

    public abstract String getPacketId();

    public abstract boolean isResponseRequired();


    private AtomicInteger sequence = new AtomicInteger();
    private boolean sent = false;
    int index;

    final int nextSequence() {
        return sequence.getAndIncrement();
    }

    /**
     * Synchronized because PacketTimer sets the flag from its own timer thread when a reply times
     * out.
     */
    final public synchronized boolean isSent() {
        return sent;
    }

    final synchronized void setSent(boolean sent) {
        this.sent = sent;
    }

    final int getIndex() {
        return index;
    }

    final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Defaults to false, and subclasses override it to ask for an acknowledgement.
     */
    public boolean needsAck() {

        return false;

    }

    public abstract boolean isHeartbeat();

    public abstract boolean isCompressed();

}
