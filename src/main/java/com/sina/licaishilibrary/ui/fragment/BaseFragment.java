/*
 * Tracks whether the fragment is between onPause and onResume, so isBaseFragmentVisible reports
 * false while it is paused. It also records in a static field when any subclass instance last
 * stopped. The progress calls map onto the base's progress and content layouts. Network events
 * with one of four login-related codes go to ModuleProtocolUtils.dealLoginState along with the
 * visibility flag.
 */
package com.sina.licaishilibrary.ui.fragment;

import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.NetworkEvent;

public abstract class BaseFragment extends SinaBaseFragment {

    /**
     * Shared by every instance of every subclass: each onStop overwrites it with the current epoch
     * milliseconds.
     */
    public static long leavetime;
    private boolean isPaused;

    @Override
    public void onResume() {
        isPaused = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        leavetime = System.currentTimeMillis();
    }


    public void scrollToTop() {
    }

    /** The older pages' loading state: the base's progress layout until it is dismissed. */
    public void showProgressBar() {
        showProgressLayout();
    }

    public void dismissProgressBar() {
        showContentLayout();
    }

    @Override
    public boolean isBaseFragmentVisible() {
        return !isPaused;
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {
        dealLoginState(event);
    }

    private void dealLoginState(NetworkEvent event) {
        int rt = event.getCode();
        // only these result codes concern the login state
        switch (rt) {
            case -1001:
            case -1030:
            case -1031:
            case -1032: {
                ModuleProtocolUtils.dealLoginState(getActivity(), event, isBaseFragmentVisible());
            }

            default:
                break;
        }
    }
}
