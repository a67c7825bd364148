/*
 * Shows one channel's paged news list, optionally headed by a banner row, and sends analytics
 * events when the channel is visited and left. On first load and on pull-to-refresh, the channel's
 * banner resources are fetched first; whatever the result, the first news page is then requested,
 * and any banners become a leading list item. Load-more asks for the next page, using minId as the
 * cursor. The refresh layout, the adapter and minId are shared across requests: a refresh resets
 * the cursor and turns load-more back on, while an empty page turns it off. Visibility changes,
 * resume and pause send paired visit and leave events carrying the channel title, the channel id
 * and the time spent.
 */
package com.sina.licaishi_discover.sections.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.lcs.utils.LcsTimeUtils
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.InformApis
import com.sina.licaishi_discover.model.NewsListDataModel
import com.sina.licaishi_discover.sections.ui.adatper.ChannelFragmentAdapter
import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback

class ChannelFragment : BaseFragment() {
    private var refreshLayout: SmartRefreshLayout? = null
    var channelId: String? = null
    var channelTitle: String? = null
    var channelFragmentAdapter : ChannelFragmentAdapter?=null
    // id of the last loaded item, used as the paging cursor; empty means first page
    var minId = ""
    private val timeUtils = LcsTimeUtils()
    /**
     * True only after setUserVisibleHint has sent a visit event, so a later hidden hint sends a
     * leave event only when a matching visit was sent.
     */
    private var isVisiting = false
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_channel
    }

    override fun reloadData() {

    }

    override fun initData() {
        refreshLayout = findViewById(R.id.lrl_channel_fragment) as SmartRefreshLayout?
        refreshLayout?.setOnRefreshListener {
            requestBanner()
        }
        refreshLayout?.setOnLoadMoreListener {
            // Load-more is not a refresh: it keeps the current minId cursor, passes no banners and
            // appends the results.
            requestData(false,false,null)
        }
        val rvChannelFragment = requireView().findViewById<RecyclerView>(R.id.rv_channel_fragment)
        rvChannelFragment.layoutManager = LinearLayoutManager(rvChannelFragment.context)
        if(arguments != null){
            // The id is stored in the arguments as an Int and kept here as a String; a missing
            // "id" key gives getInt's default of 0, so channelId becomes "0".
            channelId = arguments?.getInt("id").toString()
            channelTitle = arguments?.getString("title")
        }
        requestBanner()
    }
    private fun requestBanner() {
        // Both the success and failure paths go on to request the first page, so a failed or empty
        // banner call only drops the banner row.
        InformApis.getNewsChannelResources(this, activity, channelId, object : HttpCallback<List<NewsChannelResourcesDataModel>> {
            override fun onSuccess(newsChannelResourcesDataModels: List<NewsChannelResourcesDataModel>?) {
                if (newsChannelResourcesDataModels != null && newsChannelResourcesDataModels.isNotEmpty()) {
                    requestData(true, true, newsChannelResourcesDataModels)
                } else {
                    requestData(true, true, null)
                }
            }

            override fun onFailure(code: Int, s: String) {
                requestData(true, true, null)
            }
        })
    }
    private  fun requestData(isRefresh: Boolean, isShowLoading:Boolean, banners:List<NewsChannelResourcesDataModel>?){
        if(isRefresh){
            // An empty cursor asks for the first page. Load-more is turned back on because an
            // earlier empty page may have disabled it.
            minId =""
            refreshLayout?.setEnableLoadMore(true)
        }
        activity?.let {
            InformApis.getNewsList(it, activity, minId, "channel_page", channelId, "", object : HttpCallback<MutableList<NewsListDataModel>> {
                override fun onSuccess(models: MutableList<NewsListDataModel>?) {
                    // The reply can arrive after the fragment's view is destroyed, and requireView
                    // would throw in that case, so the callback stops early.
                    if (view == null) return
                    if (models != null && models.isNotEmpty()){
                        if (isRefresh) {
                            requireView().findViewById<ProgressLayout>(R.id.pl_channel_framgent).showContent()
                            if (banners != null && banners.isNotEmpty()) {
                                val model = NewsListDataModel()
                                model.bannerList = banners
                                // The banner item goes in at index 0 so it shows as the first row.
                                // The cursor is read from the last item, so it is unaffected: 3
                                // banners plus 10 news items give 11 rows, and minId comes from
                                // row 10.
                                models.add(0, model)
                            }
                            // The adapter is created on the first non-empty refresh; later
                            // refreshes replace its data.
                            if (channelFragmentAdapter == null) {
                                channelFragmentAdapter = ChannelFragmentAdapter(context, models, channelId, channelTitle)
                                requireView().findViewById<RecyclerView>(R.id.rv_channel_fragment).adapter = channelFragmentAdapter
                            } else {
                                channelFragmentAdapter?.refreshData(models)
                            }
                        } else {
                            channelFragmentAdapter?.addData(models)
                        }
                        // The id of the last item becomes the next cursor. For a 20-item page,
                        // that is models[19].id.
                        minId = models[models.size - 1].id.toString()
                    } else {
                        // An empty first page shows the empty state, while an empty load-more page
                        // keeps the existing content on screen.
                        if (isRefresh) {
                            requireView().findViewById<ProgressLayout>(R.id.pl_channel_framgent).showEmpty()
                        } else {
                            requireView().findViewById<ProgressLayout>(R.id.pl_channel_framgent).showContent()
                        }
                        // An empty page ends paging: the cursor is cleared and load-more is
                        // disabled until the next refresh.
                        minId = ""
                        requireView().findViewById<LcsRefreshLayout>(R.id.lrl_channel_fragment).finishLoadMore()
                        requireView().findViewById<LcsRefreshLayout>(R.id.lrl_channel_fragment).setEnableLoadMore(false)
                    }
                    // Both indicators are finished whichever one started the request.
                    requireView().findViewById<LcsRefreshLayout>(R.id.lrl_channel_fragment).finishRefresh()
                    requireView().findViewById<LcsRefreshLayout>(R.id.lrl_channel_fragment).finishLoadMore()
                }

                override fun onFailure(code: Int, message: String?) {
                    if (view == null) return
                    // Any failure, on refresh or on load-more, switches the progress layout to its
                    // empty state.
                    requireView().findViewById<ProgressLayout>(R.id.pl_channel_framgent).showEmpty()
                    requireView().findViewById<LcsRefreshLayout>(R.id.lrl_channel_fragment).finishRefresh()
                    requireView().findViewById<LcsRefreshLayout>(R.id.lrl_channel_fragment).finishLoadMore()
                }
            })
        }
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A visible hint restarts the visit timer and sends the visit event.
        if(isVisibleToUser){
            timeUtils.startVisiting()
            isVisiting = true
            EventSender.sendEvent(AppClickEvent().setElementContent("市盈率-频道主页访问").setMessageTitle(channelTitle).setMessageId(channelId))
        }else if(isVisiting){
            isVisiting = false
            // The remain value is the visit time measured by timeUtils since the last
            // startVisiting.
            EventSender.sendEvent(AppClickEvent().setElementContent("市盈率-频道主页离开").setMessageTitle(channelTitle).setMessageId(channelId).setRemain(timeUtils.getVisitStringTime()))
        }
    }

    override fun onResume() {
        super.onResume()
        // On resume, the timer restarts only if the fragment is the visible page; isVisiting is
        // left unchanged here.
        if(userVisibleHint){
            timeUtils.startVisiting()
            EventSender.sendEvent(AppClickEvent().setElementContent("市盈率-频道主页访问").setMessageTitle(channelTitle).setMessageId(channelId))
        }
    }

    override fun onPause() {
        super.onPause()
        if(userVisibleHint){
            // This leave event reports the time since startVisiting was last called, from either
            // onResume or setUserVisibleHint.
            EventSender.sendEvent(AppClickEvent().setElementContent("市盈率-频道主页离开").setMessageTitle(channelTitle).setMessageId(channelId).setRemain(timeUtils.getVisitStringTime()))
        }
    }
}
