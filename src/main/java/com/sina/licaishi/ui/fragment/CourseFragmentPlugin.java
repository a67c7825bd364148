/*
 * Hosts a fragment loaded at runtime from the "courseplugin" RePlugin plugin inside this
 * fragment's own layout. onCreate registers the plugin fragment's class name with RePlugin before
 * the superclass runs. onCreateView inflates the course layout, then loads the class through the
 * plugin's class loader, creates an instance and adds it as a child fragment in course_layout. If
 * loading fails, the stack trace is printed and the container stays empty. The other lifecycle
 * methods only add NBS session tracking around the super calls.
 */
package com.sina.licaishi.ui.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.qihoo360.replugin.RePlugin;
import com.sina.licaishi.R;

@NBSInstrumented
public class CourseFragmentPlugin extends Fragment {
    public NBSTraceUnit _nbs_trace;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        //1. 注册需要从宿主去 "偷" 的类
        RePlugin.registerHookingClass("sina.com.cn.courseplugin.ui.fragment.TestFragment", RePlugin.createComponentName("courseplugin", "sina.com.cn.courseplugin.ui.fragment.TestFragment"), null);

        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.CourseFragmentPlugin");
        View view = inflater.inflate(R.layout.fragment_course_layout, container, false);
        // Placeholder that is replaced only when the plugin class loads. It is never added to the
        // layout on the failure paths.
        Fragment testFragment = new Fragment();
        ClassLoader cl = RePlugin.fetchClassLoader("courseplugin");
        try {
            // A null class loader means the plugin could not be fetched. Throwing here sends that
            // case to the same ClassNotFoundException handler as a missing class.
            if (cl == null) {
                throw new ClassNotFoundException("courseplugin");
            }
            // asSubclass throws an unchecked ClassCastException if the loaded class is not a
            // Fragment, and none of the catch blocks below handle that.
            Class<? extends Fragment> fragmentCls = cl.loadClass("sina.com.cn.courseplugin.ui.fragment.TestFragment").asSubclass(Fragment.class);
            // newInstance requires an accessible no-argument constructor; otherwise it lands in
            // one of the two reflection catches.
            testFragment = fragmentCls.newInstance();
            // Skips the add when course_layout already holds a child fragment, for example one
            // restored by the child FragmentManager. This stops a second copy being stacked in the
            // container, although a new instance has still been created.
            if (getChildFragmentManager().findFragmentById(R.id.course_layout) == null) {
                getChildFragmentManager().beginTransaction().add(R.id.course_layout, testFragment).commit();
            }
        } catch (java.lang.InstantiationException e) {//这里是java.lang.InstantiationException 而不是其他InstantiationException
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.CourseFragmentPlugin");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.CourseFragmentPlugin");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.CourseFragmentPlugin");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.CourseFragmentPlugin");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.CourseFragmentPlugin");
    }
}
