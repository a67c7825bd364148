/*
 * Process-wide holder of the current chart theme and a list of theme-change listeners.
 * setDefaultTheme builds a new theme object for the requested type, stores it, and then calls
 * notifyChanged. notifyChanged calls each registered listener with the type code. Listeners are
 * deduplicated by equals and stay referenced until unregistered.
 */
package com.sina.fdzq.resource.view.theme;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class ThemeFactory {

    private static final String TAG = "ThemeFactory";
    private static final boolean DEBUG = true;

    public static final int TYPE_BLACK = 0;
    public static final int TYPE_LIGHT = 1;

    private Context context;
    private BaseTheme defaultTheme;
    private int curType;
    /**
     * Created on the first instance() call. It holds the application context, so it does not keep
     * an Activity alive.
     */
    private static ThemeFactory instance;

    private ArrayList<OnThemeChangedListener> mOnThemeChangeListenerList = new ArrayList<OnThemeChangedListener>();

    private ThemeFactory(Context ctx) {
        this.context = ctx;
    }

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static ThemeFactory instance(Context ctx) {
        if (instance == null) {
            instance = new ThemeFactory(ctx.getApplicationContext());
        }

        return instance;
    }

    /**
     * Null until setDefaultTheme has been called at least once.
     */
    public BaseTheme getDefaultTheme() {
        return defaultTheme;
    }

    /**
     * Reads 0, which is TYPE_BLACK, before any theme is set, even though no theme object exists
     * yet.
     */
    public int getDefaultThemeType() {
        return curType;
    }

    /**
     * Each call creates a fresh theme object, so a redUpGreenDown value set on the previous theme
     * is not carried over. Theme objects handed out earlier keep their old colors.
     */
    public void setDefaultTheme(int type) {
        switch (type) {
            case TYPE_BLACK:
                curType = TYPE_BLACK;
                defaultTheme = new BlackTheme(context);
                break;
            case TYPE_LIGHT:
                curType = TYPE_LIGHT;
                defaultTheme = new LightTheme(context);
                break;
            // Any unknown code falls back to light; for example, 5 stores TYPE_LIGHT and builds a
            // LightTheme.
            default:
                curType = TYPE_LIGHT;
                defaultTheme = new LightTheme(context);
                break;
        }

        if (DEBUG) {
            Log.d(TAG, "notifyChanged " + (curType == TYPE_LIGHT ? "LightTheme" : "BlackTheme"));
        }

        // Listeners are notified even when the type is the same as before.
        notifyChanged(curType);

    }

    public void notifyChanged(int type) {
        // Listeners run in registration order. A listener that registers or unregisters during
        // this loop modifies the live list, not the snapshot being iterated.
        for (OnThemeChangedListener onThemeChangeListener : new ArrayList<OnThemeChangedListener>(mOnThemeChangeListenerList)) {
            if (onThemeChangeListener != null) {
                onThemeChangeListener.onThemeChanged(type);
            }
        }
    }

    /**
     * Null is rejected with an exception; a listener equal to one already present is not added
     * again.
     */
    public void register(OnThemeChangedListener onThemeChangeListener) {
        if (onThemeChangeListener == null) {
            throw new IllegalArgumentException("onThemeChangeListener is null!");
        }

        boolean flag = false;
        for (OnThemeChangedListener listener : mOnThemeChangeListenerList) {
            if (onThemeChangeListener.equals(listener)) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            mOnThemeChangeListenerList.add(onThemeChangeListener);

            if (DEBUG) {
                Log.d(TAG, "register " + onThemeChangeListener);
            }
        }
    }

    /**
     * Null throws. A listener that was never registered is ignored without error.
     */
    public void unregister(OnThemeChangedListener onThemeChangeListener) {
        if (onThemeChangeListener == null) {
            throw new IllegalArgumentException("onThemeChangeListener is null!");
        }

        for (OnThemeChangedListener listener : mOnThemeChangeListenerList) {
            if (onThemeChangeListener.equals(listener)) {
                // remove drops the first equal entry, and the break right after stops the loop
                // before it advances over the changed list.
                mOnThemeChangeListenerList.remove(onThemeChangeListener);

                if (DEBUG) {
                    Log.d(TAG, "unregister " + onThemeChangeListener);
                }
                break;
            }
        }
    }

    public interface OnThemeChangedListener {
        void onThemeChanged(int type);
    }
}
