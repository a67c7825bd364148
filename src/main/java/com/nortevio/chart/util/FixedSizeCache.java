/*
 * Keeps at most maximumSize entries and evicts in insertion order: keyQueue records keys as put
 * adds them, and the oldest key is dropped first. A put for a key already present returns the
 * stored value without replacing it or moving the key, and get never changes the order. Keys and
 * values must be non-null, since ConcurrentHashMap rejects null.
 */
package com.nortevio.chart.util;

import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class FixedSizeCache<K, V> {
    private int maximumSize;
    private ConcurrentMap<K, V> cache;
    private ArrayDeque<K> keyQueue;

    public FixedSizeCache(int maximumSize) {
        this.maximumSize = maximumSize;
        cache = new ConcurrentHashMap<>();
        keyQueue = new ArrayDeque<>();
    }

    public V get(K key) {
        return cache.get(key);
    }

    public V put(K key, V value) {
        V existing = this.cache.get(key);
        if (existing != null) {
            return existing;
        }
        // E.g. with maximumSize 2, putting a, b and then c removes a before c goes in.
        while (cache.size() >= maximumSize) {
            K oldKey = keyQueue.pollFirst();
            if (oldKey != null) {
                this.cache.remove(oldKey);
            }
        }
        keyQueue.offerLast(key);

        V oldValue = this.cache.putIfAbsent(key, value);
        return oldValue != null ? oldValue : value;
    }

    public void clear() {
        if (cache != null) {
            cache.clear();
        }
        if (keyQueue != null) {
            keyQueue.clear();
        }
    }
}
