/*
 * Binds PermissionHelper to an AndroidX Fragment: requests and rationale checks go to the
 * fragment, and the compat rationale dialog from SupportRationaleHelper is shown on the fragment's
 * child FragmentManager.
 */
package cn.com.solrinix.kaihu.easypro.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A {@link PermissionHelper} implementation for support lib {@link Fragment}.
 */
class SupportFragmentPermissionHelper extends SupportRationaleHelper<Fragment> {

    public SupportFragmentPermissionHelper(@NonNull Fragment host) {
        super(host);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return getHost().getChildFragmentManager();
    }

    @Override
    public void requestPermissions2(int requestCode, @NonNull String... perms) {
        getHost().requestPermissions(perms, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String permission) {
        return getHost().shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public Context getContext() {
        // Returns the fragment's activity, which is null while the fragment is detached.
        return getHost().getActivity();
    }
}
