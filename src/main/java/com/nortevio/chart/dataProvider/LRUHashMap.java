/*
 * A LinkedHashMap in access order that drops its least recently used entry once it holds more than
 * 20 entries, whatever capacity is passed in.
 */
package com.nortevio.chart.dataProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUHashMap<K,V> extends LinkedHashMap<K,V> {

    public LRUHashMap(int capacity) {
        // The true flag orders entries by access, so a get also counts as use.
        super(capacity, 0.75f, true);
    }

    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > 20;
    }
}
