/*
 * Shows a paged, pull-to-refresh list of received replies fetched through MsgApi.getMsgReplyList
 * into MsgReplyAdapter. A refresh resets the state to page 1 and requests it, while a load-more
 * appends the page held in mPage. Both callbacks update mPage, mIsNeedLoadMore and whether the
 * refresh layout allows load-more. The header text shows the unread count returned with the first
 * page. An empty or missing first page swaps the list for the empty-state views.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.api.MsgApi
import cn.bravelix.perofficial.model.MsgReplyModel
import cn.bravelix.perofficial.ui.adapter.MsgReplyAdapter

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import kotlinx.android.synthetic.main.fragment_msg_reply.*

class MsgReplyFragment : BaseFragment() {
    companion object {
        fun build(): MsgReplyFragment {
            return MsgReplyFragment()
        }
    }

    //回复列表适配器
    private var mReplyAdapter: MsgReplyAdapter? = null
    // Passed as the first argument of every MsgApi request made here.
    private val TAG = "MsgReplyFragment"
    //下一页页码
    private var mPage: Int = 1
    //是否需要加载更多
    private var mIsNeedLoadMore: Boolean = true

    // The list, adapter and listeners are built before the first request, so the callbacks find
    // them ready.
    override fun initData() {
        initView()
        loadData()
    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_msg_reply

    // Repeats the same first-page load that pull-to-refresh runs.
    override fun reloadData() {
        loadData()
    }

    /**
     * 布局初始化
     */
    private fun initView() {
        //设置recyclerview布局管理器
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv_reply.layoutManager = layoutManager
        //初始化adapter
        mReplyAdapter = MsgReplyAdapter(context)
        //设置适配器
        rv_reply.adapter = mReplyAdapter
        //设置下拉刷新监听回调
        srl_reply.setOnRefreshListener { loadData() }
        //设置加载更多监听
        srl_reply.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Once the last page has been loaded, this flag is false and no request is made.
                if (mIsNeedLoadMore) {
                    loadMore()
                }
            }
        })
        // Back closes the host activity and then records the click for analytics.
        iv_back.setOnClickListener {
            activity?.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Starts with the list visible and the empty-state views hidden.
        hideEmptyView()
    }

    /**
     * 重置列表状态
     */
    private fun resetListStatus() {
        //需要加载更多
        mIsNeedLoadMore = true
        //页码重置为1
        mPage = 1
        //清空数据
        mReplyAdapter?.clear()
        //设置可以加载更多
        srl_reply?.setEnableLoadMore(true)
    }

    /**
     * 刷新请求数据
     */
    private fun loadData() {
        //隐藏异常态视图
        hideEmptyView()
        //重置列表状态
        resetListStatus()
        //接口请求获取回复列表
        MsgApi.getMsgReplyList(TAG, this@MsgReplyFragment, activity, mPage, object : HttpCallback<MsgReplyModel> {
            // Handles page 1 only; resetListStatus cleared the adapter and set mPage to 1 before
            // the request was sent.
            override fun onSuccess(model: MsgReplyModel?) {
                //刷新完成
                srl_reply?.finishRefresh()
                if (model != null && model.unread_num > 0) {
                    // The unread count is capped in the title: 150 shows as 99+, while 7 shows its
                    // own number.
                    if (model.unread_num > 99) {
                        tv_top_text.text = "收到的回复（99+)"
                    } else {
                        tv_top_text.text = "收到的回复（" + model.unread_num + ")"
                    }
                } else {
                    // A zero, negative or missing count shows the plain title.
                    tv_top_text.text = "收到的回复"
                }
                // A null model or a null or empty data list shows the empty state. Otherwise the
                // list is reset again and filled. With fewer than 2 pages, load-more is closed
                // with a footer; with pages = 3, mPage becomes 2 for the next load-more.
                if (model == null || model.data.isNullOrEmpty()) {
                    //显示异常态视图
                    showEmptyView()
                } else {
                    //重置列表状态
                    resetListStatus()
                    //添加adapter数据
                    mReplyAdapter?.setData(model.data)
                    //接口请求总页数小于2
                    if (model.pages < 2) {
                        //不需要加载更多
                        mIsNeedLoadMore = false
                        //添加footer
                        mReplyAdapter?.addFooter()
                        //不可以加载更多
                        srl_reply?.setEnableLoadMore(false)
                    } else {
                        //设置加载更多页码
                        mPage = 2
                    }
                }
            }

            // On failure only the refresh spinner stops; the adapter stays as cleared before the
            // request, and the empty-state views stay hidden.
            override fun onFailure(errorCode: Int, reason: String?) {
                //刷新完成
                srl_reply?.finishRefresh()
            }
        })
    }

    /**
     * 加载更多
     */
    private fun loadMore() {
        //接口请求获取回复列表
        MsgApi.getMsgReplyList(TAG, this@MsgReplyFragment, activity, mPage, object : HttpCallback<MsgReplyModel> {
            // Continuing the pages = 3 case: page 2 arrives with mPage 2 < 3, so mPage becomes 3.
            // Page 3 then meets mPage >= pages, which adds the footer and turns load-more off.
            override fun onSuccess(model: MsgReplyModel?) {
                // An empty page ends the load-more as failed and leaves mPage unchanged, so the
                // next pull asks for the same page again.
                if (model == null || model.data.isNullOrEmpty()) {
                    //加载更多刷新完成
                    srl_reply.finishLoadMore(false)
                } else {
                    //加载更多刷新完成
                    srl_reply?.finishLoadMore(true)
                    //设置列表可用并显示
                    rv_reply?.visibility = View.VISIBLE
                    //添加数据
                    mReplyAdapter?.add(model.data)
                    //当前页码已达到总页数
                    if (mPage >= model.pages) {
                        //不需要加载更多
                        mIsNeedLoadMore = false
                        //添加footer
                        mReplyAdapter?.addFooter()
                        //不可以加载更多
                        srl_reply?.setEnableLoadMore(false)
                    } else {
                        //自增加载更多页码
                        mPage++
                    }
                }
            }

            // Failure also keeps mPage, so the same page is retried on the next load-more.
            override fun onFailure(errorCode: Int, reason: String?) {
                srl_reply?.finishLoadMore(false)
            }
        })
    }

    /**
     * 显示异常态局部
     */
    private fun showEmptyView() {
        //显示空视图
        iv_empty_result?.visibility = View.VISIBLE
        //显示空文案
        tv_empty_text?.visibility = View.VISIBLE
        //隐藏列表
        srl_reply?.visibility = View.GONE
    }

    /**
     * 显示正常态局部
     */
    private fun hideEmptyView() {
        //隐藏空视图
        iv_empty_result?.visibility = View.GONE
        //隐藏空文案
        tv_empty_text?.visibility = View.GONE
        //显示列表
        srl_reply?.visibility = View.VISIBLE
    }
}
