/*
 * Routing arguments for the preview screen: the given bundle goes with PreviewVideoFragment as
 * view and PreviewVideoPresenter as presenter.
 */
package cn.com.solrinix.kaihu.fragment.previewvideo;

import android.os.Bundle;

import cn.com.solrinix.kaihu.fragment.fragmentmvp.FragmentArgs;

public class PreviewVideoArgs extends FragmentArgs {
    public PreviewVideoArgs(Bundle bundle) {
        super(bundle);
    }

    @Override
    public Class getFragmentClass() {
        return PreviewVideoFragment.class;
    }

    @Override
    public Class getPresenterClass() {
        return PreviewVideoPresenter.class;
    }
}
