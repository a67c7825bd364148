/*
 * Shows a horizontal row of channel labels above a two-column grid of recommended videos, loaded
 * page by page from VideoApi.getChannelList. initView pairs each RecyclerView with a header/footer
 * adapter and its intermediary. setViewListener then hooks up load-more, label taps, video taps
 * and label scrolling, so it must run after initView; otherwise the null intermediaries silently
 * skip registration. Every fetch goes through getChannelList, whose callback either replaces or
 * appends to the grid and to videoPageList, which video taps index into. The host context must
 * implement OnScrollChangeListener and is told 0, 1 or 2 as the label row scrolls.
 */
package com.sina.licaishi_discover.sections.ui.fragment

import android.content.Context
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.uilib.adapter.BaseIntermediary
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.pelredex.AppClickEvent
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.VideoApi
import com.sina.licaishi_discover.model.NChannelModel
import com.sina.licaishi_discover.model.NChannelType
import com.sina.licaishi_discover.model.NVideoPageModel
import com.sina.licaishi_discover.sections.ui.activity.VideoListActivity
import com.sina.licaishi_discover.sections.ui.adatper.RecommendVideoIntermediary
import com.sina.licaishi_discover.sections.ui.adatper.RecommendVideoLabelIntermediary
import com.sina.licaishi_discover.sections.ui.decoration.RecommendVideoChannelDeco
import com.sina.licaishi_discover.sections.ui.decoration.RecommendVideoListDeco
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import kotlinx.android.synthetic.main.fragment_recommend_video.*

class RecommendVideoFragment : BaseFragment() {

    private var videoAdapter: RecyclerViewHeaderFooterAdapter? = null
    var videoIntermediary: RecommendVideoIntermediary? = null

    private var labelAdapter: RecyclerViewHeaderFooterAdapter? = null
    var labelIntermediary: RecommendVideoLabelIntermediary? = null
    private var scrollChangeListener: OnScrollChangeListener? = null
    // Index into tabList of the selected label, used by load-more to choose the channel id. It
    // stays 0 until a label is tapped.
    private var currentItem: Int = 0
    // Replaced only by page-1 responses that carry a tab list. While it is null, load-more passes
    // a null channel id.
    private var tabList: List<NChannelType>? = null
    private var TAG: String = "RecommendVideoLog"
    // Mirrors the rows shown in the video grid, so a tap position maps to its model. It is cleared
    // and refilled on page-1 loads and appended to on later pages.
    private var videoPageList: MutableList<NVideoPageModel>? = ArrayList()
    /**
     * 当前页
     */
    private var page = 1

    /**
     * 总页数，初始为最大值
     */
    private var mTotalPage = Int.MAX_VALUE

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_recommend_video
    }

    override fun initData() {
        tv_title.text = "推荐"
        initView()
        setViewListener()
    }

    override fun onResume() {
        super.onResume()
        // Each resume refetches page 1 with an empty channel id and replaces the grid. currentItem
        // is not reset here.
        getChannelList("")
    }

    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The !! throws if the fragment is no longer attached to a context.
        labelIntermediary = RecommendVideoLabelIntermediary(context!!)
        rvRecommendTitle.layoutManager = linearLayoutManager
        labelAdapter =
            RecyclerViewHeaderFooterAdapter(
                linearLayoutManager,
                labelIntermediary
            )
        labelIntermediary?.mAdapter = labelAdapter

        rvRecommendTitle.addItemDecoration(RecommendVideoChannelDeco())
        rvRecommendTitle.adapter = labelAdapter

        val gridLayoutManager = GridLayoutManager(context, 2)
        videoIntermediary = RecommendVideoIntermediary(context!!)
        rvRecommendVideo.layoutManager = gridLayoutManager
        videoAdapter =
            RecyclerViewHeaderFooterAdapter(
                gridLayoutManager,
                videoIntermediary
            )
        videoIntermediary?.mAdapter = videoAdapter

        rvRecommendVideo.addItemDecoration(RecommendVideoListDeco())
        rvRecommendVideo.adapter = videoAdapter
        // Pull-to-refresh is off, so page-1 loads come only from onResume, label taps and
        // refreshData. Scrolling to the bottom triggers load-more.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
    }

    private fun setViewListener() {
        //返回
        img_back.setOnClickListener { v: View? ->
            closeDrawer()
        }


        refreshLayout.setOnLoadMoreListener {
            // isRefresh=false advances page before the request, so page 2 becomes 3.
            getChannelList(tabList?.get(currentItem)?.id, false)
        }

        //标签列表事件
        labelIntermediary?.setOnItemClickListener { intermediary, view, position ->
            currentItem = position
            // currentItem is updated even when the tapped tab has no id, in which case no request
            // is made.
            tabList?.get(position)?.id?.let { getChannelList(it) }
            AppClickEvent().setElementContent("视频_推荐列表_栏目").setMessageTitle(tabList?.get(position)?.title).send()
        }

        //视频列表事件
        videoIntermediary?.setOnItemClickListener(object : BaseIntermediary.OnItemClickListener {
            // The hard cast requires the host to be a VideoListActivity, and position must be
            // valid in videoPageList.
            override fun onItemClick(intermediary: BaseIntermediary<*>?, itemView: View?, position: Int) {
                (activity as VideoListActivity).initVideoListInfo(videoPageList!![position].unique_value)
                AppClickEvent().setElementContent("视频_推荐列表_相关视频").setMessageTitle(videoPageList!![position]?.video?.title)
                    .setMessageId(videoPageList!![position]?.video?.video_id).send()
            }
        })
        rvRecommendTitle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Log.i(TAG, "--------------------------------------")
                //获取LinearLayoutManager
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                //可见范围内第一项位置的索引
                val firstCompletelyVisibleItemPosition: Int =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                Log.i(TAG, "firstCompletelyVisibleItemPosition: $firstCompletelyVisibleItemPosition")
                //可见范围内最后一项位置的索引
                val lastCompletelyVisibleItemPosition: Int =
                    layoutManager.findLastCompletelyVisibleItemPosition()
                Log.i(TAG, "lastCompletelyVisibleItemPosition: $lastCompletelyVisibleItemPosition")
                // The first check wins: if every label fits on screen, position 0 is fully visible
                // and 0 is always reported. 2 means the last label is fully visible, 1 means
                // somewhere between.
                if (firstCompletelyVisibleItemPosition == 0) {
                    Log.i(TAG, "滑动到顶部")
                    scrollChangeListener?.onScrollPosition(0)
                } else if (lastCompletelyVisibleItemPosition == layoutManager.itemCount - 1) {
                    Log.i(TAG, "滑动到底部")
                    scrollChangeListener?.onScrollPosition(2)
                } else {
                    scrollChangeListener?.onScrollPosition(1)
                }
            }
        })
    }

    /**
     * isRefresh 为 true 时从第一页重新加载，否则加载下一页
     */
    private fun getChannelList(channel_id: String?, isRefresh: Boolean = true) {
        // For example, page 3 with isRefresh=false becomes 4, and any refresh resets it to 1.
        if (isRefresh) {
            page = 1
        } else {
            page += 1
        }
        VideoApi.getChannelList("RecommendVideoFragment", this, activity, channel_id,
            page.toString(), "10", object : HttpCallback<NChannelModel> {
                override fun onSuccess(model: NChannelModel) {
                    val videoList = model.video_list?.data?.video_list
                    //更新总页数
                    if (model.video_list != null && model.video_list.pages > 0) {
                        mTotalPage = model.video_list.pages
                    }
                    if (isRefresh) {
                        model.tab?.let {
                            tabList = it
                            labelIntermediary?.refreshData(it)
                        }
                        //空数据界面
                        if (videoList == null || videoList.size == 0) {
                            progressLayout.showEmpty()
                            return
                        }
                        progressLayout.showContent()
                        videoIntermediary?.refreshData(videoList)
                        videoPageList?.clear()
                        // Clearing before addAll keeps videoPageList the same length as the
                        // refreshed grid.
                        videoList?.let { videoPageList?.addAll(it) }
                    } else {
                        videoList?.let {
                            videoIntermediary?.addData(it)
                            videoPageList?.addAll(it)
                        }
                        // Ends the load-more spinner only on the append path; page-1 loads never
                        // start it.
                        refreshLayout?.finishLoadMore()
                    }
                    // For example, with pages=3, reaching page 3 shows no more data, while page 2
                    // resets the footer so load-more works again.
                    if (page >= mTotalPage) {
                        refreshLayout?.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout?.resetNoMoreData();
                    }
                }

                override fun onFailure(code: Int, reason: String?) {
                    Log.d("VolleyNet", "reason=" + reason)
                    if (isRefresh) {
                        // A failed refresh keeps page at 1 and leaves the current grid unchanged.
                        refreshLayout?.finishRefresh()
                    } else {
                        // Rolls back the earlier increment so a retry asks for the same page. For
                        // example, if page 4 fails, page returns to 3 and the next load-more
                        // requests 4 again.
                        page -= 1
                        refreshLayout?.finishLoadMore()
                    }
                }
            })
    }

    override fun reloadData() {

    }

    // Reloads the given channel from page 1 without touching currentItem.
    fun refreshData(channelId: String?) {
        getChannelList(channelId)
    }

    // Attaching to a host that does not implement OnScrollChangeListener throws
    // IllegalArgumentException, so scrollChangeListener is non-null after a successful attach.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnScrollChangeListener) {
            scrollChangeListener = context
        } else {
            throw IllegalArgumentException("context must implements FragmentInteraction")
        }
    }

    // Receives 0 at the start of the label row, 2 at its end and 1 in between.
    interface OnScrollChangeListener {
        fun onScrollPosition(position: Int)
    }

    // The safe cast makes this a no-op when the host is not a VideoListActivity.
    private fun closeDrawer() {
        (activity as? VideoListActivity)?.closeDrawer()
    }

}
