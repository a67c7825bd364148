/*
 * Hosts four ShapeNewStockFragment pages in a ViewPager under a sliding tab bar, in one of two
 * modes chosen by the IS_SIGNAL intent extra. Signal mode shows four technical-pattern lists;
 * new-stock mode shows four lists that also carry column headers. onCreate reads the extra,
 * inflates, finds views, wires listeners and builds pages in that order, since initData needs both
 * isSignal and the views found in initView. Selections from the main tabs and the sub-title group
 * both go through checkTab, which moves the pager and sends a click event for the mode and
 * position. The lifecycle overrides only wrap the super calls with tracing hooks.
 */
package com.sina.lcs.aquote.quote

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.lcs.aquote.quote.enums.HSRankType
import com.sina.lcs.aquote.widgets.RecyclerRadioGroup
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.fragment.ShapeNewStockFragment

@NBSInstrumented
class HSNewSignalStockRankActivity : BaseActivity() {

    /**
     * Set once from the intent. It selects the titles, fragment types, tab spacing, click events
     * and toolbar title.
     */
    private var isSignal = false
    private var titleList = arrayOf<String>()
    /**
     * Per-tab sub-title rows indexed by main tab position. It is only ever assigned here, as an
     * empty array, so every lookup in onTabSelect yields null.
     */
    private var subTitles = arrayOf<Array<String>>()
    /**
     * Built in initData before the adapter is attached, so the adapter's !! reads see a list.
     */
    private var fragments: ArrayList<Fragment>? = null

    private val titleListSignal = arrayOf("MACD金叉", "MACD底背离", "KDJ金叉", "KDJ底背离")
    private val titleListNew = arrayOf("今日涨幅", "累计涨幅", "涨跌停率", "破发股票")
    private lateinit var tabTitles: SlidingTabLayout
    private var viewPager: ViewPager? = null
    private var clRowLayout: View? = null
    private lateinit var tabSubTitles: RecyclerRadioGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        // Runs before super.onCreate so that isSignal is already set for any override the base
        // class calls while creating.
        initIntent()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lcs_quotation_activity_new_shape_rank_stock)
        initView()
        addListener()
        initData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initIntent() {
        val b = intent
        isSignal = b.getBooleanExtra(IS_SIGNAL, false)
    }

    private fun initView() {
        clRowLayout = findViewById(R.id.cl_row_layout)
        tabTitles = findViewById(R.id.tab_titles)
        viewPager = findViewById(R.id.vp_signal_new)
        tabSubTitles = findViewById(R.id.rg_subtitles)
    }

    private fun addListener() {

        tabSubTitles.setOnSelectedItemChangedListener { pos ->
            checkTab(pos)
        }
        // Picking a main tab moves the pager and logs the event. It then shows that tab's
        // sub-title row, or hides the row when the tab has none.
        tabTitles.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                checkTab(position)
                val ss = subTitles.getOrNull(position)
                setSubTitles(ss)
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    private fun initData() {
        titleList = if (isSignal) titleListSignal else titleListNew

        fragments = initFragments()
        viewPager?.apply {
            // There are four pages in total, so this limit keeps every fragment alive, and each
            // keeps its loaded list while tabs change.
            offscreenPageLimit = 4
            adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments!!.get(position)
                }

                override fun getCount(): Int {
                    return fragments!!.size
                }
            }
        }

        // Only new-stock mode spreads the tabs evenly; signal mode keeps the tab layout's default
        // spacing.
        if (!isSignal) {
            tabTitles.setTabSpaceEqual(true)
        }
        // Binds the tabs to the pager. titleList and fragments both have four entries, so titles
        // and pages line up by index.
        tabTitles.setViewPager(viewPager, titleList)
    }

    private fun initFragments(): ArrayList<Fragment> {
        var idx = 0
        val fs = ArrayList<Fragment>()
        // The post-increment compares the old idx, so the body runs for idx 0, 1, 2 and 3 and
        // stops when 3 < 3 fails. That yields four fragments with RANKING_TYPE 1 to 4. In signal
        // mode rankTypes stays empty. In new-stock mode each index gets its column headers; for
        // example, idx 1 gives CONSTANT_RISE with three headers.
        do {
            var type: Int = HSRankType.BEHAVIOUR.type
            var rankTypes: Array<String?> = arrayOf()
            if (isSignal) {
                type = when (idx) {
                    0 -> HSRankType.MACDCROSS.type
                    1 -> HSRankType.MACDAWAY.type
                    2 -> HSRankType.KDJCROSS.type
                    3 -> HSRankType.KDJAWAY.type
                    else -> HSRankType.BEHAVIOUR.type
                }
            } else {
                when (idx) {
                    0 -> {
                        type = HSRankType.BEHAVIOUR.type
                        rankTypes = arrayOf("最新价", "今日涨幅")
                    }
                    1 -> {
                        type = HSRankType.CONSTANT_RISE.type
                        rankTypes = arrayOf("最新价", "今日涨幅", "累计涨幅")
                    }
                    2 -> {
                        type = HSRankType.PRICE_LIMIT.type
                        rankTypes = arrayOf("最新价", "今日涨幅", "涨跌停率")
                    }
                    3 -> {
                        type = HSRankType.IPO_TUMBLE.type
                        rankTypes = arrayOf("最新价", "破发跌幅", "上市天数")
                    }
                }
            }
            val fragment = ShapeNewStockFragment()
            val args = Bundle()
            args.putInt(ShapeNewStockFragment.RANK_TYPE, type)
            args.putInt(ShapeNewStockFragment.RANKING_TYPE, idx + 1)
            args.putStringArray(ShapeNewStockFragment.RANK_TYPES, rankTypes)
            fragment.arguments = args
            fs.add(fragment)
        } while (idx++ < 3)
        return fs
    }

    /**
     * Shows the group only for a non-empty array. A null or empty array sets it to GONE, so it
     * takes no space.
     */
    private fun setSubTitles(titles: Array<String>?) {
        if (titles != null && titles.isNotEmpty()) {
            tabSubTitles.visibility = View.VISIBLE
            tabSubTitles.setup(titles)
        } else {
            tabSubTitles.visibility = View.GONE
        }
    }

    /**
     * Jumps to the page without a scroll animation, then sends the event that matches the mode and
     * position. Positions outside 0 to 3 only move the pager.
     */
    private fun checkTab(pos: Int) {
        viewPager?.apply {
            setCurrentItem(pos, false)
        }
        if (isSignal) {
            when (pos) {
                0 -> AppClickEvent().setElementContent("行情首页沪深tab_形态好股_MACD金叉").send()
                1 -> AppClickEvent().setElementContent("行情首页沪深tab_形态好股_MACD底背离").send()
                2 -> AppClickEvent().setElementContent("行情首页沪深tab_形态好股_KDJ金叉").send()
                3 -> AppClickEvent().setElementContent("行情首页沪深tab_形态好股_KDJ底背离").send()
            }
        } else {
            when (pos) {
                0 -> AppClickEvent().setElementContent("行情首页_新股次新股_今日涨幅").send()
                1 -> AppClickEvent().setElementContent("行情首页_新股次新股_累计涨幅").send()
                2 -> AppClickEvent().setElementContent("行情首页_新股次新股_涨跌停率").send()
                3 -> AppClickEvent().setElementContent("行情首页_新股次新股_破发股票").send()
            }
        }
    }

    override fun onInitToolBar(toolbar: Toolbar) {
        super.onInitToolBar(toolbar)
        // The toolbar title follows the mode read from the intent.
        title = if (isSignal) "买卖信号" else "新股与次新股"
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    companion object {
        /**
         * Key of the boolean intent extra; when it is missing, isSignal is false and the page
         * opens in new-stock mode.
         */
        const val IS_SIGNAL = "IsSignal"
    }

    var _nbs_trace: NBSTraceUnit? = null
}
