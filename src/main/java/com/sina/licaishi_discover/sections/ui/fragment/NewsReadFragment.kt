/*
 * Shows one column tab's news as a paged list under sticky date headers, with pull-to-refresh and
 * load-more. initData reads the tab and an optional preloaded list from the arguments that
 * newInstance builds, then calls initView, which wires the views and shows the locally cached
 * first page. After that it either shows the preloaded list or fetches page 1 through loadData.
 * Each request ends by posting "NewsRefreshComplete" on EventBus, and the refresh entry points
 * post the same event when they decline to run. Visit and leave analytics are sent from onResume,
 * onPause and visibility changes, while onLeave and onVisit trigger a refresh after five minutes
 * away.
 */
package com.sina.licaishi_discover.sections.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.android.uilib.adapter.IRecyclerViewIntermediary
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.sina.lcs.quotation.util.SpUtils
import com.sina.lcs.utils.LcsTimeUtils
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.model.SpecialColumnModel
import com.sina.licaishi_discover.sections.ui.adatper.NewsIntermediary
import com.sina.licaishi_discover.sections.ui.viewhodler.NewsTitleViewHolder
import com.sina.licaishi_library.model.ReCommendNewModel
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import org.greenrobot.eventbus.EventBus

class NewsReadFragment : BaseFragment() {
    /**
     * Holds the list passed in the arguments; fetched pages are handed to newsIntermediary rather
     * than stored here.
     */
    internal var data: MutableList<ReCommendNewModel.NowReadBean> = arrayListOf()
    private var adapter: NewsReadAdapter? = null
    private var headersDecor: StickyRecyclerHeadersDecoration? = null
    /**
     * 1-based page number sent with each request; load-more increments it before the request and a
     * failed load-more decrements it again.
     */
    private var page = 1
    /**
     * Attached to the list only if set before initView runs, and detached in onDestroy.
     */
    var mListener: RecyclerView.OnScrollListener? = null


    fun setOnScrollAnimListener(listener: RecyclerView.OnScrollListener?) {
        this.mListener = listener
    }


    companion object {
        /**
         * The tab is required because initData reads it with non-null assertions; when data is
         * null it is left out, and initData then fetches page 1 itself.
         */
        fun newInstance(tab: SpecialColumnModel.TabBean, data: ArrayList<ReCommendNewModel.NowReadBean>?): NewsReadFragment {
            val fragment = NewsReadFragment()
            val bundle = Bundle()
            bundle.putParcelable("tab", tab)
            if (data != null)
                bundle.putParcelableArrayList("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun reloadData() {

    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_news
    }

    private var isFirst = true

    private var recyclerview: RecyclerView? = null
    private var smartRefreshLayout: SmartRefreshLayout? = null
    private var newsIntermediary: NewsIntermediary? = null

    private lateinit var tab: SpecialColumnModel.TabBean
    /**
     * Zero until onLeave first runs; onVisit compares the current time against it.
     */
    var timeStamp = 0L
    private val lcsTimeUtils = LcsTimeUtils()

    /**
     * Runs only when the view exists and the refresh layout is idle (state None). autoRefresh
     * fires the refresh listener, which calls loadData(true); in every other case the completion
     * event is posted at once so anyone waiting on it still receives it.
     */
    fun refreshWithAnim() {
        if (recyclerview != null && (smartRefreshLayout?.state == RefreshState.None)) {
            recyclerview?.scrollToPosition(0)
            smartRefreshLayout?.autoRefresh()
        } else {
            EventBus.getDefault().post("NewsRefreshComplete")
        }
    }

    /**
     * Same guard as refreshWithAnim, but it calls loadData directly without the pull-down
     * animation.
     */
    fun refreshWithoutAnim() {
        if (recyclerview != null && (smartRefreshLayout?.state == RefreshState.None)) {
            recyclerview?.scrollToPosition(0)
            loadData(true, showLoading = true)
        } else {
            EventBus.getDefault().post("NewsRefreshComplete")
        }
    }

    /**
     * initView must come first so that newsIntermediary exists before refreshData is called; the
     * preloaded list then replaces the cached one that initView showed.
     */
    override fun initData() {
        initView()
        tab = arguments!!.getParcelable<SpecialColumnModel.TabBean>("tab")!!
        val mData = arguments!!.getParcelableArrayList<ReCommendNewModel.NowReadBean>("data")
        if (mData != null) {
            page = 1
            data = mData
            newsIntermediary?.refreshData(data)
        } else {
            loadData(true)
        }
    }

    /**
     * Example: after pages 1 to 3 are loaded, load-more requests page 4; if that fails, page goes
     * back to 3, so the next attempt asks for page 4 again. A refresh always requests page 1.
     */
    private fun loadData(refresh: Boolean, showLoading: Boolean = false) {
        if (!refresh) {
            page++
        } else {
            smartRefreshLayout?.setEnableLoadMore(true)
            page = 1
        }
        DiscoverApis.getSpecialColumn(javaClass.simpleName, this, activity, tab.id, page, object : HttpCallback<SpecialColumnModel> {
            override fun onSuccess(model: SpecialColumnModel?) {
                // Both finish calls run whichever action was in progress, so neither spinner is
                // left running.
                smartRefreshLayout?.finishRefresh()
                smartRefreshLayout?.finishLoadMore()
                EventBus.getDefault().post("NewsRefreshComplete")
                // A null model or null data stops here, after the spinners are stopped and
                // completion is posted, and leaves the shown list as it was.
                val data = model?.data ?: return

                if (refresh) {
                    // Only refreshed first pages are cached, as JSON that loadCache parses back
                    // into a NowReadBean list.
                    SpUtils.setParam(activity, "cache_nowread", JSON.toJSONString(data))
                    newsIntermediary?.refreshData(data)
                } else {
                    newsIntermediary?.loadMore(data)
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                EventBus.getDefault().post("NewsRefreshComplete")
                smartRefreshLayout!!.finishRefresh()
                smartRefreshLayout!!.finishLoadMore()
                if (!refresh) {
                    page--
                }
                // Only refresh failures show a toast; load-more failures just stop the spinner.
                if (refresh && msg != null) {
                    ToastUtil.showGrayToast(context, msg)
                }
            }
        })
    }

    /**
     * Feeds the intermediary's items to the list and to the sticky header decoration, which asks
     * it for header ids and header views.
     */
    class NewsReadAdapter(mContext: Context?, val mIntermediary: IRecyclerViewIntermediary?) : RecyclerViewHeaderFooterAdapter(mContext, mIntermediary), StickyRecyclerHeadersAdapter<NewsTitleViewHolder> {

        // Items are grouped under a sticky header by the date part of p_time
        override fun getHeaderId(position: Int): Long {
            // Any position outside the intermediary's items gets -1.
            if (mIntermediary != null && position >= 0 && position < mIntermediary.itemCount) {
                val model = mIntermediary.getItem(position) as ReCommendNewModel.NowReadDataBean
                // The part of p_time before the first space is hashed, so items that share that
                // leading part get the same id and consecutive ones sit under one header.
                val timeList = model.p_time.split(" ")
                return timeList[0].hashCode().toLong()
            } else {
                return -1
            }
        }

        override fun onCreateHeaderViewHolder(parent: ViewGroup?): NewsTitleViewHolder {
            return NewsTitleViewHolder(parent!!)
        }

        override fun onBindHeaderViewHolder(holder: NewsTitleViewHolder, position: Int) {
            // The header is bound from the item at the given position, which is the first item
            // under that header.
            holder.bind(mIntermediary?.getItem(position) as ReCommendNewModel.NowReadDataBean, position)
        }
    }

    private fun initView() {
        val progressLayout = view!!.findViewById<ProgressLayout>(R.id.progress_layout)
        progressLayout.showContent()
        smartRefreshLayout = view!!.findViewById(R.id.smartRefreshLayout)
        recyclerview = view!!.findViewById(R.id.recyclerview)

        newsIntermediary = NewsIntermediary()
        newsIntermediary?.clickCallback = {
            AppClickEvent().setElementContent("首页_专栏_进入内容详情页")
                    .setMessageId(it?.id)
                    .setMessageTitle(it?.title)
                    .setLcsId(tab.id)
                    .setLcsName(tab.title)
                    .send()
        }
        recyclerview?.layoutManager = LinearLayoutManager(activity)

        adapter = NewsReadAdapter(activity, newsIntermediary)
        // The intermediary is given the adapter so it can tell it when its data changes.
        newsIntermediary!!.setAdapter(adapter!!)
        recyclerview?.adapter = adapter
        mListener?.apply {
            recyclerview?.addOnScrollListener(this)
        }

        // The decoration caches header views, so the observer below clears that cache on every
        // full data change; otherwise headers for old dates could still be drawn.
        headersDecor = StickyRecyclerHeadersDecoration(adapter)
        recyclerview?.addItemDecoration(headersDecor!!)

        adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headersDecor?.invalidateHeaders()
            }
        })
        // Pulling down reloads page 1, and scrolling to the end loads the next page.
        smartRefreshLayout!!.setOnRefreshListener { loadData(true, showLoading = true) }
        smartRefreshLayout!!.setOnLoadMoreListener { loadData(false) }
        // The cached page is shown before any network result arrives.
        loadCache()
    }

    private fun loadCache() {
        val cache = SpUtils.getParam(activity, "cache_nowread", "")
        // With no cache the list stays empty until a request succeeds; a cache that fails to parse
        // is logged and ignored.
        if (TextUtils.isEmpty(cache as String)) {
            return
        }
        try {
            val list = JSON.parseArray(cache, ReCommendNewModel.NowReadBean::class.java)
            newsIntermediary?.refreshData(list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // A visit is counted only while the fragment is visible to the user; the timer started
        // here supplies the stay time that onPause reports.
        if (getUserVisibleHint()) {
            lcsTimeUtils.startVisiting()
            EventSender.report(AppVisitEvent()
                    .setElementContent("首页_专栏tab页面访问")
                    .markFirstTime()
                    .setLcsId(tab.id)
                    .setLcsName(tab.title))
            if (isFirst) {
                isFirst = false
            }
        }
    }

    // Refreshes when the page is revisited more than five minutes after leaving it
    fun onVisit() {
        // Example: revisiting six minutes after leaving gives 360000 ms, which is more than
        // 300000, so the list refreshes; after four minutes nothing happens. A zero timeStamp
        // never triggers a refresh.
        if (timeStamp != 0L && (System.currentTimeMillis() - timeStamp) > 5 * 60 * 1000L) {
            refreshWithAnim()
        }
    }

    fun onLeave() {
        timeStamp = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        if (getUserVisibleHint()) {
            EventSender.report(AppLeaveEvent()
                    .setElementContent("首页_专栏tab页面离开")
                    .setLcsId(tab.id)
                    .setLcsName(tab.title)
                    .setRemain(lcsTimeUtils.getVisitStringTime()))
        }
    }

    /**
     * Tab switches send their own visit and leave events without tab details. Each visible hint
     * restarts the timer, and the leave event reports the time since that restart.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lcsTimeUtils.startVisiting()
            EventSender.report(AppVisitEvent().setElementContent("首页_必读tab页面访问")
                    .markFirstTime())
            if (isFirst) {
                isFirst = false
            }
        } else {
            EventSender.report(AppLeaveEvent()
                    .setElementContent("首页_必读tab页面离开")
                    .setRemain(lcsTimeUtils.getVisitStringTime()))
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener that initView attached.
        mListener?.apply { recyclerview?.removeOnScrollListener(this) }
    }
}
