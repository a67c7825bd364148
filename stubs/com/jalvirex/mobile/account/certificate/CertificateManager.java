/* Stand-in for the Thinkive certificate SDK's manager (com.jalvirex.mobile.account.certificate, not
 * served): the SDK makes a manager only for a licence it can verify. Its licence check is not here,
 * so no licence passes and getInstance answers null (the caller reports "ctfManager为空"). */
package com.jalvirex.mobile.account.certificate;

import android.content.Context;

public final class CertificateManager {

    private CertificateManager() {
    }

    public static CertificateManager getInstance(Context context, String license) {
        return null;
    }

    /** The PKCS#10 request of the SDK's key store; never reached, as no manager is made. */
    public String createP10(Context context, String userName, String algorithm, int keyLength) {
        throw new UnsupportedOperationException("certificate SDK not available");
    }
}
