/* Stand-in for the Thinkive account-opening SDK's common helpers (com.jalvirex.fxc.open.base, not
 * served): tips shows a short toast. */
package com.jalvirex.fxc.open.base.common;

import android.content.Context;
import android.widget.Toast;

public final class Common {

    private Common() {
    }

    public static void tips(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
