/*
 * Hosts a two-tab pager whose tabs are UserViewFragment pages, titled from the my_view_buy and
 * my_view_focus strings and switched by a SlidingTabLayout. onCreateView fills TITLES before
 * attaching the adapter, because the adapter reads its page count and titles from that array. Each
 * page receives its tab position as the "type" argument. The lifecycle methods wrap the framework
 * calls with NBS instrumentation begin and end calls, and the scroll callbacks are left empty.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.UserViewFragment;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sina.financefund.ui.view.SlidingTabLayout;
import com.android.uilib.widget.observablescrollview.CacheFragmentStatePagerAdapter;
import com.android.uilib.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.android.uilib.widget.observablescrollview.ScrollState;
import com.android.uilib.widget.observablescrollview.TouchInterceptionFrameLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;

@NBSInstrumented
public class UserViewMainFragment extends Fragment implements ObservableScrollViewCallbacks {

    public NBSTraceUnit _nbs_trace;

    private ViewPager mPager;
    private NavigationAdapter mPagerAdapter;

    private TouchInterceptionFrameLayout mInterceptionLayout;
    private int mSlop;
    private boolean mScrolled;
    /**
     * Static because the static NavigationAdapter, which has no outer instance, reads it; every
     * onCreateView overwrites it for all instances.
     */
    private static String[] TITLES;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.sina.licaishi.ui.fragment.UserViewMainFragment");
        View rootView = inflater.inflate(R.layout.tab_with_viewpager_lay, container, false);
        Resources res = getResources();
        TITLES = new String[] {
                res.getString(R.string.my_view_buy),
                res.getString(R.string.my_view_focus)
        };

        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        mPagerAdapter = new NavigationAdapter(getChildFragmentManager());
        mPager = (ViewPager) rootView.findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);

        // Give the SlidingTabLayout the ViewPager
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        // Tabs are inflated from tab_indicator with the title placed in its text1 view, and the
        // indicator uses the accent color.
        slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
        // Tabs share the strip's width equally.
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(mPager);

        // Touch slop in pixels for this device: the distance a touch may move before it counts as
        // a scroll.
        mSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        mInterceptionLayout = (TouchInterceptionFrameLayout) rootView.findViewById(R.id.container);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),container,"com.sina.licaishi.ui.fragment.UserViewMainFragment");
        return rootView;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    private static class NavigationAdapter extends CacheFragmentStatePagerAdapter {
        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(int position) {
            Fragment f;
            // Position 0 gives type 0, the buy tab, and position 1 gives type 1, the focus tab, in
            // the same order as TITLES.
            f = new UserViewFragment();
            Bundle args = new Bundle();
            args.putInt("type",position);
            f.setArguments(args);
            return f;
        }

        @Override
        public int getCount() {
            // Two pages while TITLES holds its two strings; calling this before onCreateView has
            // set TITLES throws NullPointerException.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the framework's own creation work falls inside
        // the trace.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // Reports the pause along with the current visibility before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Begin and end calls bracket super.onResume, as onStart does with super.onStart.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.sina.licaishi.ui.fragment.UserViewMainFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.sina.licaishi.ui.fragment.UserViewMainFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.sina.licaishi.ui.fragment.UserViewMainFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.sina.licaishi.ui.fragment.UserViewMainFragment");
    }
}
