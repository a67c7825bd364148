/*
 * Defers a subclass's lazyInit until three conditions hold together: the view has been created,
 * setUserVisibleHint(true) has been received, and lazyInit has not yet run for this view. Both
 * onCreateView, through init, and setUserVisibleHint try the load, so whichever comes last
 * triggers it. onDestroyView clears the created and loaded flags so that a recreated view loads
 * again, and the lifecycle methods are wrapped with NBS tracing calls. If the visible hint never
 * arrives, lazyInit never runs.
 */
package com.sina.licaishi.ui.fragment.lcs_about;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public abstract class LazyFragment  extends Fragment {

    public NBSTraceUnit _nbs_trace;

    protected View view;//fragment的rootView

    protected boolean hasLoaded = false;//标志位，标志已经初始化完成。

    private boolean isCreated =false;//标志位 标示View已经创建

    /**
     * Kept across view destruction, so a fragment already marked visible loads as soon as its new
     * view is created.
     */
    private boolean isVisibleToUser = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.lcs_about.LazyFragment");
        // Inflated with attachToRoot set to false, because the fragment manager attaches the
        // returned view.
        view = getView(inflater, getLayoutId(),container);
        init(view, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.lcs_about.LazyFragment");
        return view;
    }

    /**
     * 获取当前fragment的rootView
     */
    private View getView(LayoutInflater inflater,int layoutId,ViewGroup container){
        return inflater.inflate(layoutId,container,false);
    }
    /**
     * 继承后通过实现此函数，获取对应的fragment的布局文件的id。
     */
    abstract public int getLayoutId();

    /**
     * 保存rootView并在可见时懒加载
     *
     * @param view rootView
     */
    public void init(View view,Bundle savedInstanceState) {
        isCreated=true;
        this.view = view;
        lazyLoad(view,savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("TAG", "setUserVisibleHint: ");
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // This may run before onCreateView, while view is still null; the isCreated check stops
        // lazyInit in that case. The bundle is always null on this path, so lazyInit must accept a
        // null savedInstanceState.
        lazyLoad(view,null);
    }

    /**
     * 保证View已经被创建、fragment对用户可见、数据没有初始化过
     */
    private void lazyLoad(View view,Bundle savedInstanceState){
        if(isVisibleToUser&&!hasLoaded&&isCreated){
            lazyInit(view,savedInstanceState);
            // Set after lazyInit returns, so an exception inside lazyInit leaves the flag false
            // and a later call tries again.
            hasLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated=false;
        hasLoaded =false;
    }

    /**
     * 初始化控件可以findViewById
     */
    public abstract void lazyInit(View view,Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the trace
        // covers the base class's create work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.lcs_about.LazyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.lcs_about.LazyFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.lcs_about.LazyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.lcs_about.LazyFragment");
    }
}
