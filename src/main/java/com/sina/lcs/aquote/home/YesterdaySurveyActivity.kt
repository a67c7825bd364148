/*
 * Shows a screen of three swipeable pages, each a StockRateFragment built with its own argument,
 * tied to a tab indicator whose labels come from titles. onCreate sets the content layout through
 * StatusBarUtil before initView looks up the pager and indicator, since both lookups need the
 * inflated layout. Each page change sends one click report naming the selected tab. The lifecycle
 * overrides wrap their super calls in NBS tracing begin and end calls.
 */
package com.sina.lcs.aquote.home

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.lcs.aquote.home.adapter.FragmentAdapter
import com.sina.lcs.aquote.home.fragment.StockRateFragment
import com.sina.lcs.quotation.R
import com.sina.licaishi.commonuilib.indicator.TabIndicator
import com.sina.licaishi.commonuilib.utils.StatusBarUtil

/**
 * 昨日涨停今日表现页
 */
@NBSInstrumented
class YesterdaySurveyActivity : BaseActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * The order must match the fragment list in initViewPager and the position cases in
     * onPageSelected: titles[i] labels fragment i and report i.
     */
    val titles: List<String> = listOf("今日涨幅榜", "今日跌幅榜", "换手率榜")

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the trace covers all of creation up to
        // activityCreateEndIns after initView.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // The layout must be set before initView runs, or the findViewById calls below return null
        // and the !! operators throw.
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(
                this, R.layout.activity_yesterday_survey, R.drawable.bg_white, true)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onInitToolBar(toolbar: Toolbar?) {
        super.onInitToolBar(toolbar)
        title = "昨日涨停表现"
    }

    private fun initView() {
        initViewPager()
    }

    private fun initViewPager() {
        // The arguments are passed to newInstance as they stand; position 0 gets "1", position 1
        // gets "2", position 2 gets "4".
        val list = listOf<Fragment>(StockRateFragment.newInstance("1"),
                StockRateFragment.newInstance("2"), StockRateFragment.newInstance("4"))
        val adapter = FragmentAdapter(supportFragmentManager, list, titles)
        findViewById<ViewPager>(R.id.view_pager)!!.adapter = adapter
        // The adapter is assigned first, so the pager already holds its three pages when the
        // indicator binds to it.
        findViewById<TabIndicator>(R.id.tab_indicator)!!.setupWithViewPager(findViewById(R.id.view_pager))
        findViewById<ViewPager>(R.id.view_pager)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // ViewPager calls this on swipes as well as tab taps, but not for the page shown at
            // start. Positions 0 to 2 each send one report, any other position sends nothing, and
            // the NBS enter and exit calls bracket the whole body.
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                when (position) {
                    0 -> EventSender.sendAppClick(ReportEvent().setElementContent("昨日涨停今日表现二级页_涨幅榜tab"))
                    1 -> EventSender.sendAppClick(ReportEvent().setElementContent("昨日涨停今日表现二级页_跌幅榜tab"))
                    2 -> EventSender.sendAppClick(ReportEvent().setElementContent("昨日涨停今日表现二级页_换手率榜tab"))
                }
                NBSActionInstrumentation.onPageSelectedExit()
            }

        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // The state monitor is told before super.onStart runs, and the start end marker follows
        // it.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
