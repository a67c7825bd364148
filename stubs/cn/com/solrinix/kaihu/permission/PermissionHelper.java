/* Stand-in for the brokerage account-opening SDK (kaihu; not served): the members its callers use. */
package cn.com.solrinix.kaihu.permission;

/** Runtime permission checks of the SDK's screens. */
public class PermissionHelper {

    /** The answer to a permission check: all granted, or not. */
    public interface PermissionCallback {

        void onCheckPermission(String[] permissions);

        void onNoPermission();
    }
}
