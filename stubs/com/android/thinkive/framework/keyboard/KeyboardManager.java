/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): its own soft
 * keyboard. It is never shown here. */
package com.android.thinkive.framework.keyboard;

public final class KeyboardManager {
    private static final KeyboardManager INSTANCE = new KeyboardManager();

    private KeyboardManager() {
    }

    public static KeyboardManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return false;
    }

    public void dismiss() {
    }
}
