/*
 * Hosts a tabbed live-course page whose TabLayout and ViewPager are kept in step and backed by two
 * index-aligned lists, titles and fragments. The first three entries of each list are fixed sub
 * pages, and the rest follow groups returned by the server. onViewCreated builds the fixed part
 * and starts loadLiveGroups. That load either refreshes only the visible page, when the server
 * groups match the current tabs, or rebuilds tabs, titles and fragments and has the adapter
 * recreate every page. Sub pages report back through OnLoadFinish and onEmptyPage, which forward
 * the result or start another group load, and a long pause also triggers a reload on resume.
 */
package sina.com.cn.courseplugin.channnel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.listener.LoadFinishListener;
import sina.com.cn.courseplugin.model.MVideoLive;

@NBSInstrumented
public class HomeLiveFragment extends Fragment implements LoadFinishListener, HomeLiveSubCustomFragment.EmptyPageListener {
    /**
     * Index of the page shown after each build; it matches the tab that resetTabs selects.
     */
    private int defaultTab = 1;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Kept index-aligned with titles and with the tabs, so a tab position, a page position and a
     * title index all refer to the same sub page.
     */
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;
    /**
     * Despite its name, this is written in onPause; onResume measures the pause against it.
     */
    private long lastResumeTime;
    /**
     * Outer receiver of load results; every use checks it for null first.
     */
    private LoadFinishListener loadListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so fields such as lastResumeTime
        // survive. onViewCreated still rebuilds the tab and fragment lists each time the view is
        // recreated.
        setRetainInstance(true);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"sina.com.cn.courseplugin.channnel.HomeLiveFragment",container);
        View view = inflater.inflate(R.layout.fragment_home_live, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"sina.com.cn.courseplugin.channnel.HomeLiveFragment");
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setPadding(0, StatusBarUtil.getStatusBarHeight(view.getContext()), 0, 0);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(536870911);
        // titles must exist before resetTitles and resetTabs run; fragments is then created fresh
        // and filled with the three fixed pages.
        titles = new ArrayList<>(3);
        resetTitles();
        resetTabs();
        fragments = new ArrayList<>();
        ensureSubFragments();
        // This listener is attached after the first resetTabs, so that initial selection of tab 1
        // fires no callback. Later resetTabs calls from loadLiveGroups do reach it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Tab to page here, page to tab in onPageSelected. Selecting the tab that is
                // already selected goes to onTabReselected, so the two listeners do not bounce
                // back and forth.
                viewPager.setCurrentItem(pos, false);
                // Sends a click event carrying the tab's title and its position as a string.
                EventSender.sendEvent(new AppClickEvent().setElementContent("").setContent(titles.get(pos)).setIndex(Integer.toString(pos)).build());
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Reads the fragments field on every call, so the new list that ensureSubFragments may
        // assign is picked up without a new adapter.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // The first three positions return fixed values; later positions read titles.
                switch (position) {
                    case 1:
                        return "";
                    case 2:
                        return "";
                    case 0:
                        return "";
                    default:
                        return titles.get(position);
                }
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE marks every existing page as gone, so notifyDataSetChanged makes
                // the pager drop and rebuild all pages instead of keeping pages whose group has
                // changed.
                return POSITION_NONE;
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Relies on a tab existing for every page, which holds while tabs and fragments
                // are rebuilt together.
                tabLayout.getTabAt(position).select();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter must be set before setCurrentItem can move to defaultTab.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(defaultTab, false);
        if (tabLayout.getTabAt(defaultTab) != null) {
            tabLayout.getTabAt(defaultTab).select();
        }
        // First group load; its result decides whether group tabs are added after the fixed three.
        loadLiveGroups();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void loadLiveGroups() {
        CourseRepository.loadVideoLiveList(getContext(), "", 0, 0, null, null, new HttpCallback<MVideoLive>() {
            @Override
            public void onSuccess(MVideoLive videoLive) {
                // The first three tabs are fixed; the rest mirror the server's groups
                int size = videoLive.getGroup() == null ? 0 : videoLive.getGroup().size();
                // Counts come first. With five titles and two groups, 2 + 3 equals 5, so the
                // titles at 3 and 4 are then compared against groups 0 and 1.
                boolean changed = false;
                if (size + 3 != titles.size()) {
                    changed = true;
                }
                // When the group list is null, size is 0. With only three titles the loop below
                // never runs, so getGroup() is not read there.
                if (!changed) {
                    for (int i = 3; i < titles.size(); i++) {
                        int index = i - 3;
                        if (index < videoLive.getGroup().size()) {
                            MVideoLive.GroupBean group = videoLive.getGroup().get(index);
                            // Null groups and groups past the end of the list are skipped in this
                            // comparison.
                            if (group != null && !titles.get(i).equals(group.getTitle())) {
                                changed = true;
                                break;
                            }
                        }
                    }
                }
                if (!changed) {
                    // Groups are unchanged, so the pages are kept, only the visible one is
                    // reloaded, and success is reported.
                    refreshSubFragment(viewPager.getCurrentItem());
                    if (loadListener != null) {
                        loadListener.OnLoadFinish(HomeLiveFragment.this, true);
                    }
                    return;
                }


                // Reached with changed true but no group list, meaning the tabs held groups
                // before; the existing tabs are left as they are and success is reported.
                if (videoLive.getGroup() == null) {
                    if (loadListener != null) {
                        loadListener.OnLoadFinish(HomeLiveFragment.this, true);
                    }
                    return;
                }
                // Back to the three fixed entries. ensureSubFragments keeps the first three
                // fragment instances before the group pages are appended.
                resetTitles();
                resetTabs();
                ensureSubFragments();

                for (MVideoLive.GroupBean group : videoLive.getGroup()) {
                    tabLayout.addTab(tabLayout.newTab().setText(group.getTitle()));
                    titles.add(group.getTitle());
                    // Each group page gets a first argument different from the fixed custom page,
                    // plus its group's id and title.
                    HomeLiveSubCustomFragment fragment = HomeLiveSubCustomFragment.newInstance("3", group.getGroup_id(), group.getTitle());
                    // Lets an empty group page start loadLiveGroups again through onEmptyPage.
                    fragment.setEmptyPageListener(HomeLiveFragment.this);
                    fragment.setLoadFinishListener(HomeLiveFragment.this);
                    fragments.add(fragment);
                }

                // The adapter rebuilds every page because of POSITION_NONE, and the selection then
                // returns to defaultTab.
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(defaultTab, false);
                if (tabLayout.getTabAt(defaultTab) != null) {
                    tabLayout.getTabAt(defaultTab).select();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (loadListener != null) {
                    loadListener.OnLoadFinish(HomeLiveFragment.this, false);
                }
                resetTitles();
                resetTabs();
                ensureSubFragments();
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(defaultTab, false);
            }
        });
    }

    /**
     * Reloads the page at pos with the method its type offers; out-of-range positions and other
     * fragment types are ignored.
     */
    private void refreshSubFragment(int pos) {
        if (pos >= 0 && pos < fragments.size()) {
            Fragment subFragment = fragments.get(pos);
            if (subFragment == null) {
                return;
            }
            if (subFragment instanceof HomeLiveSubAttentionFragment) {
                ((HomeLiveSubAttentionFragment) subFragment).refresh();
            } else if (subFragment instanceof HomeLiveSubAdvanceNoticeFragment) {
                ((HomeLiveSubAdvanceNoticeFragment) subFragment).reload();
            } else if (subFragment instanceof HomeLiveSubCustomFragment) {
                ((HomeLiveSubCustomFragment) subFragment).reloadFirstPage();
            }
        }
    }

    /**
     * When the list is empty, builds the three fixed pages in the order attention, custom, advance
     * notice, each reporting to OnLoadFinish. With more than three entries it copies the first
     * three into a new list, and with exactly three it does nothing.
     */
    private void ensureSubFragments() {
        if (fragments.size() == 0) {
            HomeLiveSubAttentionFragment attentionLiveFragment = new HomeLiveSubAttentionFragment();
            attentionLiveFragment.setLoadFinishListener(this);
            HomeLiveSubCustomFragment customFragment = HomeLiveSubCustomFragment.newInstance("1", null, "");
            customFragment.setLoadFinishListener(this);
            HomeLiveSubAdvanceNoticeFragment fragment = new HomeLiveSubAdvanceNoticeFragment();
            fragment.setLoadListener(this);
            fragments.add(attentionLiveFragment);
            fragments.add(customFragment);
            fragments.add(fragment);
        } else if (fragments.size() > 3) {
            fragments = new ArrayList<>(fragments.subList(0, 3));
        }
    }

    /**
     * Replaces all tabs with the three fixed ones and selects index 1 to match defaultTab.
     */
    private void resetTabs() {
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(""), false);
        tabLayout.addTab(tabLayout.newTab().setText(""), true);
        tabLayout.addTab(tabLayout.newTab().setText(""), false);
    }

    /**
     * Must stay aligned with resetTabs: one entry for each of the three fixed tabs.
     */
    private void resetTitles() {
        titles.clear();
        titles.add("");
        titles.add("");
        titles.add("");
    }

    @Override
    public void onEmptyPage(String queryType, String groupId) {
        loadLiveGroups();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
        // The pause moment stored here is what onResume measures against.
        this.lastResumeTime = System.currentTimeMillis();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"sina.com.cn.courseplugin.channnel.HomeLiveFragment");
        super.onResume();
        // On a resume with no earlier pause, the stamp is set to now, so the difference is zero
        // and no reload happens.
        if (lastResumeTime <= 0) {
            lastResumeTime = System.currentTimeMillis();
        }
        // Reload when the page has been paused for five minutes or more
        long cur = System.currentTimeMillis();
        // Integer division gives whole seconds. A pause of 299,999 ms gives 299 and no reload,
        // while 300,000 ms gives 300 and reloads.
        long diff = (cur - this.lastResumeTime) / 1000;
        if (diff >= 5 * 60) {
            loadLiveGroups();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"sina.com.cn.courseplugin.channnel.HomeLiveFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void OnLoadFinish(Fragment fragment, boolean success) {
        if (loadListener != null) {
            loadListener.OnLoadFinish(fragment, success);
        }
        EventBus.getDefault().post("CourseRefreshComplete");

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"sina.com.cn.courseplugin.channnel.HomeLiveFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"sina.com.cn.courseplugin.channnel.HomeLiveFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
