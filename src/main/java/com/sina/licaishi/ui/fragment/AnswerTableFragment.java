/*
 * Shows the user's own questions and answers under three tabs. Each tab is a UserAnswerFragment in
 * a ViewPager linked to a SlidingTabLayout. onCreateView fills the static TITLES array from string
 * resources before it builds NavigationAdapter. That adapter reads the array for its page count
 * and titles, so it depends on onCreateView having run first. onResume sets the action bar title.
 * Each lifecycle method is wrapped in NBS calls that mark its start and end for tracing.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.financefund.ui.view.SlidingTabLayout;
import com.android.uilib.widget.observablescrollview.CacheFragmentStatePagerAdapter;
import com.android.uilib.widget.observablescrollview.ScrollState;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;

@NBSInstrumented
public class AnswerTableFragment extends Fragment {
    /**
     * Static and shared by every instance, and rebuilt on each onCreateView. NavigationAdapter is
     * a static nested class and reaches the titles only through this field.
     */
    private static String[] TITLES;
    public static final String FRAGMENT_TAG = "fragment";
    public NBSTraceUnit _nbs_trace;
    private NavigationAdapter mPagerAdapter;
    private ScrollState mLastScrollState;
    private ViewPager mPager;
    private int mSlop;
    private boolean mScrolled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.AnswerTableFragment");
        View rootView = inflater.inflate(
                R.layout.tab_with_viewpager_lay, container, false);
        Resources rs = getResources();
        // Three titles in tab order, so getCount returns 3 and tab positions 0 to 2 map to UIType
        // 1 to 3.
        TITLES = new String[] { rs.getString(R.string.user_quesion),rs.getString(R.string.user_unlock),rs.getString(R.string.user_sameQuestion)};
        // 設置Tab標題
        mPagerAdapter = new NavigationAdapter(getChildFragmentManager());

        mPager = (ViewPager) rootView.findViewById(R.id.pager);
        // The pager gets its adapter before the tab layout is linked to it below.
        mPager.setAdapter(mPagerAdapter);

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) rootView
                .findViewById(R.id.sliding_tabs);
        // Each tab is inflated from tab_indicator, with its title placed in the view whose id is
        // android.R.id.text1.
        slidingTabLayout
                .setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        // 設置Indicator的顏色
        slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
        slidingTabLayout.setDistributeEvenly(true);
        // Linked last, after the indicator colour and even spacing are set and the pager already
        // has its adapter.
        slidingTabLayout.setViewPager(mPager);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.AnswerTableFragment");
        return rootView;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.AnswerTableFragment");
        super.onResume();

        // 設置Title
        setTitle("我的问答");

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.AnswerTableFragment");
    }

    /**
     * The host must be an AppCompatActivity or the cast throws ClassCastException. When the
     * fragment has no activity, the title is not set.
     */
    public void setTitle(String title) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar ab = activity.getSupportActionBar();
            ab.setTitle(title);
        }
    }

    private static class NavigationAdapter extends
            CacheFragmentStatePagerAdapter {
        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected androidx.fragment.app.Fragment createItem(int position) {
            // Every page is the same fragment class, told it shows the owner's data; the pages
            // differ only in UIType.
            BaseFragment fragment = new UserAnswerFragment();
            Bundle args = new Bundle();
            args.putBoolean("isOwner", true);
            // 页面类型从1开始，与Tab位置一一对应
            args.putInt("UIType", position + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the framework's own create work falls inside the
        // traced span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // Reports whether the fragment was visible when paused before the framework pauses it.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.AnswerTableFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.AnswerTableFragment");
    }
}
