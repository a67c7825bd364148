/* Stand-in for walle (com.meituan.android.walle, not served): reads the channel that the
 * packaging step wrote into the APK's signing block. This build writes none, so there is no
 * channel. */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
