/*
 * Hosts the quote home screen: a row of market tabs above a ViewPager2 with user swiping turned
 * off, so the tabs alone drive which page shows. Setup is deferred until the first layout pass.
 * Only the first page's fragment is created at first; the rest are appended about 100 ms later and
 * announced to the adapter as an inserted range. The current tab index, shared by the tab
 * listener, the pager and onTabRefresh, picks which child fragment a refresh goes to. Whether the
 * gold tab is present shifts the later tab indices, so both branches must be kept in step.
 */
package com.sina.lcs.aquote.home.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sina.lcs.aquote.application.BaseFragment
import com.sina.lcs.aquote.home.FundsListActivity
import com.sina.lcs.aquote.utils.AppUtil
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.fragment.QuotationlistFragment
import com.sina.lcs.quotation.fragment.buildFragment
import com.sina.lcs.quotation.model.MarketType
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import kotlinx.android.synthetic.main.quote_lcs_fragment_quote.*
import kotlinx.android.synthetic.main.quote_lcs_fragment_quote.view.*
import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class QuoteFragment : BaseFragment() {
    /**
     * Tab titles in display order; fragmentList must hold the matching fragments in the same
     * order.
     */
    private val titles = mutableListOf<String>()
    /**
     * Backing list for the pager adapter; its size is the item count, so it grows from 1 to the
     * full tab count once the second setup step runs.
     */
    private val fragmentList: ArrayList<Fragment> = ArrayList()
    /**
     * Selected tab index, kept across view recreation because it is a fragment field; it is
     * restored on the pager and tab row in initViewPager.
     */
    private var mCurrentTab: Int = 0
    /**
     * Reset whenever the view is inflated, so each new view gets one deferred initView.
     */
    var isInit = false
    /**
     * Child fragments are kept by reference so onTabRefresh can call refreshWithAnim on the one
     * for the current tab.
     */
    private var quoteKeChuangFragment: QuoteKeChuangFragment? = null
    private var hsStockFragment: HSStockFragment? = null
    private var plateFragment: PlateFragment? = null
    private var hkFragment: QuotationlistFragment? = null
    private var usFragment: QuotationlistFragment? = null
    private var tDQuotationFragment: TDQuotationFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isInit = false
        return inflater.inflate(R.layout.quote_lcs_fragment_quote, container, false)
    }

    /**
     * Setup waits for the first global layout, and the listener removes itself first so initView
     * runs only once per view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isInit) {
            val obs = view.viewTreeObserver
            // Defer setup until the first layout pass has finished
            obs.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    isInit = true
                    initView(view)
                }
            })
        }
    }

    fun initView(view: View) {
        // Status bar padding is applied to the root view before the tabs and pager are built.
        StatusBarUtil.setPaddingSmart(context, view)
        initViewPager()

        view.iv_circle_toolbar_search.setOnClickListener {
            AppUtil.turnToSearchHomeActivity(activity)
            AppClickEvent().setElementContent("行情_搜索").send()
        }
        // The floating ad loader is started only while the host activity is neither destroyed nor
        // finishing.
        val ac = activity
        if(ac != null){
            if(!ac.isDestroyed && !ac.isFinishing){
                FloatAdvertiesementManager(ac, view, "1").loadFloatAdvData()
            }
        }
    }

    /**
     * The tabs are rebuilt from scratch so a second call does not duplicate them; the first tab is
     * added unselected, and later addTab calls do not auto-select either, so no tab is selected
     * until select() is called below.
     */
    private fun initViewPager() {
        if (activity == null) return
        titles.clear()
        tl_tabs.removeAllTabs()
        titles.add("沪深")
        tl_tabs.addTab(tl_tabs.newTab().setText("沪深"), false)
        titles.add("科创")
        tl_tabs.addTab(tl_tabs.newTab().setText("科创"))
        titles.add("板块")
        tl_tabs.addTab(tl_tabs.newTab().setText("板块"))
        // The optional gold tab sits at index 3, pushing the two market tabs from indices 3 and 4
        // to 4 and 5; the listener and onTabRefresh mirror this shift.
        if (AppUtil.isTdShow()) {
            titles.add("黄金")
            tl_tabs.addTab(tl_tabs.newTab().setText("黄金"))
        }
        titles.add("港股")
        tl_tabs.addTab(tl_tabs.newTab().setText("港股"))
        titles.add("美股")
        tl_tabs.addTab(tl_tabs.newTab().setText("美股"))

        initFragmentSetup1()



        // Swiping is disabled so page changes come only from tab selection.
        vp2_viewpager.isUserInputEnabled = false
        // The offscreen limit equals the tab count, so every page stays alive once created, e.g. 6
        // pages with the gold tab.
        vp2_viewpager.offscreenPageLimit = titles.size

        vp2_viewpager.adapter = MyFragmentStateAdapter(this@QuoteFragment)
        vp2_viewpager.setCurrentItem(mCurrentTab, false)
        tl_tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            // Clearing the custom view restores the tab's default look after the highlighted
            // TextView is dropped.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView = null
            }

            // The selected tab is drawn with a larger orange TextView, and the pager jumps to the
            // matching page without animation.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val textView = TextView(activity)
                with(textView) {
                    textSize = 17f
                    setTextColor(Color.parseColor("#FF4400"))
                    text = tab.text
                }
                tab.customView = textView
                val position = tab.position
                vp2_viewpager!!.setCurrentItem(position, false)
                mCurrentTab = position
                when (position) {
                    0 -> {
                        AppClickEvent().setElementContent("行情首页_沪深tab").send()
                    }
                    2 -> {
                        AppClickEvent().setElementContent("行情首页_板块tab").send()
                    }
                }
                // Click events for indices 3 and up depend on the gold tab: without it 3 and 4 are
                // the two markets; with it 3 is gold and 4 and 5 are the markets.
                if (AppUtil.isTdHide()) {
                    when (position) {
                        3 -> {
                            AppClickEvent().setElementContent("行情_点击港股tab").send()
                        }
                        4 -> {
                            AppClickEvent().setElementContent("行情_点击美股tab").send()
                        }
                    }
                } else {
                    when (position) {
                        3 -> {
                            AppClickEvent().setElementContent("行情_T+D").markFirstTime()
                                .send()
                        }

                        4 -> {
                            AppClickEvent().setElementContent("行情_点击港股tab").send()
                        }
                        5 -> {
                            AppClickEvent().setElementContent("行情_点击美股tab").send()
                        }
                    }
                }

            }

        })
        // The listener is already attached, so this selection runs onTabSelected and highlights
        // the restored tab.
        tl_tabs.getTabAt(mCurrentTab)?.select()
        // Create the remaining tab fragments shortly after the first one
        Handler().postDelayed({
            initFragmentSetup2()
        }, 100)
    }

    /**
     * Only the first page's fragment is created here, so the adapter starts with one item.
     */
    private fun initFragmentSetup1() {
        fragmentList.clear()

        hsStockFragment = HSStockFragment()
        fragmentList.add(hsStockFragment!!)





    }
    /**
     * Appends the remaining fragments in title order and reports them as inserted from position 1;
     * e.g. with the gold tab the list reaches 6 and 5 items are inserted, without it 5 and 4.
     */
    private fun initFragmentSetup2() {
        val pager = view?.findViewById<ViewPager2>(R.id.vp2_viewpager)
        if (pager != null) {
            quoteKeChuangFragment = QuoteKeChuangFragment()
            fragmentList.add(quoteKeChuangFragment!!)

            plateFragment = PlateFragment()
            fragmentList.add(plateFragment!!)

            if (AppUtil.isTdShow()) {
                tDQuotationFragment = TDQuotationFragment()
                fragmentList.add(tDQuotationFragment!!)
            }

            hkFragment = buildFragment(MarketType.HK)
            fragmentList.add(hkFragment!!)


            usFragment = buildFragment(MarketType.US)
            fragmentList.add(usFragment!!)
            pager.adapter?.notifyItemRangeInserted(1, fragmentList.size - 1)
            // Re-applies the saved tab now that the pages past the first exist.
            pager.setCurrentItem(mCurrentTab)
        }
    }

    /**
     * Serves pages straight from fragmentList, so the adapter always reflects that list's current
     * size and order.
     */
    private inner class MyFragmentStateAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            return fragmentList[position] ?: Fragment()
        }

        override fun getItemCount(): Int {
            return fragmentList.size
        }

    }

    /**
     * Refreshes only the fragment behind the current tab, and only if that fragment's
     * userVisibleHint is true; the completion event is posted for any index the branches cover,
     * even when the refresh itself was skipped.
     */
    fun onTabRefresh(showAnim: Boolean) {

        // Nothing happens if the fragment is detached or not visible.
        if (context == null || !isVisible) {
            return
        }
        when (mCurrentTab) {
            0 -> {
                hsStockFragment.let {
                    if (it?.userVisibleHint == true) {
                        it.refreshWithAnim(showAnim)
                    }
                }
                EventBus.getDefault().post("QuotationRefreshComplete")
            }
            1 -> {
                quoteKeChuangFragment.let {
                    if (it?.userVisibleHint == true) {
                        it.refreshWithAnim(showAnim)
                    }
                }
                EventBus.getDefault().post("QuotationRefreshComplete")
            }
            2 -> {
                plateFragment.let {
                    if (it?.userVisibleHint == true) {
                        it.refreshWithAnim(showAnim)
                    }
                }
                EventBus.getDefault().post("QuotationRefreshComplete")
            }
        }
        // Indices from 3 up follow the same gold-tab shift as the tab listener, so a tab index
        // always maps to its matching fragment.
        if (AppUtil.isTdHide()) {
            when (mCurrentTab) {
                3 -> {
                    hkFragment.let {
                        if (it?.userVisibleHint == true) {
                            it.refreshWithAnim(showAnim)
                        }
                    }
                    EventBus.getDefault().post("QuotationRefreshComplete")
                }
                4 -> {
                    usFragment.let {
                        if (it?.userVisibleHint == true) {
                            it.refreshWithAnim(showAnim)
                        }
                    }
                    EventBus.getDefault().post("QuotationRefreshComplete")
                }
            }
        } else {
            when (mCurrentTab) {
                3 -> {
                    tDQuotationFragment.let {
                        if (it?.userVisibleHint == true) {
                            it.refreshWithAnim(showAnim)
                        }
                    }
                    EventBus.getDefault().post("QuotationRefreshComplete")
                }
                4 -> {
                    hkFragment.let {
                        if (it?.userVisibleHint == true) {
                            it.refreshWithAnim(showAnim)
                        }
                    }
                    EventBus.getDefault().post("QuotationRefreshComplete")
                }
                5 -> {
                    usFragment.let {
                        if (it?.userVisibleHint == true) {
                            it.refreshWithAnim(showAnim)
                        }
                    }
                    EventBus.getDefault().post("QuotationRefreshComplete")
                }
            }
        }
    }

    /**
     * Opens the funds list with the first tab's title passed as CURRENT_TYPE.
     */
    fun clickFunds() {
        val intent = Intent(context, FundsListActivity::class.java)
        intent.putExtra("CURRENT_TYPE", "沪深")
        startActivity(intent)
    }
}
