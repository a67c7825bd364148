package com.sina.lcs.playerlibrary.AlivcLiveRoom;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows what a gesture over the live player changes (seek target, volume, brightness) as a short
 * message over the activity.
 */
public class GestureDialogManager {

    private final Activity mActivity;
    private Toast mToast;

    public GestureDialogManager(Activity activity) {
        this.mActivity = activity;
    }

    public void showGestureInfo(String text) {
        if (mActivity.isFinishing()) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mActivity, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void dismissGestureInfo() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
