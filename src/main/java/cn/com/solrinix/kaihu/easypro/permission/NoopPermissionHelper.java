/*
 * Used in place of a real host binding below API 23, as chosen by PermissionHelper's factories: it
 * reports that no rationale is needed and has no context, and both the request path and the
 * rationale path throw IllegalStateException if reached.
 */
package cn.com.solrinix.kaihu.easypro.permission;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A {@link PermissionHelper} for pre-M platforms, where permissions are never requested.
 */
class NoopPermissionHelper extends PermissionHelper<Object> {

    public NoopPermissionHelper(@NonNull Object host) {
        super(host);
    }

    @Override
    public void requestPermissions2(int requestCode, @NonNull String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @SuppressLint("NewApi")
    @Override
    public void showRationale(@NonNull String rationale, int positiveButton, int negativeButton,
                              int requestCode, @NonNull String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public boolean shouldShowRationale(@NonNull String permission) {
        // Returning false sends requestWithRationale to requestPermissions2, which throws, so
        // callers must not request at all on these platforms.
        return false;
    }

    @Override
    public Context getContext() {
        return null;
    }
}
