/* Stand-in for the Chuanglan (ShanYan) one-key login SDK (com.chuanglan.shanyan_sdk, not served),
 * shortened name of its auth page config: bG() is the loading view shown over the page, bD() the
 * custom views added to it. */
package com.chuanglan.shanyan_sdk.f;

import android.view.View;

import java.util.ArrayList;

public class b_2 {
    private final View loadingView;
    private final ArrayList<com.chuanglan.shanyan_sdk.view.b_2> customViews;

    public b_2(View loadingView, ArrayList<com.chuanglan.shanyan_sdk.view.b_2> customViews) {
        this.loadingView = loadingView;
        this.customViews = customViews;
    }

    public View bG() {
        return loadingView;
    }

    public ArrayList<com.chuanglan.shanyan_sdk.view.b_2> bD() {
        return customViews;
    }
}
