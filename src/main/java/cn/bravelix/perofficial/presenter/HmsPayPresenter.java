/*
 * Stores the Activity given at construction for queryProducts, which is synchronized on this
 * presenter instance.
 */
package cn.bravelix.perofficial.presenter;

import android.app.Activity;

public class HmsPayPresenter {

    private static final String TAG = "HmsPayPresenter";

    private Activity activity;

    public HmsPayPresenter(Activity activity) {
        this.activity = activity;

    }

    public synchronized void queryProducts() {


    }

}
