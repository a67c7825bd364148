/*
 * Shows a three-tab pager of talk lists for one plan, each tab a PlanTalkListFragment that the
 * inner NavigationAdapter builds on demand. onCreateView copies pln_id, current_tab, price and
 * input from the arguments and fills TITLES from string resources. It then binds a new adapter to
 * the ViewPager and links the SlidingTabLayout to that pager. The adapter reads those outer fields
 * when it creates a page, so they must be set before setAdapter. Switching pages hides the soft
 * keyboard, and the NBS calls wrap each lifecycle method for tracing.
 */
package com.sina.licaishi.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.sina.financefund.ui.view.SlidingTabLayout;
import com.android.uilib.widget.observablescrollview.CacheFragmentStatePagerAdapter;
import com.android.uilib.widget.observablescrollview.ScrollState;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PlanTalkTabFragment extends Fragment {
    public NBSTraceUnit _nbs_trace;
    /**
     * Used as its own default when reading the bundle, so arguments without "price" keep the
     * earlier value (0 on first creation).
     */
    private float price = 0;
    public static final String FRAGMENT_TAG = "fragment";
    private int mSlop;
    private boolean mScrolled;
    private ScrollState mLastScrollState;
    /**
     * Reassigned in every onCreateView of this instance, so its adapter reads the value from this
     * instance's most recent view creation.
     */
    private String pln_id;

    /**
     * Static. It must be filled before setAdapter, because getCount and getPageTitle
     * read it.
     */
    private static String[] TITLES;
    public NavigationAdapter mPagerAdapter;


    /**
     * Selects the starting page and is also copied into every child's arguments; it stays 0 when
     * no arguments are given.
     */
    private int current_tab;
    private ViewPager mPager;
    private View to_talk;
    /**
     * Read from the arguments and forwarded unchanged to each page fragment.
     */
    private boolean input;
    /**
     * Receives every page that createItem builds and is emptied in onDestroy; nothing in this
     * class removes single entries.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.PlanTalkTabFragment");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View ret = (View) inflater.inflate(R.layout.tab_with_viewpager_lay, container, false);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their current values, so a fresh instance has a null
        // pln_id and starts on tab 0.
        if (bundle != null) {
            pln_id = bundle.getString("pln_id");
            current_tab = bundle.getInt("current_tab", 0);
            price = bundle.getFloat("price", price);
            input = bundle.getBoolean("input", false);
        }
        Resources resources = getResources();
        // Array order fixes tab order: index 0 is the plan talk title, and createItem turns that
        // index into type 1, index 1 into type 2, index 2 into type 3.
        TITLES = new String[]{resources.getString(R.string.title_plan_talk), resources.getString(R.string.plan_talk_lcs), resources.getString(R.string.plan_talk_my)};
        // Uses the child fragment manager so the page fragments belong to this fragment rather
        // than to the activity.
        mPagerAdapter = new NavigationAdapter(getChildFragmentManager());

        mPager = (ViewPager) ret.findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);
        // ViewPager needs an adapter before it can select a page, so this call has to follow
        // setAdapter.
        mPager.setCurrentItem(current_tab);
        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) ret.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
        mSlidingTabLayout.setDistributeEvenly(true);
        // Called after the tab view and colours are configured; the tab layout builds its tabs
        // from the pager's adapter titles.
        mSlidingTabLayout.setViewPager(mPager);
        mSlidingTabLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.lcs_tab_bg));
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Runs on every page change, so any keyboard opened on the previous page is
                // closed.
                hiddenKeyboard();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.PlanTalkTabFragment");
        return ret;
    }

    /**
     * Hides the keyboard using the window token of the activity's focused view; when there is no
     * activity or no focused view the exception is caught and the call does nothing.
     */
    public void hiddenKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragments.clear();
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
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.PlanTalkTabFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.PlanTalkTabFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.PlanTalkTabFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.PlanTalkTabFragment");
    }


    /**
     * Inner (non-static) so createItem sees the outer fields as they are at the moment a page is
     * built.
     */
    public class NavigationAdapter extends CacheFragmentStatePagerAdapter {

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid positions are 0 to 2; the pager only asks for positions below getCount.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            // Always 3 here, the length of the array built in onCreateView.
            return TITLES.length;
        }


        @Override
        protected Fragment createItem(int position) {
            // Example: position 1 gives a page with type 2 plus the same pln_id, current_tab,
            // price and input as the other pages.
            PlanTalkListFragment listFragment = new PlanTalkListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("pln_id", pln_id);
            bundle.putInt("type", position + 1);
            bundle.putInt("current_tab", current_tab);
            bundle.putFloat("price", price);
            bundle.putBoolean("input", input);
            listFragment.setArguments(bundle);
            fragments.add(listFragment);
            return listFragment;
        }
    }

    /**
     * to_talk is only stored and returned here; this class never reads it otherwise.
     */
    public View getTo_talk() {
        return to_talk;
    }

    public void setTo_talk(View to_talk) {
        this.to_talk = to_talk;
    }
}
