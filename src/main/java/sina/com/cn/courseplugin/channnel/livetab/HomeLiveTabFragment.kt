/*
 * Shows a live-course screen as a tab strip over a pager of child fragments, and picks the tab set
 * from whether the course service reports extension mode. onViewCreated builds the title and page
 * arrays, installs a state pager adapter that reads pageFragments, links the TabLayout to the
 * ViewPager, and styles each tab's custom text view so the one at currentTab is enlarged. onResume
 * rebuilds tabs and pages only when the extension flag differs from lastExtension.
 * TabStyleListener restyles tabs as the selection moves and sends a click event. setCurrentTab
 * either moves the pager or stores the index for the next build, and refreshSubTab asks the
 * visible page to reload if it is a sub-tab page.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.listener.LoadFinishListener

@NBSInstrumented
class HomeLiveTabFragment : Fragment() {
    /**
     * Passed to the visible sub-tab page in refreshSubTab; stays null until
     * setOnLoadFinishListener is called.
     */
    private var loadFinishListener: LoadFinishListener? = null
    /**
     * When true, the next onResume skips the rebuild check; onResume resets it to false every
     * time.
     */
    private var skipResume: Boolean = false
    /**
     * Extension flag that the current tab set was built for; onResume compares the service's flag
     * against it.
     */
    private var lastExtension: Boolean = false
    /**
     * Pages backing the adapter, in the same order as the titles, so index n is the page for tab
     * n.
     */
    private var pageFragments: Array<Fragment> = arrayOf()
    /**
     * Index selected and enlarged when tabs are built; it defaults to the second tab.
     */
    private var currentTab: Int = 1
    /**
     * Titles returned by getPageTitle; only onViewCreated assigns them.
     */
    private var tabTitles: Array<String> = arrayOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveTabFragment", container);
        val inflate: View = inflater.inflate(R.layout.lcs_course_fragment_home_live_tab, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveTabFragment");
        return inflate;
    }

    /**
     * With a view, the pager jumps without animation and currentTab is left as it was; without a
     * view, the index is stored so the next onViewCreated selects it, e.g. setCurrentTab(3) before
     * creation makes tab 3 start at 22sp.
     */
    fun setCurrentTab(tab:Int) {
        if (view != null) {
            view?.findViewById<ViewPager>(R.id.view_pager)?.setCurrentItem(tab, false)
        } else {
            currentTab = tab
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveTabFragment");
        super.onResume()
        // Rebuild only on a change of mode, e.g. lastExtension false and the service now reporting
        // true gives the extension set; an unchanged flag leaves the tabs untouched.
        if (!skipResume && lastExtension != CoursePlugin.getInstance().courseService.isExtension) {
            view?.findViewById<TabLayout>(R.id.tab_layout)?.removeAllTabs()
            pageFragments = arrayOf()
            // The extension variant puts a sub-tab page built with 4 at index 1 and moves the
            // recommend page to index 2.
            var titles = arrayOf("关注", "推荐", "精彩预告", "回放")
            if (CoursePlugin.getInstance().courseService.isExtension) {
                lastExtension = true
                titles = arrayOf("关注", "推荐", "更多", "精彩预告")
                pageFragments = arrayOf(HomeLiveAttentionFragment.getInstance(), HomeLiveSubTabFragment.getInstance(4),
                    HomeLiveReCommendFragment.getInstance(), HomeLiveSubTabFragment.getInstance(2)

                )
            } else {
                lastExtension = false
                pageFragments = arrayOf(HomeLiveAttentionFragment.getInstance(),  HomeLiveReCommendFragment.getInstance(),
                    HomeLiveSubTabFragment.getInstance(2), HomeLiveSubTabFragment.getInstance(3)
                )
            }
            titles.forEachIndexed { index, s ->
                view?.findViewById<TabLayout>(R.id.tab_layout)?.addTab(view!!.findViewById<TabLayout>(R.id.tab_layout).newTab())
            }
            (view?.findViewById<ViewPager>(R.id.view_pager) as ViewPager).adapter?.notifyDataSetChanged()
            (view?.findViewById<ViewPager>(R.id.view_pager) as ViewPager).setCurrentItem(currentTab, false)
            // Same styling as the build in onViewCreated: 22sp bold for currentTab and 16sp normal
            // for the others, matching what TabStyleListener applies on selection.
            titles.forEachIndexed { index, s ->
                val tab = (view?.findViewById<TabLayout>(R.id.tab_layout) as TabLayout).getTabAt(index)
                tab?.setCustomView(R.layout.lcs_course_change_text_size_tab)
                val tabTextView = tab?.customView as TextView
                tabTextView.text = titles[index]
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (index == currentTab) 22f else 16f)
                if (index == currentTab) {
                    tabTextView.setTypeface(null, 1)
                } else {
                    tabTextView.setTypeface(null, 0)
                }
            }
        }
        skipResume = false
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveTabFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Top padding equal to the status bar height keeps the tabs below the status bar.
        view.setPadding(0, StatusBarUtil.getStatusBarHeight(view.getContext()), 0, 0)
        tabTitles  = arrayOf("关注", "推荐", "精彩预告", "回放")
        if (CoursePlugin.getInstance().courseService.isExtension) {
            lastExtension = true
            tabTitles = arrayOf("关注", "推荐", "更多", "精彩预告")
            pageFragments = arrayOf(HomeLiveAttentionFragment.getInstance(), HomeLiveSubTabFragment.getInstance(4),
                HomeLiveReCommendFragment.getInstance(), HomeLiveSubTabFragment.getInstance(2)
            )
        } else {
            lastExtension = false
            pageFragments = arrayOf(HomeLiveAttentionFragment.getInstance(),  HomeLiveReCommendFragment.getInstance(),
                HomeLiveSubTabFragment.getInstance(2), HomeLiveSubTabFragment.getInstance(3)
            )
        }
        tabTitles.forEachIndexed { index, s ->
            view.findViewById<TabLayout>(R.id.tab_layout).addTab(view.findViewById<TabLayout>(R.id.tab_layout).newTab())
        }
        // With four pages and a limit of 3, every page stays attached whichever tab is shown.
        view.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 3
        // This behavior lets only the visible page reach the resumed state; the others stop at
        // started.
        view.findViewById<ViewPager>(R.id.view_pager).adapter = object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                // Returns the prebuilt instance, so refreshSubTab can reach the same object the
                // pager shows.
                return pageFragments[position]
            }

            override fun getCount(): Int {
                return pageFragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabTitles[position]
            }

            // Forces pages to be rebuilt whenever the data set changes
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }
        }


        // Registered before setupWithViewPager so that selection changes made through the pager
        // also restyle tabs.
        view.findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(TabStyleListener())
        // setupWithViewPager repopulates the tab list from the adapter's count and titles, so
        // custom views are set on those tabs afterwards.
        view.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(view.findViewById<ViewPager>(R.id.view_pager))

        // The pager is selected before styling so that the selected tab and the enlarged tab agree
        // at currentTab.
        view.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(currentTab, false)
        tabTitles.forEachIndexed { index, s ->
            val tab = view.findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)
            tab?.setCustomView(R.layout.lcs_course_change_text_size_tab)
            // The custom layout's root is cast to TextView; the listener relies on the same cast.
            val tabTextView = tab?.customView as TextView
            tabTextView.text = tabTitles[index]
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (index == currentTab) 22f else 16f)
            if (index == currentTab) {
                tabTextView.setTypeface(null, 1)
            } else {
                tabTextView.setTypeface(null, 0)
            }
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    fun setOnLoadFinishListener(onLoadFinishListener: LoadFinishListener) {
        this.loadFinishListener = onLoadFinishListener
    }

    /**
     * Reads the pager's current item, which is -1 when there is no view. Only
     * HomeLiveSubTabFragment pages reload. E.g. in extension mode with the pager at 1, the page
     * built with 4 reloads; at 2 the recommend page is skipped.
     */
    fun refreshSubTab(refresh: Boolean) {
        if (pageFragments.isEmpty()) return
        // This local shadows the currentTab field and reflects the live pager position, not the
        // stored index.
        val currentTab = view?.findViewById<ViewPager>(R.id.view_pager)?.currentItem ?: -1
        if (currentTab >= 0) {
            val fragment = pageFragments[currentTab]
            if (fragment is HomeLiveSubTabFragment) {
                fragment.reload(refresh, loadFinishListener)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveTabFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveTabFragment")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Applies the selected style (dark color, 22sp, bold) and the unselected style (grey, 16sp,
     * normal) directly to each tab's custom TextView.
     */
    class TabStyleListener internal constructor() : TabLayout.OnTabSelectedListener {
        @SensorsDataInstrumented
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val tabTextView = tab?.customView
            // Tabs without a custom view are still tracked but receive no styling or click event.
            if (tabTextView == null) {
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                return
            }
            val tabTextV = tabTextView as TextView
            tabTextV.setTextColor(Color.parseColor("#0E1B34"))
            tabTextV.textSize = 22f
            tabTextV.isSelected = true
            tabTextV.setTypeface(null, 1)
            tab.apply {
                // The label depends on position only, not on the title shown; positions 0 to 2
                // have their own labels and any higher position falls to the last one.
                val what = when(position) {
                    0 -> "直播tab_关注tab点击"
                    1 -> "直播tab_推荐tab点击"
                    2 -> "直播tab_预告tab点击"
                    else -> "直播tab_回看tab点击"
                }

                EventSender.sendEvent(AppClickEvent().setElementContent(what))
            }
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
        }

        /**
         * Reverses the selected styling; no event is sent on unselect.
         */
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val tabTextView = tab?.customView
            if (tabTextView == null) return
            val tabTextV = tabTextView as TextView
            tabTextV.textSize = 16f
            tabTextV.setTextColor(Color.parseColor("#666D80"))
            tabTextV.isSelected = false
            tabTextV.setTypeface(null, 0)
        }

        /**
         * Reselecting the current tab changes nothing and sends no event.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }
}
