/*
 * Loads grouped program data from LiveApi into an ExpandableListView inside a pull-to-refresh
 * layout and expands every group after each load. onViewCreated enables refresh, disables
 * load-more and installs the listeners. initData creates the adapter and makes the first request,
 * and each pull-to-refresh repeats that same request. Both result callbacks stop a running
 * refresh. Data shows the content, a null or empty list shows the empty state, and failure shows a
 * toast. Page visit and stay reports are sent from onResume and onStop.
 */
package com.sina.licaishi.ui.fragment.kotlin

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ExpandableListView

import com.statistic.PageStayBuilder
import com.statistic.PageVisitBuilder
import com.statistic.StatReporter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.sina.lcs.quotation.widget.ProgressLayout
import com.sina.licaishi.R
import cn.bravelix.perofficial.api.LiveApi
import com.sina.licaishi.model.kotlin.ProgramGroupModel
import cn.bravelix.perofficial.ui.adapter.kotlin.ProgramExpandListAdapter
import cn.bravelix.perofficial.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.VolleyCallback
import com.pelrezo.framework.util.ToastUtil

class ProgramFragment : BaseFragment() {
    /**
     * Null until initData; the group-click listener uses it through a safe call.
     */
    private var mAdapter: ProgramExpandListAdapter? = null
    private val TAG: String = "ProgramFragment"

    override fun getContentViewLayoutId() = R.layout.fragment_live_program

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setViewListener()
    }


    override fun initData() {
        mAdapter = ProgramExpandListAdapter()
        // Null removes the built-in group indicator; the adapter is told each group's state
        // through setIndicatorState instead.
        view!!.findViewById<ExpandableListView>(R.id.mExpandableListView).setGroupIndicator(null)
        view!!.findViewById<ExpandableListView>(R.id.mExpandableListView).setAdapter(mAdapter)
        getBigLiveAct()
    }


    /**
     * Left empty; refreshing goes through the refresh listener, which calls getBigLiveAct.
     */
    override fun reloadData() {}

    private fun initView() {
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableRefresh(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(false)
    }

    private fun setViewListener() {
        view!!.findViewById<ExpandableListView>(R.id.mExpandableListView).setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
                Log.d(TAG, "onGroupClick: groupPosition:$groupPosition, id:$id")
                // Read before the list toggles the group: returning false lets the default
                // handling expand or collapse it after this call.
                val groupExpanded = parent.isGroupExpanded(groupPosition)
                mAdapter?.setIndicatorState(groupPosition, groupExpanded);
                return false;
            }
        });
        view!!.findViewById<ExpandableListView>(R.id.mExpandableListView).setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            // Returning true marks child clicks as handled, so they have no further effect.
            override fun onChildClick(parent: ExpandableListView, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean = true
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getBigLiveAct()
            }
        })
    }

    private fun getBigLiveAct() {
        LiveApi.getbigLiveAct(ProgramFragment::class.java.simpleName, "", object : VolleyCallback<List<ProgramGroupModel>> {
            override fun onSuccess(programGroupModelList: List<ProgramGroupModel>?) {
                // The same callback serves both the first load and pull-to-refresh, so the refresh
                // is finished only when one is running.
                if (view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.state == RefreshState.Refreshing) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                }
                // A null list counts as size 0, so null and empty both lead to the empty state.
                if ((programGroupModelList?.size ?: 0) > 0) {
                    view!!.findViewById<ProgressLayout>(R.id.mProgressLayout).showContent()
                    mAdapter?.setDataList(programGroupModelList);
                    // Expands every group so its children show without a tap.
                    for (i in 0 until programGroupModelList!!.size) {
                        view!!.findViewById<ExpandableListView>(R.id.mExpandableListView).expandGroup(i)
                    }
                } else {
                    view!!.findViewById<ProgressLayout>(R.id.mProgressLayout).showEmpty()
                }
            }

            override fun onFailure(errorCode: Int, message: String?) {
                if (view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.state == RefreshState.Refreshing) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                }
                // The list keeps its earlier content; only the message is shown.
                ToastUtil.show(message)
            }
        })
    }

    override fun onResume() {
        super.onResume()

        StatReporter.report(PageVisitBuilder().setPageName("大直播_节目单tab"))
    }

    override fun onStop() {
        super.onStop()

        // mStayInterval comes from BaseFragment. The page name matches the one in onResume,
        // pairing the stay report with the visit report.
        StatReporter.report(PageStayBuilder().setPageName("大直播_节目单tab").setStayInterval(mStayInterval))
    }

}
