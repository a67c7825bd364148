/*
 * Shows a pull-to-refresh list of contestant dynamics, fetched from one of two UserApi endpoints
 * chosen by the "UiType" argument that buildFragment stores. initData reads that argument first,
 * wires the RecyclerView to a header/footer adapter wrapping ContestantDynamicIntermediary, then
 * starts the first load, and each pull-to-refresh repeats the same load. Both loaders share
 * contestantList and the intermediary, and every response callback updates the empty-state layout
 * and ends the refresh.
 */
package com.sina.licaishi.ui.fragment.kotlin

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.sina.licaishi.R
import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.model.kotlin.buyDynamicModel
import cn.bravelix.perofficial.ui.fragment.BaseFragment

import com.sina.licaishi.ui.intermediary.kotlin.ContestantDynamicIntermediary
import com.pelrezo.framework.network.volley.VolleyCallback
import kotlinx.android.synthetic.main.fragment_contestant_dynamic_list.*

class ContestantDynamicListFragment : BaseFragment() {

    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter: RecyclerViewHeaderFooterAdapter? = null
    // Created in initData with contestantList, then given each non-empty response through
    // refreshData.
    private var plannerHomePlanIntermediary: ContestantDynamicIntermediary? = null
    // 1 loads the bought contestants' dynamics, any other value the watched ones
    private var mUiType: Int = 1
    // Replaced as a whole by the response list on each non-empty success, not appended to.
    private var contestantList = ArrayList<buyDynamicModel.DataBean>()

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_contestant_dynamic_list
    }

    override fun initData() {
        // Must run first, because mUiType decides both the mode handed to setAdapter and which
        // endpoint is loaded.
        getArgumentDate()
        // A refresh passes isInit false, so no progress bar is shown; the swipe indicator is
        // cleared in the callbacks instead.
        swipe_container.setOnRefreshListener {
            if (mUiType == 1) {
                getBuyData(false, true)
            } else {
                getMyTradeData(false, true)
            }
        }
        layoutManager = LinearLayoutManager(activity)
        recycler_list.setLayoutManager(layoutManager)
        plannerHomePlanIntermediary = ContestantDynamicIntermediary(activity!!, contestantList)
        mAdapter = RecyclerViewHeaderFooterAdapter(layoutManager, plannerHomePlanIntermediary)
        // Needs mAdapter to exist already, so it has to follow the adapter's construction.
        plannerHomePlanIntermediary!!.setAdapter(mAdapter!!, mUiType)
        recycler_list.setAdapter(mAdapter)
        if (mUiType == 1) {
            getBuyData(true, false)
        } else {
            getMyTradeData(true, false)
        }
    }

    override fun reloadData() {
    }

    private fun getArgumentDate() {
        // Bundle.getInt yields 0 for a missing key, which selects the watched list, not the bought
        // one.
        mUiType = this.arguments!!.getInt("UiType")
    }

    // The progress bar is shown here and dismissed in either callback only when isInit is true.
    fun getBuyData(isInit: Boolean, isRefresh: Boolean) {
        if (isInit) {
            showProgressBar()
        }
        UserApi.buyDynamic("UserFragment", object : VolleyCallback<buyDynamicModel> {
            override fun onSuccess(data: buyDynamicModel) {
                // An empty success changes nothing, so the old rows and the empty layout's
                // visibility stay as they were.
                if (data.getData()!!.isNotEmpty()) {
                    contestant_empty_layout1?.visibility = View.GONE
                    contestantList = data.getData() as ArrayList<buyDynamicModel.DataBean>
                    plannerHomePlanIntermediary?.refreshData(contestantList, true)
                }
                if (isInit) {
                    dismissProgressBar()
                }
                // Ends the pull-to-refresh animation on every outcome; the safe call skips this if
                // the view lookup finds no view when the response arrives.
                swipe_container?.finishRefresh(true)
            }

            override fun onFailure(errorcode: Int, reason: String) {
                // Any failure shows the empty layout with its message, even while rows from an
                // earlier load remain in the list.
                contestant_empty_layout1?.visibility = View.VISIBLE
                listview_empty_text?.text = "暂无购买的选手动态"
                if (isInit) {
                    dismissProgressBar()
                }
                swipe_container?.finishRefresh(true)
            }

        })
    }

    // Same flow as getBuyData, but it calls myTradeCollect and shows the watched-list message on
    // failure.
    fun getMyTradeData(isInit: Boolean, isRefresh: Boolean) {
        if (isInit) {
            showProgressBar()
        }
        UserApi.myTradeCollect("UserFragment", object : VolleyCallback<buyDynamicModel> {
            override fun onSuccess(data: buyDynamicModel) {
                if (data.getData()!!.isNotEmpty()) {
                    contestant_empty_layout1?.visibility = View.GONE
                    contestantList = data.getData() as ArrayList<buyDynamicModel.DataBean>
                    plannerHomePlanIntermediary?.refreshData(contestantList, true)
                }
                if (isInit) {
                    dismissProgressBar()
                }
                swipe_container?.finishRefresh(true)
            }

            override fun onFailure(errorcode: Int, reason: String) {
                contestant_empty_layout1?.visibility = View.VISIBLE
                listview_empty_text?.text = "暂无观察的选手动态"
                if (isInit) {
                    dismissProgressBar()
                }
                swipe_container?.finishRefresh(true)
            }

        })
    }
}

/**
 * Stores the type under "UiType", the key getArgumentDate reads, so 1 gives the bought list and 2,
 * for example, gives the watched list.
 */
fun buildFragment(type: Int): ContestantDynamicListFragment {
    val fragment = ContestantDynamicListFragment()
    val bundle = Bundle()
    bundle.putInt("UiType", type)
    fragment.arguments = bundle
    return fragment
}
