/* Stand-in for the Chuanglan (ShanYan) one-key login SDK (com.chuanglan.shanyan_sdk, not served),
 * its auth page config: getLoadingView() is the loading view shown over the page, getCustomViews()
 * the custom views added to it. */
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

import java.util.ArrayList;

public class ShanYanUIConfig {
    private final View loadingView;
    private final ArrayList<com.chuanglan.shanyan_sdk.view.b_2> customViews;

    public ShanYanUIConfig(View loadingView, ArrayList<com.chuanglan.shanyan_sdk.view.b_2> customViews) {
        this.loadingView = loadingView;
        this.customViews = customViews;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public ArrayList<com.chuanglan.shanyan_sdk.view.b_2> getCustomViews() {
        return customViews;
    }
}
