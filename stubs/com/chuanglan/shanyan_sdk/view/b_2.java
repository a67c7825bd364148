/* Stand-in for the Chuanglan (ShanYan) one-key login SDK (com.chuanglan.shanyan_sdk, not served),
 * shortened name of a custom view on the auth page: c is the view. */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

public class b_2 {
    public View c;

    public b_2(View view) {
        this.c = view;
    }
}
