/* Stand-in for the app's native device id SDK (com.sina.deviceidjnisdk, a JNI library not in the
 * first commit): the device id it reads. Without the library there is none, so callers fall back
 * to their own id. */
package com.sina.deviceidjnisdk;

import android.content.Context;

public final class DeviceId {
    private DeviceId() {
    }

    /** The native device id; empty here. */
    public static String getDeviceId(Context context) {
        return "";
    }
}
