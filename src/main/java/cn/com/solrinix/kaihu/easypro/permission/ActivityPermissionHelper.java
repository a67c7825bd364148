/*
 * Binds PermissionHelper to an Activity: requests and rationale checks go through ActivityCompat
 * on the host, and the rationale dialog inherited from FragmentRationaleHelper is shown on the
 * activity's framework FragmentManager.
 */
package cn.com.solrinix.kaihu.easypro.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * A {@link PermissionHelper} implementation for {@link Activity}.
 */
class ActivityPermissionHelper extends FragmentRationaleHelper<Activity> {

    public ActivityPermissionHelper(Activity host) {
        super(host);
    }

    @SuppressLint("NewApi")
    @Override
    public FragmentManager getFragmentManager2() {
        // Supplies the manager FragmentRationaleHelper shows its dialog on; this is the framework
        // manager, not the AndroidX one.
        return getHost().getFragmentManager();
    }

    @Override
    public void requestPermissions2(int requestCode, @NonNull String... perms) {
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), permission);
    }

    @Override
    public Context getContext() {
        return getHost();
    }
}
