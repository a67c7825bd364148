/*
 * Key-value store shared by the receivers of a group, with change notification. Each listener
 * declares its keys once, through filterKeys, when it registers. Every put stores the value and
 * then calls onValueUpdate on each listener whose keys include that key. Registering also replays
 * the values already set for the listener's keys, so a late listener starts in step. The typed
 * getters fall back to a default when the stored object is missing or of another boxed type.
 */
package com.sina.lcs.playerlibrary.receiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values shared by the receivers of a group. Each put tells the listeners that filter its key.
 */
public class GroupValue {

    private final Map<String, Object> mValueMap = new HashMap<>();
    /**
     * Each listener's keys are kept as a sorted copy taken at registration. Later changes to the
     * array, or a different result from filterKeys, have no effect. A null entry means the
     * listener gets no updates.
     */
    private final Map<IReceiverGroup.OnGroupValueUpdateListener, String[]> mListenerKeys = new HashMap<>();
    private final List<IReceiverGroup.OnGroupValueUpdateListener> mListeners = new ArrayList<>();

    public void registerOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        String[] keys = listener.filterKeys();
        if (keys != null) {
            // The array is cloned before sorting so the listener's own array is not reordered. The
            // sort is what lets put use binarySearch.
            keys = keys.clone();
            Arrays.sort(keys);
        }
        mListeners.add(listener);
        mListenerKeys.put(listener, keys);
        if (keys != null) {
            for (String key : keys) {
                if (mValueMap.containsKey(key)) {
                    listener.onValueUpdate(key, mValueMap.get(key));
                }
            }
        }
    }

    public void unregisterOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        mListeners.remove(listener);
        mListenerKeys.remove(listener);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putFloat(String key, float value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        mValueMap.put(key, value);
        // Iterates over a copy, so a listener may register or unregister inside onValueUpdate.
        // Listeners are told even when the new value equals the old one.
        for (IReceiverGroup.OnGroupValueUpdateListener listener : new ArrayList<>(mListeners)) {
            String[] keys = mListenerKeys.get(listener);
            if (keys != null && Arrays.binarySearch(keys, key) >= 0) {
                listener.onValueUpdate(key, value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) mValueMap.get(key);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = mValueMap.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Object value = mValueMap.get(key);
        // The match is by exact boxed type. For example, putLong("k", 5L) followed by getInt("k")
        // returns 0, not 5.
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = mValueMap.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public String getString(String key) {
        Object value = mValueMap.get(key);
        return value instanceof String ? (String) value : null;
    }

    public void clearOnGroupValueUpdateListeners() {
        mListeners.clear();
        mListenerKeys.clear();
    }

    public void clearValues() {
        mValueMap.clear();
    }
}
