/* Stand-in for the mobi.cangol mobile framework (not served): the members the sources call. */
package mobi.cangol.mobile.service.session;

import mobi.cangol.mobile.service.AppService;

/** Values kept for the session (put) or across launches (save...); getters read both. */
public interface SessionService extends AppService {
    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    /** Keeps the value for this run only. */
    void put(String key, Object value);

    /** Keeps the value across launches. */
    void saveString(String key, String value);

    void remove(String key);
}
