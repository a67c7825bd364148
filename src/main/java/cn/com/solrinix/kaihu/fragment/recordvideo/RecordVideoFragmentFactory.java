package cn.com.solrinix.kaihu.fragment.recordvideo;

import android.os.Bundle;

import cn.com.solrinix.kaihu.fragment.fragmentmvp.FragmentArgs;

/**
 * Opens the recording screen. RecordVideoFragmentPresenter reads its parcelable from this bundle
 * under the RECORDVIDEO key.
 */
public class RecordVideoFragmentFactory extends FragmentArgs {
    public RecordVideoFragmentFactory(Bundle bundle) {
        super(bundle);
    }

    @Override
    public Class getFragmentClass() {
        return RecordVideoFragment.class;
    }

    @Override
    public Class getPresenterClass() {
        return RecordVideoFragmentPresenter.class;
    }
}
