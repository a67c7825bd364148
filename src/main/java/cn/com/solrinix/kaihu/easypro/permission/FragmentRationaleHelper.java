package cn.com.solrinix.kaihu.easypro.permission;

import android.app.FragmentManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.com.solrinix.kaihu.easypro.RationaleDialogFragment;

/**
 * A {@link PermissionHelper} that provides a default implementation of
 * {@link #showRationale(String, int, int, int, String...)} using the native Android FragmentManager
 * APIs.
 */
public abstract class FragmentRationaleHelper<T> extends PermissionHelper<T> {

    public FragmentRationaleHelper(@NonNull T host) {
        super(host);
    }

    /**
     * Shows the native rationale dialog with a fixed tag, in the manager supplied by
     * getFragmentManager2. The dialog receives the request code and permissions.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void showRationale(@NonNull String rationale, int positiveButton, int negativeButton,
                              int requestCode, @NonNull String... perms) {
        RationaleDialogFragment
                .newInstance(positiveButton, negativeButton, rationale, requestCode, perms)
                .show(getFragmentManager2(), "RationaleDialogFragment");
    }

    /**
     * Supplies the native FragmentManager that hosts the rationale dialog. Subclasses choose the
     * activity's manager or a fragment's child manager.
     */
    public abstract FragmentManager getFragmentManager2();
}
