/*
 * Base for framework fragments in this MVP setup: it stores the presenter and context injected
 * through the BaseView setters, returns itself as the Fragment, and after each superclass call
 * forwards visibility and lifecycle changes to the analytics auto-track helper.
 */
package cn.com.solrinix.kaihu.fragment.fragmentmvp;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BaseFragment<T extends Presenter> extends Fragment implements BaseView<T>{

    /**
     * Set only through setContext; subclasses such as PreviewVideoFragment show toasts with it, so
     * it stays null until injected.
     */
    protected Context context;
    /**
     * Filled in when BasePresenter.attachView calls setPresenter on this view.
     */
    protected T presenter;

    @Override
    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
