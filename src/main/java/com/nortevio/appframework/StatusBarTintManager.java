package com.nortevio.appframework;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity. With overlay the content is laid out under the status
 * bar; otherwise it starts below it.
 */
public class StatusBarTintManager {
    private final Activity activity;
    private boolean tintEnabled;

    public StatusBarTintManager(Activity activity, boolean overlay) {
        this.activity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (overlay) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    public void setTintEnabled(boolean enabled) {
        tintEnabled = enabled;
    }

    public boolean isTintEnabled() {
        return tintEnabled;
    }

    /**
     * Ignored while the tint is disabled.
     */
    public void setTintColor(int color) {
        if (tintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
