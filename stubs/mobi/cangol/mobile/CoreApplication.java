/* Stand-in for the mobi.cangol mobile framework (not served): the members the sources call. */
package mobi.cangol.mobile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.cangol.mobile.service.AppService;
import mobi.cangol.mobile.service.conf.ConfigService;
import mobi.cangol.mobile.service.session.SessionService;

/** An application with a session and named services ("ConfigService", "SessionService"). */
public class CoreApplication extends Application {
    private Session mSession;
    private Config mConfig;

    public SessionService getSession() {
        if (mSession == null) {
            mSession = new Session(this);
        }
        return mSession;
    }

    public AppService getAppService(String name) {
        if ("ConfigService".equals(name)) {
            if (mConfig == null) {
                mConfig = new Config(this);
            }
            return mConfig;
        }
        if ("SessionService".equals(name)) {
            return getSession();
        }
        // Names other than these two give null in this stub, whereas the cangol framework's
        // application looks them up among its many registered services.
        return null;
    }

    /** Whether the app is a debuggable build. */
    public boolean isDevMode() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static final class Config implements ConfigService {
        private final Context mContext;

        Config(Context context) {
            mContext = context;
        }

        @Override
        public String getName() {
            return "ConfigService";
        }

        @Override
        public File getCacheDir() {
            return mContext.getCacheDir();
        }
    }

    private static final class Session implements SessionService {
        private final Map<String, Object> mValues = new ConcurrentHashMap<>();
        private final SharedPreferences mPrefs;

        Session(Context context) {
            mPrefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        }

        @Override
        public String getName() {
            return "SessionService";
        }

        private Object get(String key) {
            Object value = mValues.get(key);
            return value != null ? value : mPrefs.getAll().get(key);
        }

        @Override
        public String getString(String key, String defaultValue) {
            Object value = get(key);
            return value != null ? String.valueOf(value) : defaultValue;
        }

        @Override
        public int getInt(String key, int defaultValue) {
            Object value = get(key);
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            try {
                return value != null ? Integer.parseInt(String.valueOf(value)) : defaultValue;
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            Object value = get(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            return value != null ? Boolean.parseBoolean(String.valueOf(value)) : defaultValue;
        }

        @Override
        public void put(String key, Object value) {
            if (value == null) {
                mValues.remove(key);
            } else {
                mValues.put(key, value);
            }
        }

        @Override
        public void saveString(String key, String value) {
            put(key, value);
            mPrefs.edit().putString(key, value).apply();
        }

        @Override
        public void remove(String key) {
            mValues.remove(key);
            mPrefs.edit().remove(key).apply();
        }
    }
}
