/* Stand-in for the Thinkive account-opening SDK's permission callback (com.jalvirex.fxc.open.base.grand,
 * not served): told once all asked permissions are granted, or of each one denied. */
package com.jalvirex.fxc.open.base.grand;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
