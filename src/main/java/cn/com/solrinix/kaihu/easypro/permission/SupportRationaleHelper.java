package cn.com.solrinix.kaihu.easypro.permission;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import cn.com.solrinix.kaihu.easypro.RationaleDialogFragmentCompat;

/**
 * A {@link PermissionHelper} that provides a default implementation of
 * {@link #showRationale(String, int, int, int, String...)} using the support library FragmentManager
 * APIs.
 */
public abstract class SupportRationaleHelper<T> extends PermissionHelper<T> {

    public SupportRationaleHelper(@NonNull T host) {
        super(host);
    }

    /**
     * Same flow as FragmentRationaleHelper, but with the androidx dialog and FragmentManager,
     * under its own fixed tag.
     */
    @SuppressLint("NewApi")
    @Override
    public void showRationale(@NonNull String rationale, int positiveButton, int negativeButton,
                              int requestCode, @NonNull String... perms) {
        RationaleDialogFragmentCompat
                .newInstance(positiveButton, negativeButton, rationale, requestCode, perms)
                .show(getFragmentManager(), "RationaleDialogFragmentCompat");
    }

    /**
     * Supplies the androidx FragmentManager that hosts the rationale dialog. The subclass returns
     * the fragment's child manager.
     */
    public abstract FragmentManager getFragmentManager();
}
