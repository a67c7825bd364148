/*
 * Keyed collection of receivers held in a LinkedHashMap, so forEach visits them in insertion
 * order. Adding sets the receiver's key and group, stores it, calls onReceiverBind and then tells
 * the change listeners. Removing tells the listeners first and calls onReceiverUnBind last. The
 * GroupValue is fixed at construction, and receivers reach it through the group passed to
 * bindGroup.
 */
package com.sina.lcs.playerlibrary.receiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The receivers (covers) of one player, by key, in the order they were added.
 */
public class ReceiverGroup implements IReceiverGroup {

    private final Map<String, IReceiver> mReceivers = new LinkedHashMap<>();
    private final List<OnReceiverGroupChangeListener> mChangeListeners = new ArrayList<>();
    private final GroupValue mGroupValue;

    public ReceiverGroup() {
        this(null);
    }

    public ReceiverGroup(GroupValue groupValue) {
        mGroupValue = groupValue == null ? new GroupValue() : groupValue;
    }

    /**
     * A receiver under a key already used replaces the old one.
     */
    @Override
    public void addReceiver(String key, IReceiver receiver) {
        if (receiver == null) {
            return;
        }
        IReceiver old = mReceivers.get(key);
        if (old != null) {
            // Removing first gives the old receiver its remove notice and onReceiverUnBind. The
            // new receiver is then appended at the end of the order rather than taking the old
            // one's place.
            removeReceiver(key);
        }
        receiver.setKey(key);
        receiver.bindGroup(this);
        mReceivers.put(key, receiver);
        // Bind runs after the put, so onReceiverBind can already find this receiver through
        // getReceiver.
        receiver.onReceiverBind();
        for (OnReceiverGroupChangeListener listener : new ArrayList<>(mChangeListeners)) {
            listener.onReceiverAdd(key, receiver);
        }
    }

    @Override
    public void removeReceiver(String key) {
        IReceiver receiver = mReceivers.remove(key);
        if (receiver == null) {
            return;
        }
        for (OnReceiverGroupChangeListener listener : new ArrayList<>(mChangeListeners)) {
            listener.onReceiverRemove(key, receiver);
        }
        receiver.onReceiverUnBind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends IReceiver> T getReceiver(String key) {
        return (T) mReceivers.get(key);
    }

    @Override
    public void forEach(OnLoopListener onLoopListener) {
        // Loops over a copy, so the callback may add or remove receivers during the loop.
        for (IReceiver receiver : new ArrayList<>(mReceivers.values())) {
            onLoopListener.onEach(receiver);
        }
    }

    @Override
    public void addOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        if (listener != null && !mChangeListeners.contains(listener)) {
            mChangeListeners.add(listener);
        }
    }

    @Override
    public void removeOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        mChangeListeners.remove(listener);
    }

    @Override
    public void clearReceivers() {
        for (String key : new ArrayList<>(mReceivers.keySet())) {
            removeReceiver(key);
        }
    }

    @Override
    public GroupValue getGroupValue() {
        return mGroupValue;
    }
}
