/*
 * Ties the progress dialog to a RequestGroup's lifecycle: requestWillStart opens it on the
 * activity, and requestDidStop closes it.
 */
package com.sina.licaishilibrary.net;

import android.app.Activity;

import com.pelrezo.framework.network.net.group.RequestGroup;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;

/**
 * Shows the app's progress dialog while a request group runs.
 */
public class LCSLoadingAccessory implements RequestGroup.Accessory {
    private final Activity activity;

    public LCSLoadingAccessory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void requestWillStart(RequestGroup group) {
        // No dialog is shown for a null or finishing activity.
        if (activity != null && !activity.isFinishing()) {
            ProgressDialogUtil.showLoading(activity);
        }
    }

    @Override
    public void requestDidStop(RequestGroup group) {
        // Dismissing still runs while the activity is finishing, so a dialog opened earlier is
        // closed.
        if (activity != null) {
            ProgressDialogUtil.dismiss(activity);
        }
    }
}
