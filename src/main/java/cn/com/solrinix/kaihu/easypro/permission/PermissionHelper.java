package cn.com.solrinix.kaihu.easypro.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

/**
 * A class which helps ask the correct version of a permissions request based on whether
 * we want a rationale, and what permissions we need.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class PermissionHelper<T> {

    /**
     * The Activity or Fragment that requests go through. It is set once at construction.
     */
    private T host;

    /**
     * Create a new permission helper from an activity instance.
     */
    @NonNull
    public static PermissionHelper forActivity(Activity activity) {
        // Runtime permission requests exist from API 23. Below that the no-op helper is returned,
        // and its request methods throw.
        return Build.VERSION.SDK_INT < 23
                ? new NoopPermissionHelper(activity)
                : new ActivityPermissionHelper(activity);
    }

    /**
     * Create a new permission helper from the support lib Fragment.
     */
    @NonNull
    public static PermissionHelper forFragment(Fragment fragment) {
        // androidx Fragment: the rationale dialog goes through the support FragmentManager.
        return Build.VERSION.SDK_INT < 23
                ? new NoopPermissionHelper(fragment)
                : new SupportFragmentPermissionHelper(fragment);
    }

    /**
     * Create a new permission helper from the framework Fragment.
     */
    @NonNull
    public static PermissionHelper forFragment(android.app.Fragment fragment) {
        // Framework Fragment: the rationale dialog goes through the native child FragmentManager.
        return Build.VERSION.SDK_INT < 23
                ? new NoopPermissionHelper(fragment)
                : new FragmentPermissionHelper(fragment);
    }

    public PermissionHelper(@NonNull T host) {
        this.host = host;
    }

    /**
     * Check whether a rationale should be shown for any of the given permissions.
     *
     * @param perms one or more permissions.
     * @return true if at least one permission needs a rationale, false otherwise.
     */
    public boolean hasPermissions(@NonNull String... perms) {
        // This tests rationale need, not grant state. It returns true at the first permission that
        // needs a rationale, and false for an empty array.
        for (String perm : perms) {
            if (shouldShowRationale(perm)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Shows the rationale dialog if any of the permissions needs one, otherwise requests
     * the permissions directly.
     *
     * @param rationale      a message explaining why the application needs this set of permissions.
     * @param positiveButton positive button text resource.
     * @param negativeButton negative button text resource.
     * @param requestCode    request code to track this request.
     * @param perms          a set of permissions to be requested.
     */
    public void requestWithRationale(@NonNull String rationale,
                                     @StringRes int positiveButton, @StringRes int negativeButton,
                                     int requestCode, @NonNull String... perms) {

        // If any permission needs a rationale, the whole set goes to the dialog; otherwise the
        // whole set is requested at once. Below API 23 both paths throw.
        if (hasPermissions(perms)) {
            showRationale(rationale, positiveButton, negativeButton, requestCode, perms);
        } else {
            requestPermissions2(requestCode, perms);
        }
    }

    @NonNull
    public T getHost() {
        return this.host;
    }

    /**
     * Request permissions from the host.
     *
     * @param requestCode request code to track this request.
     * @param perms       a set of permissions to be requested.
     */
    public abstract void requestPermissions2(int requestCode, @NonNull String... perms);

    /**
     * Display a rationale dialog.
     *
     * @param rationale      String explaining to the user why these permissions are necessary.
     * @param positiveButton Positive button text resource.
     * @param negativeButton Negative button text resource.
     * @param requestCode    Request code to track the request.
     * @param perms          Permissions to be requested.
     */
    public abstract void showRationale(@NonNull String rationale, @StringRes int positiveButton,
                                       @StringRes int negativeButton, int requestCode, @NonNull String... perms);

    /**
     * Returns true if the permission rationale should be displayed, false otherwise.
     */
    public abstract boolean shouldShowRationale(@NonNull String permission);

    /**
     * Get the Context attached to the host.
     */
    public abstract Context getContext();
}
