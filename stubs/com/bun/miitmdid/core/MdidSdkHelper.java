/* Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served): reads the device's OAID through
 * the maker's service. No maker's service is here, so init answers that the device is not
 * supported (1008612, the code the callers read as INIT_ERROR_DEVICE_NOSUPPORT) and the
 * listener is never called. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean checkByInterface, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
