/*
 * Shows progress_bar_layout in a dialog fragment and gives its GiftView the gf_progress drawable
 * when the view is created. Most lifecycle overrides call the framework method and add reporting
 * hooks: NBS tracing or session calls before or around that call, and Sensors Data tracking after
 * it. The only state kept is the inflated GiftView, reached through getGiftView.
 */
package cn.bravelix.perofficial.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.pelrezo.framework.ui.widget.GiftView;

@NBSInstrumented
public class MyDialogFragment extends DialogFragment {
    public NBSTraceUnit _nbs_trace;

    private GiftView mGiftView;

    public static MyDialogFragment newInstance() {
        return new MyDialogFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the framework's create work falls inside the
        // traced span.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"cn.bravelix.perofficial.util.MyDialogFragment",container);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.progress_bar_layout,container,false);
        mGiftView = root.findViewById(R.id.gf_progressbar);
        // The drawable is taken from the uilib module's R class, not this app's.
        mGiftView.setMovieResource(com.android.uilib.R.drawable.gf_progress);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),"cn.bravelix.perofficial.util.MyDialogFragment");
        return root;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public GiftView getGiftView(){
        return mGiftView;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // The pause is reported before super.onPause, so isVisible() is read before the
        // framework's pause work.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),this.isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // The begin and end marks bracket super.onResume, and the Sensors Data page event is sent
        // only after the fragment has resumed.
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"cn.bravelix.perofficial.util.MyDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"cn.bravelix.perofficial.util.MyDialogFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"cn.bravelix.perofficial.util.MyDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"cn.bravelix.perofficial.util.MyDialogFragment");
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
        // The NBS hint is recorded before the framework stores the new value; Sensors Data is told
        // afterwards.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
