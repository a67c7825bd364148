/*
 * Inflates a screen with a refresh layout, two header TextViews and a vertical RecyclerView backed
 * by NewsBulletinResearchAdapter, and wires them up in onViewCreated. The header clicks only
 * report the tapped view to the Sensors analytics helper. Each lifecycle override wraps its super
 * call in NBS session calls and, where annotated, ends with the matching
 * SensorsDataAutoTrackHelper call, so every callback is timed and reported around the base
 * Fragment's own work.
 */
package com.sina.lcs.quotation.optional.ui.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.optional.ui.adapter.NewsBulletinResearchAdapter
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout

@NBSInstrumented
class NewsBulletinResearchFragment : Fragment() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Null until onViewCreated runs; each new view gets a fresh adapter, so a recreated view never
     * reuses the earlier one.
     */
    private var newsBulletinResearchAdapter: NewsBulletinResearchAdapter? = null;

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The begin and end calls bracket only the inflate, so the span they record is the layout
        // inflation.
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.NewsBulletinResearchFragment", container)
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        var view = inflater.inflate(R.layout.fragment_news_bulletin_research, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.NewsBulletinResearchFragment")
        return view
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 刷新回调
        view.findViewById<LcsRefreshLayout>(R.id.lrl_newsBulRes_fragment).setOnRefreshListener {  }
        // 加载更多回调
        view.findViewById<LcsRefreshLayout>(R.id.lrl_newsBulRes_fragment).setOnLoadMoreListener {  }
        // 按时间优先
        view.findViewById<TextView>(R.id.tv_timeFirst_newsBulRes_fragment).setOnClickListener {
            // The click is only reported to Sensors analytics; the list and its order stay as they
            // are.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // 按涨跌幅优先
        view.findViewById<TextView>(R.id.tv_increaseFirst_newsBulRes_fragment).setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view.findViewById<RecyclerView>(R.id.rv_newsBulRes_fragment).also {
            // The layout manager is set before the adapter, so the first layout pass has both; a
            // RecyclerView with no layout manager lays out no items.
            it.layoutManager = LinearLayoutManager(it.context)
            newsBulletinResearchAdapter = NewsBulletinResearchAdapter()
            it.adapter = newsBulletinResearchAdapter
        }

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    private fun requestData(isRefresh: Boolean) {

    }

    override fun onCreate(bundle: Bundle?) {
        // Tracing starts before super.onCreate, so the base fragment's creation work falls inside
        // the trace that fragmentOnCreateEnd closes.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(bundle)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    override fun onPause() {
        // isVisible() is read before super.onPause, so the pause is recorded with the visibility
        // the fragment had while still resumed.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible())
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.NewsBulletinResearchFragment");
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.NewsBulletinResearchFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.NewsBulletinResearchFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.NewsBulletinResearchFragment")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // NBS learns the new hint before the base class stores it, and Sensors records it
        // afterwards.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name);
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
