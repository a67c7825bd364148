/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): values kept in
 * memory for the life of the process, shared by every instance. */
package com.android.thinkive.framework.storage;

import java.util.concurrent.ConcurrentHashMap;

public class MemoryStorage {
    private static final ConcurrentHashMap<String, String> VALUES = new ConcurrentHashMap<>();

    public void saveData(String key, String value) {
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    public String loadData(String key) {
        return VALUES.get(key);
    }

    public void removeData(String key) {
        VALUES.remove(key);
    }
}
