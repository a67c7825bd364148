/*
 * Base fragment that builds its view once and reuses it when the view is created again, wrapping
 * the subclass layout in a shared frame with a content container and an empty-state stub. On first
 * use, onCreateView inflates the frame plus the layout from getLayoutId. After that it detaches
 * and returns the same rootView. onStart calls initData on the first start only, after the view
 * exists. The lifecycle overrides also report to tracing and analytics hooks.
 */
package sina.com.cn.courseplugin.ui.baseCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;

@NBSInstrumented
public abstract class CourseBaseFragment extends Fragment {

    /**
     * True until the first onStart; it controls both the one-time initData call and whether
     * onCreateView must inflate.
     */
    protected boolean isFirstStart = true;
    protected View rootView;
    protected View contentLayout;
    protected ViewStub emptyLayoutStub;
    protected Activity activity;
    public int screenWidth;
    public int screenHeight;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, so this fragment can only be attached to an
        // activity.
        this.activity = (Activity) context;
    }

    public abstract int getLayoutId();

    public abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName()); 
         super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment", container);
        // Before the first start every call inflates fresh; later calls reuse rootView and inflate
        // only if it was never built.
        if (isFirstStart) {
            inflateRootView(inflater, container, savedInstanceState);
        } else {
            if (rootView == null) {
                inflateRootView(inflater, container, savedInstanceState);
            } else {
                // A view can have only one parent, and adding it to a new container while it is
                // still attached throws IllegalStateException, so it is removed from the old one
                // first.
                if (rootView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) rootView.getParent();
                    parent.removeView(rootView);
                }
            }
        }
        View rootView1 = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment");
        return rootView1;

    }

    private void inflateRootView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState){
        // Screen size in pixels is captured at each inflation and kept in public fields for
        // subclasses.
        screenWidth=getActivity().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight=getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // The frame is inflated with the container only for layout params and is not attached,
        // since the fragment manager attaches the returned view.
        rootView  =getActivity().getLayoutInflater().inflate(R.layout.lcs_course_fragment_course_base,container,false);
        contentLayout=rootView.findViewById(R.id.base_content_layout);
        // Stub left uninflated so subclasses can show an empty state.
        emptyLayoutStub=rootView.findViewById(R.id.base_course_empty_layout);
        // The two-argument inflate with a non-null root attaches the subclass layout directly into
        // base_content_layout.
        inflater.inflate(getLayoutId(),rootView.findViewById(R.id.base_content_layout));
    }

    protected <T extends View> T findViewInRoot(int id) {
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment"); 
        // The activity check skips initData while detached; isFirstStart is cleared first, so
        // initData runs at most once per instance.
        if (isFirstStart && getActivity() != null) {
            isFirstStart = false;
            initData();
        }
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment");
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment"); 
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) { 
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());    
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public void onPause() {
        // Pause is reported together with the fragment's current visibility.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible()); 
        super.onPause();}


    public void openPersonalHomePage(String persionalId){
        CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(getActivity(),persionalId);
    }

    /**
     * Both loading helpers pass getActivity, so they are meant for the time the fragment is
     * attached.
     */
    public void showLoading(){
        ProgressDialogUtil.showLoading(getActivity());
    }
    public void dismissLoading(){
        ProgressDialogUtil.dismiss(getActivity());
    }
}
