/*
 * Base fragment that tracks its paused state to report visibility, shows and hides the shared
 * loading dialog on its activity, and hands login-related network events to ModuleProtocolUtils.
 */
package com.sina.licaishicircle.common;

import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.SinaBaseFragment;
import com.pelrezo.framework.network.volley.NetworkEvent;

public abstract class BaseFragment extends SinaBaseFragment {

    /**
     * False until the first onPause, so a fragment that has never been paused counts as visible.
     */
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
    public boolean isBaseFragmentVisible() {
        return !isPaused;
    }

    public void showProgressBar() {
        ProgressDialogUtil.showLoading(getActivity());
    }

    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(getActivity());
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {
        dealLoginState(event);
    }

    private void dealLoginState(NetworkEvent event) {
        switch ( event.getCode()){
            case -1001:
            case -1030:
            case -1031:
            case -1032:
                // Codes -1001 and -1030 to -1032 pass the current visibility as is, without
                // inverting it.
                ModuleProtocolUtils.dealLoginState(getActivity(), event, isBaseFragmentVisible());
                break;
        }
    }
}
