package com.sina.lcs.quotation.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Makes the host app's web page fragment (ARouter /main/lcs/base/webViewFragment), which loads the
 * "url" argument, at once when "immediatelyLoadUrl" is set, else when it first becomes visible.
 * Without the host's fragment (route not registered) an empty Fragment takes its place, as the
 * quote page does for its other routed tabs.
 */
public class BaseWebViewFragmentCreator {

    public static final String PATH = "/main/lcs/base/webViewFragment";

    public static Fragment create() {
        Object fragment = ARouter.getInstance().build(PATH).navigation();
        return fragment instanceof Fragment ? (Fragment) fragment : new Fragment();
    }

    public static Fragment create(String url, boolean immediatelyLoadUrl) {
        Fragment fragment = create();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("immediatelyLoadUrl", immediatelyLoadUrl);
        fragment.setArguments(bundle);
        return fragment;
    }
}
