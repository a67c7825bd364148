/*
 * Process-wide key-value store with one lazily created instance, backed by a ConcurrentHashMap
 * that is shared by all callers.
 */
package cn.bravelix.perofficial.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Session {

    private static Session session;
    private Map _objectContainer = new ConcurrentHashMap();

    private Session() {

    }

    public static Session getInstance() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    public void put(Object key, Object value) {
        // A null value is dropped and leaves any old value for the key in place. A null key makes
        // the ConcurrentHashMap throw.
        if (value != null) {
            this._objectContainer.put(key, value);
        }
    }

    public Object get(Object key) {
        return this._objectContainer.get(key);
    }

    public void cleanUpSession() {
        this._objectContainer.clear();
    }

    public Object remove(Object key) {
        return this._objectContainer.remove(key);
    }

    public boolean containsKey(Object key) {
        return this._objectContainer.containsKey(key);
    }
}
