package com.sina.licaishicircle.AlivcLiveRoom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

/**
 * Turns the live screen between portrait and landscape: on request (toggleRotate) and, while
 * started, with the way the phone is held. When it honours the system setting
 * (setEffetSysSetting(true)) a locked system rotation turns nothing by sensor. Reverse
 * orientations are used only when enabled.
 */
public class ScreenRotateUtil {

    @SuppressLint("StaticFieldLeak")
    private static ScreenRotateUtil instance;

    private final Context context;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private OrientationEventListener listener;
    private boolean effectSysSetting = true;
    private boolean reverse = false;
    /** The orientation last asked for by toggleRotate; the sensor follows again once held so. */
    private int requested = -1;

    private ScreenRotateUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenRotateUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenRotateUtil(context);
        }
        return instance;
    }

    public void enableReverse(boolean enable) {
        reverse = enable;
    }

    public void setEffetSysSetting(boolean effect) {
        effectSysSetting = effect;
    }

    public void start(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (listener == null) {
            listener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int degrees) {
                    onSensor(degrees);
                }
            };
        }
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    public void stop() {
        if (listener != null) {
            listener.disable();
        }
        activityRef = new WeakReference<>(null);
    }

    /** Portrait becomes landscape and landscape becomes portrait. */
    public void toggleRotate() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        int current = activity.getRequestedOrientation();
        boolean landscape = current == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || current == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        requested = landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(requested);
    }

    private void onSensor(int degrees) {
        Activity activity = activityRef.get();
        if (activity == null || degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        if (effectSysSetting && !systemRotationOn()) {
            return;
        }
        int target;
        if (degrees > 340 || degrees < 20) {
            target = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees > 70 && degrees < 110) {
            target = reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (degrees > 250 && degrees < 290) {
            target = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (degrees > 160 && degrees < 200 && reverse) {
            target = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else {
            return;
        }
        if (requested != -1) {
            // After a manual turn the sensor waits until the phone is held the requested way.
            if (target != requested) {
                return;
            }
            requested = -1;
        }
        if (activity.getRequestedOrientation() != target) {
            activity.setRequestedOrientation(target);
        }
    }

    private boolean systemRotationOn() {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }
}
