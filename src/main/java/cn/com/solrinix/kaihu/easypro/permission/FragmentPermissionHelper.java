/*
 * Binds PermissionHelper to a framework Fragment: requests and rationale checks go to the fragment
 * itself, so results come back to that fragment, and the inherited rationale dialog is placed on
 * its child FragmentManager.
 */
package cn.com.solrinix.kaihu.easypro.permission;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * A {@link PermissionHelper} implementation for {@link Fragment} (native).
 */
class FragmentPermissionHelper extends FragmentRationaleHelper<Fragment> {

    public FragmentPermissionHelper(@NonNull Fragment host) {
        super(host);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public FragmentManager getFragmentManager2() {
        return getHost().getChildFragmentManager();
    }

    @SuppressLint("NewApi")
    @Override
    public void requestPermissions2(int requestCode, @NonNull String... perms) {
        getHost().requestPermissions(perms, requestCode);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean shouldShowRationale(@NonNull String permission) {
        return getHost().shouldShowRequestPermissionRationale(permission);
    }

    @SuppressLint("NewApi")
    @Override
    public Context getContext() {
        // The context is the fragment's activity, so it is null while the fragment is not
        // attached.
        return getHost().getActivity();
    }
}
