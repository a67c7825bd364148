/* Stand-in for the brokerage account-opening SDK (kaihu; not served): the members its callers use. */
package cn.com.solrinix.kaihu;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import cn.com.solrinix.kaihu.h5request.H5Request;
import cn.com.solrinix.kaihu.permission.PermissionHelper;
import cn.com.solrinix.kaihu.webview.EssenceKhWebView;

/**
 * Base of the SDK's screens: checks runtime permissions before a native step and keeps the request
 * channel back to the account-opening page.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements EssenceKhWebView.StartActivityInter {

    private static final int REQUEST_PERMISSIONS = 0x6b68;

    private PermissionHelper.PermissionCallback permissionCallback;
    private String[] requestedPermissions;
    private H5Request h5Request;

    public void setH5Request(H5Request request) {
        h5Request = request;
    }

    /**
     * Answers at once when every permission is held; otherwise asks for the missing ones and
     * answers when the user has decided (onNoPermission if any is refused). The tips explain the
     * request to the user.
     */
    public void checkPermissions(String[] permissions, String tips, PermissionHelper.PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onCheckPermission(permissions);
            return;
        }
        permissionCallback = callback;
        requestedPermissions = permissions;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionCallback == null) {
            return;
        }
        PermissionHelper.PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onNoPermission();
                return;
            }
        }
        callback.onCheckPermission(requestedPermissions);
    }
}
