/*
 * Shows the user's questions and answers as a paged list that can be pulled to refresh or scrolled
 * to load more. initData reads the "status" argument, hooks refresh and load-more on the
 * SmartRefreshLayout and starts the first load. loadData then sends each load to one of two
 * UserApi requests, chosen by status. Both requests share the page counter and the single adapter.
 * A refresh resets the page and either shows the empty view or fills the adapter, while a
 * load-more advances the page and appends, turning load-more off when a page comes back empty.
 */
package com.sina.licaishi_discover.mine

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.UserApi
import com.sina.licaishi_discover.mine.adapter.MineQuesAndAnsFragmentAdapter
import com.sina.licaishi_discover.model.MyQuesAndAnsModel
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.volley.HttpCallback
import kotlinx.android.synthetic.main.fragment_mine_question_and_answer.*

class MineQuestionAndAnswerFragment : BaseFragment() {
    // Stays empty until initData runs, and any value other than "0" selects the locked list.
    private var status: String = ""
    // One-based page number shared by both request methods, so a refresh resets it whichever list
    // is shown.
    private var page: Int = 1
    private var pageSize: Int = 10
    private var mineQuesAndAnsFragmentAdapter: MineQuesAndAnsFragmentAdapter? = null
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_mine_question_and_answer
    }

    private var refreshLayout: SmartRefreshLayout? = null

    override fun initData() {
        arguments?.let {
            // A missing argument becomes the text "null" rather than null, which is not "0", so
            // the locked list is loaded.
            status = it.getString("status").toString()
        }

        refreshLayout = findViewById(R.id.lrl_quesAndAns_fragment) as SmartRefreshLayout?
        refreshLayout?.setOnRefreshListener {
            loadData(true)
            // Load-more is switched back on here because an empty load-more page switches it off.
            refreshLayout?.setEnableLoadMore(true)
        }
        refreshLayout?.setOnLoadMoreListener {
            loadData(false)
        }
        rv_quesAndAns_fragment.layoutManager = LinearLayoutManager(context)
        // The first load counts as a refresh, so it asks for page 1 and decides between the empty
        // view and the content view.
        loadData(true)
    }

    // Status "0" loads the question-and-answer list, any other status the locked list
    private fun loadData(isRefresh: Boolean) {
        if (TextUtils.equals(status,"0")){
            requestData(isRefresh)
        }else{
            requestLockData(isRefresh)
        }
    }

    override fun reloadData() {

    }

    private fun requestData(isRefresh: Boolean) {
        // For example, after two load-mores page is 3; a pull-to-refresh then sets it back to 1
        // before requesting.
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        UserApi.getMyQuesAndAnsList(this,activity,status,page.toString(),pageSize.toString(),object:HttpCallback<DataWrapper<MyQuesAndAnsModel>>{
            override fun onSuccess(response: DataWrapper<MyQuesAndAnsModel>?) {
                if (isRefresh){
                    // With no data on refresh the empty view is shown, and any adapter already set
                    // keeps its old rows.
                    if (response?.data==null || response.data?.list.isNullOrEmpty()) {
                        pl_quesAndAns_fragment.showEmpty()
                        pl_quesAndAns_fragment.setEmptyView(R.drawable.icon_empty_data)
                        pl_quesAndAns_fragment.setEmptyText("暂无问答")
                    }else {
                        pl_quesAndAns_fragment.showContent()
                        // The adapter is built once, on the first refresh that returns rows; later
                        // refreshes pass isRefresh true to updateData.
                        if (mineQuesAndAnsFragmentAdapter == null) {
                            // The text label handed to the adapter is filled in only when status
                            // is "0".
                            val s = if (status == "0") {
                                "个人中心-我的问答-“全部“列表问答点击"
                            } else {
                                ""
                            }
                            // If the fragment has no context, the adapter stays null and the list
                            // is given no adapter.
                            mineQuesAndAnsFragmentAdapter = context?.let { MineQuesAndAnsFragmentAdapter(response.data?.list!!, it,s,status) }
                            rv_quesAndAns_fragment.adapter = mineQuesAndAnsFragmentAdapter
                        } else {
                            mineQuesAndAnsFragmentAdapter?.updateData(isRefresh, response.data?.list!!)
                        }
                    }
                }else{
                    // An empty load-more page means no further pages, so load-more stays off until
                    // the next refresh.
                    if (response?.data?.list.isNullOrEmpty()) {
                        refreshLayout?.setEnableLoadMore(false)
                    }else{
                        if (response?.data?.list!!.size > 0){
                            mineQuesAndAnsFragmentAdapter?.updateData(isRefresh, response.data?.list!!)
                        }else{
                            refreshLayout?.setEnableLoadMore(false)
                        }
                    }
                }
                // Both indicators are stopped whichever of the two actions started this request.
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
            }

            // On failure the list and the empty/content state are left as they are. The
            // indicators stop, and a failed load-more gives its page number back.
            override fun onFailure(code: Int, msg: String?) {
                if (!isRefresh) {
                    page--
                }
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
            }
        })
    }

    // Follows the same paging, empty-view and load-more rules as requestData, but calls a
    // different request.
    private fun requestLockData(isRefresh: Boolean){
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        // Unlike the question-and-answer request, no status is sent here.
        UserApi.getMyQuesLockList(this,activity,page.toString(),pageSize.toString(),object:HttpCallback<DataWrapper<MyQuesAndAnsModel>>{
            override fun onSuccess(response: DataWrapper<MyQuesAndAnsModel>?) {
                if (isRefresh){
                    if (response?.data==null || response.data?.list.isNullOrEmpty()) {
                        pl_quesAndAns_fragment.showEmpty()
                        pl_quesAndAns_fragment.setEmptyView(R.drawable.icon_empty_data)
                        pl_quesAndAns_fragment.setEmptyText("暂无问答")
                    }else {
                        pl_quesAndAns_fragment.showContent()
                        if (mineQuesAndAnsFragmentAdapter == null) {
                            // This method is reached only when status is not "0", so the adapter
                            // gets an empty label on this path.
                            val s = if (status == "0") {
                                "个人中心-我的问答-“全部“列表问答点击"
                            } else {
                                ""
                            }
                            mineQuesAndAnsFragmentAdapter = context?.let { MineQuesAndAnsFragmentAdapter(response.data?.list!!, it,s,status) }
                            rv_quesAndAns_fragment.adapter = mineQuesAndAnsFragmentAdapter
                        } else {
                            mineQuesAndAnsFragmentAdapter?.updateData(isRefresh, response.data?.list!!)
                        }
                    }
                }else{
                    if (response?.data?.list.isNullOrEmpty() ) {
                        refreshLayout?.setEnableLoadMore(false)
                    } else {
                        if (response?.data?.list!!.size > 0){
                            mineQuesAndAnsFragmentAdapter?.updateData(isRefresh, response.data?.list!!)
                        }else{
                            refreshLayout?.setEnableLoadMore(false)
                        }
                    }
                }

                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
            }

            override fun onFailure(code: Int, msg: String?) {
                // As in requestData, a failed load-more steps the page back so the next load-more
                // asks for the same page again.
                if (!isRefresh) {
                    page--
                }
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
            }
        })

    }
}
