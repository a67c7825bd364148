/*
 * Hosts a two-page tab screen. onCreateView fills the static TITLES array from string resources,
 * builds a NavigationAdapter over the child fragment manager, attaches it to the ViewPager and
 * hands that pager to the SlidingTabLayout so the tabs follow the pages. The adapter sizes itself
 * and labels its tabs from TITLES, so the array must be filled before the adapter is set on the
 * pager. Each page is a fragment created with an owner flag and a UI type derived from its
 * position. Lifecycle overrides wrap the framework calls in tracing begin/end calls, and onResume
 * resets the activity's action-bar title.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.TypedValue;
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
public class LcsAnswerTabFragment extends Fragment {

    public static final String FRAGMENT_TAG = "fragment";

    /**
     * Static so that the static nested adapter can read it; it is rebuilt on each onCreateView and
     * is shared by every instance of this fragment.
     */
    private static String[] TITLES;
    public NBSTraceUnit _nbs_trace;
    private NavigationAdapter mPagerAdapter;
    private ViewPager mPager;
    private int mSlop;
    private boolean mScrolled;
    private ScrollState mLastScrollState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.LcsAnswerTabFragment");
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.tab_plan_talk_lay, container, false);

        Resources resources = getResources();
        // Must be filled before setAdapter below, since the pager asks the adapter for getCount,
        // which reads TITLES.length (2 here).
        TITLES = new String[2];
        TITLES[0] = resources.getString(R.string.title_answer);
        TITLES[1] = resources.getString(R.string.title_answered);

        // The child fragment manager scopes the page fragments to this fragment, so they are saved
        // and removed along with it.
        mPagerAdapter = new NavigationAdapter(getChildFragmentManager());
        mPager = (ViewPager) rootView.findViewById(R.id.tab_plan_talk_pager);
        mPager.setAdapter(mPagerAdapter);

        SlidingTabLayout tabs = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);

        tabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        tabs.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(mPager);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.LcsAnswerTabFragment");
        return rootView;

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.LcsAnswerTabFragment");
        // Set on every resume rather than once, so the title is restored when the user returns
        // from a screen that changed it.
        setTitle("我的问答");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.LcsAnswerTabFragment");
    }

    /**
     * Does nothing when the fragment is not attached; the cast requires the host to be an
     * AppCompatActivity.
     */
    public void setTitle(String title) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null)
            activity.getSupportActionBar().setTitle(title);
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels. Returns 0 when detached and -1 when
     * the theme does not define it; the TypedArray is recycled because it is a pooled object.
     */
    protected int getActionBarSize() {
        int actionBarSize = 0;
        Activity activity = getActivity();
        if (activity != null) {
            TypedValue typedValue = new TypedValue();
            int[] textSizeAttr = new int[]{R.attr.actionBarSize};
            int indexOfAttrTextSize = 0;
            TypedArray a = activity.obtainStyledAttributes(typedValue.data, textSizeAttr);
            actionBarSize = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
            a.recycle();
        }
        return actionBarSize;
    }


    /**
     * Height in pixels of the activity's content area, which is 0 until that view has been laid
     * out and also 0 when detached.
     */
    protected int getScreenHeight() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        return activity.findViewById(android.R.id.content).getHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.LcsAnswerTabFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.LcsAnswerTabFragment");
    }


    /**
     * Creates page fragments on demand for the cache base class, working over the child fragment
     * manager it is given.
     */
    private static class NavigationAdapter extends CacheFragmentStatePagerAdapter {

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(int position) {
            // Position 0 gets the first page fragment, and any other position gets the second.
            BaseFragment f;
            if (position == 0) {
                f = new UserQuestionFragment();
            } else {
                f = new UserAnswerFragment();
            }
            Bundle args = new Bundle();
            args.putBoolean("isOwner", true);
            // The UI type is 4 + position, so page 0 gets 4 and page 1 gets 5; isOwner is true for
            // both pages.
            args.putInt("UIType", 4 + position);
            f.setArguments(args);
            return f;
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

}
