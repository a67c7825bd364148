/*
 * Holds a dialog fragment that shows a notice layout whose single button dismisses it. Its
 * overridden lifecycle callbacks pass through the NBS tracing session, the Sensors Data auto-track
 * helper, or both. Each callback keeps a fixed order: begin hooks run before the superclass call,
 * and end hooks and Sensors tracking run after it.
 */
package sina.com.cn.courseplugin.ui.viewholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sina.com.cn.courseplugin.R;

public class MyCourseHolder extends RecyclerView.ViewHolder {
    protected MyCourseHolder() {
        super(null);
    }

    @NBSInstrumented
    public static class MyDialogFragment extends DialogFragment{
        public NBSTraceUnit _nbs_trace;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The NBS begin and end calls bracket the inflation and wiring below, so the measured
            // span covers all of onCreateView.
            NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                    "sina.com.cn.courseplugin.ui.viewholder.MyCourseHolder$MyDialogFragment", container);
            // Inflated with a null parent, so the root's layout attributes are not resolved
            // against a container.
            View view = inflater.inflate(R.layout.lcs_course_course_closed_hint, null);
            // getDialog() returns a value only when the fragment is shown as a dialog. Outside
            // touches no longer cancel it, so the button, or the back key, which is not changed
            // here, closes it.
            getDialog().setCanceledOnTouchOutside(false);
            view.findViewById(R.id.btn_course_closed_determine)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            // The dismiss sits between the NBS enter and exit calls so the click
                            // action timing covers it; Sensors records the click afterwards.
                            dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "sina.com.cn.courseplugin.ui.viewholder.MyCourseHolder$MyDialogFragment");
            return view;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Tracing starts before super.onCreate so the trace includes the superclass work; the
            // end call follows it.
            NBSTraceEngine.startTracingInFragment(getClass().getName());
            super.onCreate(savedInstanceState);
            NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
        }

        @Override
        @SensorsDataInstrumented
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @Override
        public void onPause() {
            // Reports the pause, with the current isVisible() value, before the superclass pauses
            // the fragment.
            NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
            super.onPause();
        }

        @Override
        @SensorsDataInstrumented
        public void onResume() {
            NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                    "sina.com.cn.courseplugin.ui.viewholder.MyCourseHolder$MyDialogFragment");
            // The NBS resume begin and end calls wrap the superclass resume, and Sensors tracks
            // the resume only after both.
            super.onResume();
            NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                    "sina.com.cn.courseplugin.ui.viewholder.MyCourseHolder$MyDialogFragment");
            SensorsDataAutoTrackHelper.trackFragmentResume(this);
        }

        @Override
        public void onStart() {
            NBSFragmentSession.getInstance()
                    .fragmentSessionStarted(getClass().getName(),
                    "sina.com.cn.courseplugin.ui.viewholder.MyCourseHolder$MyDialogFragment");
            // Session start is reported before super.onStart and its end after it, matching the
            // resume order.
            super.onStart();
            NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                    "sina.com.cn.courseplugin.ui.viewholder.MyCourseHolder$MyDialogFragment");
        }

        @Override
        @SensorsDataInstrumented
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Sensors receives the created view only after the superclass has handled it.
            SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @Override
        @SensorsDataInstrumented
        public void setUserVisibleHint(boolean isVisibleToUser) {
            // NBS sees the new hint before the superclass applies it, and Sensors after.
            NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
            super.setUserVisibleHint(isVisibleToUser);
            SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }
    }
}
