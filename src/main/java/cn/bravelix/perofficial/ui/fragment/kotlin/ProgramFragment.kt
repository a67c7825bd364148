/*
 * Shows the live programme schedule as an expandable list of ProgramGroupModel groups loaded by
 * LiveApi.getBigLiveAct, expanding every group after each successful load. Pull-to-refresh re-runs
 * the same request, while load-more stays disabled. mProgressLayout switches between content and
 * empty according to the result. Views and listeners are set up in onViewCreated, the adapter and
 * first request in initData, and visit and leave analytics events fire on resume and stop.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin

import android.os.Bundle
import android.util.Log
import android.view.View

import cn.bravelix.perofficial.api.LiveApi
import cn.bravelix.perofficial.model.kotlin.ProgramGroupModel
import cn.bravelix.perofficial.ui.adapter.kotlin.ProgramExpandListAdapter
import cn.bravelix.perofficial.ui.fragment.BaseFragment

import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_live_program.*

class ProgramFragment : BaseFragment() {
    // Created in initData; the group click handler passes each group's expansion state to it.
    private var mAdapter: ProgramExpandListAdapter? = null
    // Used only in the group-click debug log; requests are tagged with the class's simple name
    // instead.
    private val TAG = "ProgramFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setViewListener()
    }

    // Selects the given child; the true flag makes the list expand its group first if it is
    // collapsed.
    fun refreshItem(groupPosition: Int, childPosition: Int) {
        mExpandableListView.setSelectedChild(groupPosition, childPosition, true)
    }

    override fun initData() {
        mAdapter = ProgramExpandListAdapter()
        // Removes the built-in group arrow of ExpandableListView.
        mExpandableListView.setGroupIndicator(null)
        mExpandableListView.setAdapter(mAdapter)
        getBigLiveAct()
    }

    override fun onResume() {
        super.onResume()
        EventSender.sendEvent(AppVisitEvent().setElementContent("大直播_节目单tab"))
    }

    override fun onStop() {
        super.onStop()
        EventSender.sendEvent(AppLeaveEvent().setElementContent("大直播_节目单tab").setStayInterval(mStayInterval))
    }

    /**
     * 布局初始化
     */
    private fun initView() {
        mRefreshLayout?.setEnableRefresh(true)
        mRefreshLayout?.setEnableLoadMore(false)
    }

    /**
     * 设置事件监听
     */
    private fun setViewListener() {
        mExpandableListView.setOnGroupClickListener { parent, v, groupPosition, id ->
            Log.d(TAG, "onGroupClick: groupPosition:${groupPosition}, id:${id}")
            // Read before the default toggle, because returning false below lets
            // ExpandableListView expand or collapse the group after this listener runs. The
            // adapter therefore gets the state the group had when it was clicked.
            val isExpanded = parent.isGroupExpanded(groupPosition)
            mAdapter?.setIndicatorState(groupPosition, isExpanded)
            SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition)
            false
        }
        mExpandableListView.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition)
            // Returning true marks child clicks as handled, with no further action.
            true
        }
        mRefreshLayout.setOnRefreshListener { getBigLiveAct() }
    }

    /**
     * 获取节目单数据
     */
    private fun getBigLiveAct() {
        LiveApi.getBigLiveAct(ProgramFragment::class.java.simpleName, this, activity, object: HttpCallback<List<ProgramGroupModel>> {
            override fun onSuccess(t: List<ProgramGroupModel>?) {
                // Stops the spinner only when a pull-to-refresh is in progress.
                if (mRefreshLayout?.state == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh()
                }
                // A null list and an empty list both count as size 0 and show the empty view.
                if ((t?.size ?: 0) > 0) {
                    mProgressLayout.showContent()
                    mAdapter?.setDataList(t)
                    // t is non-null here, since the size check treated null as 0. With 3 groups,
                    // indexes 0, 1 and 2 are expanded.
                    for (index in 0 until t!!.size) {
                        mExpandableListView.expandGroup(index)
                    }
                } else {
                    mProgressLayout.showEmpty()
                }
            }

            override fun onFailure(errorCode: Int, reason: String?) {
                if (mRefreshLayout?.state == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh()
                }
                // The loaded content and the progress-layout state are left unchanged; only the
                // reason is shown as a toast.
                ToastUtil.showToast(reason)
            }

        })


    }

    override fun reloadData() {

    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_live_program
}
