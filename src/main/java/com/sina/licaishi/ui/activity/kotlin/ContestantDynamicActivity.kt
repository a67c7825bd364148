/*
 * Shows a screen with a toolbar whose back image calls onBackPressed, and a two-page ViewPager
 * under a ViewIndicator tab strip. onCreate inflates the layout and calls initView, which pairs
 * two fixed titles with fragments from buildFragment(1) and buildFragment(2) and binds the
 * indicator to the pager. Every lifecycle and key override forwards to the superclass inside NBS
 * instrumentation calls.
 */
package com.sina.licaishi.ui.activity.kotlin

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import android.view.KeyEvent
import android.widget.ImageView
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sina.licaishi.R
import com.sina.licaishi.ui.fragment.kotlin.buildFragment
import sina.com.cn.courseplugin.adapter.Lcs_TabCourseAdapter
import sina.com.cn.courseplugin.ui.view.ViewIndicator

@NBSInstrumented
class ContestantDynamicActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and activityCreateEndIns runs after initView, so
        // the traced span covers inflation and all view setup.
        NBSTraceEngine.startTracing(javaClass.getName())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contestant_dynamic)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    fun initView() {
        findViewById<ImageView>(R.id.main_back).setOnClickListener {
            onBackPressed()
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.dynamic_toolbar))
        // The !! relies on setSupportActionBar having just installed the toolbar from the inflated
        // layout.
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(false)
        actionBar.setDisplayShowTitleEnabled(false)

        // Titles and fragments are matched by list position, so both lists must be added to in the
        // same order and keep the same length.
        val titles = ArrayList<ViewIndicator.TitleInfo>()
        val fragnentList = ArrayList<Fragment>()
        titles.add(ViewIndicator.TitleInfo("购买"))
        titles.add(ViewIndicator.TitleInfo("观察"))
        fragnentList.add(buildFragment(1))
        fragnentList.add(buildFragment(2))
        val mViewPager = findViewById<ViewPager>(R.id.dynamic_pager)
        mViewPager.adapter = Lcs_TabCourseAdapter(supportFragmentManager, fragnentList)
        // This looks up the pager by the same id as mViewPager, so the indicator is bound to the
        // view that already has the adapter; the leading 0 is passed as given.
        findViewById<ViewIndicator>(R.id.dynamic_view_indicator).init(0, titles, findViewById<ViewPager>(R.id.dynamic_pager))
    }


    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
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

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()

        NBSAppInstrumentation.activityStartEndIns()
    }
}
