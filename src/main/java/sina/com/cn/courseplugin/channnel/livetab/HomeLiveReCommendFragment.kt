/*
 * Shows recommended live items in a two-column staggered grid under a banner header, loading them
 * page by page from the live-tab API with RxJava. onViewCreated sets up the list once, starts a
 * page-1 load and wires pull-to-refresh, load-more and the progress layout's retry to loadData.
 * loadData keeps the page counter, sends the request on the io scheduler and handles the reply on
 * the main thread. There, page 1 rebuilds liveList from the live, pro and other sections, and
 * later pages only append the other section. Pending requests are held in a CompositeDisposable
 * that is cleared when the view is destroyed, and the remaining lifecycle overrides forward events
 * to the NBS and Sensors tracking helpers around the super calls.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.commonuilib.adapter.NoMoreDataFooterDecoration
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.util.ToastUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.lcs_course_fragment_home_live_tab_recommend.*
import sina.com.cn.courseplugin.R

@NBSInstrumented
class HomeLiveReCommendFragment : Fragment() {

    /**
     * Built on first use with the fragment manager present at that moment; if fragmentManager is
     * null then, the delegate stays null for the fragment's life and every adapter?. call below
     * does nothing.
     */
    private val adapter: LiveAttentionAdapter? by lazy {
        fragmentManager?.let {
            LiveAttentionAdapter(
                this,
                1,
                it
            )
        }
    }

    /**
     * One instance is shared between the RecyclerView decoration and the paging code, which
     * switches its no-more-data flag.
     */
    private val footerDecoration: NoMoreDataFooterDecoration by lazy {
        NoMoreDataFooterDecoration()
    }
    /**
     * Rebuilt on every page-1 reply and handed to the adapter; the empty or content choice after
     * each reply is made from its size.
     */
    val liveList = mutableListOf<MLiveInfo>()
    /**
     * Sent as the page size of every request.
     */
    private val pageSize = 10
    /**
     * The page last requested: 1 after a refresh, moved forward on load-more and moved back when
     * that load-more fails.
     */
    private var page = 1
    /**
     * Kept after onDestroyView so a later onCreateView returns the same inflated tree instead of
     * inflating again.
     */
    private var rootView: View? = null
    /**
     * Set once in setupRecyclerView and kept for the fragment's life, so a non-null value also
     * marks the list as already set up.
     */
    private var bannerView: View?= null
    private var bannerHolder : LiveTabBannerHolder?=null

    private var layoutManager: StaggeredGridLayoutManager?=null
    /**
     * Counts reloads started from the progress layout's failure listener.
     */
    private var retryCount = 0
    /**
     * Passed to the first load in onViewCreated.
     */
    private var pendingTag: String? = null
    /**
     * Only clear() is called on it, which leaves it able to take the subscriptions of later
     * requests.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name,
                "sina.com.cn.courseplugin.channnel.livetab.HomeLiveReCommendFragment", container)
        // First creation inflates the layout; later calls reuse the cached view and only replace
        // the grid layout manager and restore the saved scroll state.
        if (rootView == null) {
            rootView = inflater.inflate(
                R.layout.lcs_course_fragment_home_live_tab_recommend,
                container,
                false
            )
        } else {
            layoutManager =StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
            // 设置不滚动到顶部
            layoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            recommendRv?.layoutManager =layoutManager
            recommendRv?.restoreSaveStateIfPossible()
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name,
                "sina.com.cn.courseplugin.channnel.livetab.HomeLiveReCommendFragment")
        return rootView
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerView returns early once the banner exists, so a recreated view does not get
        // its decorations or header added twice.
        setupRecyclerView()
        // Every view creation starts a fresh page-1 load.
        loadData(true, pendingTag)

        refreshLayoutRecommend.setOnRefreshListener { loadData(true) }
        refreshLayoutRecommend.setOnLoadMoreListener { loadData(false) }
        progressLayoutRecommend.setOnRefreshListener { loadData(true) }
        // retryCount starts at 0, so the first three firings reload while the counter goes to 1, 2
        // and 3; the fourth sees 3, only resets it to 0 and loads nothing, and the cycle can start
        // again.
        progressLayoutRecommend.setOnLoadingFailListener {
            // give up after a few retries and reset the counter
            if (retryCount > 2) {
                retryCount = 0
                return@setOnLoadingFailListener
            }
            retryCount++
            loadData(true)
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    private fun setupRecyclerView() {
        if (bannerView != null) return
        recommendRv?.addItemDecoration(footerDecoration)
        layoutManager =StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        // 设置不滚动到顶部
        layoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recommendRv?.layoutManager =layoutManager

        // Each item gets this value on both its left and right, so two neighbouring items end up a
        // full dimension apart; a dimension of 36 px gives 18 px per side and 36 px between
        // columns.
        val padding = resources.getDimensionPixelSize(R.dimen.alivc_dp12) / 2
        // half of the item spacing on each side of an item
        recommendRv?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = padding
                outRect.right = padding
            }
        })
        // Inflated with no parent because it is handed to the adapter as a header view rather than
        // attached here.
        bannerView = LayoutInflater.from(requireContext())
            .inflate(R.layout.lcs_course_live_banner_view_holder, null)
        bannerView?.let {
            bannerHolder = LiveTabBannerHolder(it)
        }

        adapter?.addHeaderView(bannerView)
        recommendRv?.adapter = adapter
    }

    private fun loadData(refresh: Boolean, tag: String? = null) {
        // Refreshing turns load-more back on, since an empty later page turns it off, and restarts
        // from page 1; the progress view appears only when the adapter reports exactly one item.
        if (refresh) {
            refreshLayoutRecommend?.setEnableLoadMore(true)
            page = 1
            if (adapter?.itemCount == 1) {
                progressLayoutRecommend?.showProgress()
            }
        } else {
            // The page number moves before the request is sent. onNext reads the requested page to choose between
            // rebuilding the list (page 1) and appending.
            page++
        }

        // Captured so the callbacks act on the page this request asked for; e.g. load-more from
        // page 2 sends 3, and if a refresh resets page to 1 before the reply, this reply is still
        // handled as page 3.
        val requestPage = page
        // The request runs on the io scheduler and its callbacks run on the main thread, where
        // they change views.
        RetrofitUtil.getApiServer(LiveTabApi::class.java, Domain.APP)
            .compositeVideoRecommend(pageSize, requestPage)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<DataWrapper<MLiveRecommend>> {

                override fun onComplete() {
                    Log.d("HomeLiveSubTabAttention", "onComplete")
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(wrapper: DataWrapper<MLiveRecommend>) {
                    // Both indicators are stopped on every reply, whichever of them started the
                    // load.
                    refreshLayoutRecommend.finishRefresh()
                    refreshLayoutRecommend.finishLoadMore()
                    Log.d("HomeLiveSubTabAttention", wrapper.msg)
                    when (val data = wrapper.data) {
                        // A reply without data shows the empty state and leaves the list and
                        // banner untouched.
                        null -> {
                            (view?.findViewById<View>(R.id.progressLayoutRecommend) as ProgressLayout).showEmpty()
                        }

                        else -> {

                            // Each reply, later pages included, shows or hides the banner by its
                            // own banner field.
                            if (data.banner.isNullOrEmpty().not()) {
                                bannerView?.visibility = View.VISIBLE
                                bannerHolder?.bindData(data.banner)
                            } else {
                                bannerView?.visibility = View.GONE
                            }

                            if (refresh) {
                                liveList.clear()
                            }

                            // Page 1 concatenates in fixed order: live entries, the single section
                            // built from pro, then other.data; the footer is reset so a later end
                            // of list can show it again.
                            when (requestPage) {
                                1 -> {
                                    liveList.clear()

                                    if (data.live.isNullOrEmpty().not()) {
                                        liveList.addAll(data.live!!)
                                    }
                                    if (data.pro != null) {
                                        val buildLiveList = buildLiveList(data.pro!!)
                                        if (buildLiveList.isNullOrEmpty().not()) {
                                            liveList.addAll(buildLiveList)
                                        }
                                    }
                                    if ((data.other.data as? Collection<MLiveInfo>).isNullOrEmpty().not()) {
                                        liveList.addAll(data.other.data as Collection<MLiveInfo>)
                                    }
                                    adapter?.setNewData(liveList)

                                    footerDecoration.setNoMoreData(false)
                                }

                                else -> {
                                    // A later page without other.data is taken as the end: the
                                    // footer shows no-more-data and load-more stays off until a
                                    // refresh turns it on. Otherwise the items go to the adapter
                                    // directly and liveList is not extended here.
                                    if ((data.other.data as? Collection<MLiveInfo>).isNullOrEmpty()) {
                                        footerDecoration.setNoMoreData(true)
                                        refreshLayoutRecommend?.setEnableLoadMore(false)
                                    } else {
                                        adapter?.addData(data.other.data as Collection<MLiveInfo>)
                                    }
                                }

                            }

                            // The empty state follows liveList, which is filled only by page-1
                            // replies.
                            if (liveList.isEmpty()) {
                                progressLayoutRecommend.showEmpty()
                            } else {
                                progressLayoutRecommend.showContent()
                            }

                        }

                    }
                }

                override fun onError(e: Throwable) {
                    refreshLayoutRecommend.finishRefresh()
                    refreshLayoutRecommend.finishLoadMore()
                    Log.d("HomeLiveSubTabAttention", e.message)
                    // Moves the counter back only for a failed load-more that is still the latest;
                    // e.g. page 3 fails, page returns to 2 and the next load-more asks for 3
                    // again, but if a refresh has since set page to 1 the two differ and nothing
                    // changes.
                    if (!refresh && page == requestPage) page--
                    if (liveList.isEmpty()) {
                        progressLayoutRecommend.showError()
                        return
                    }

                    ToastUtil.showNetworkError()
                    progressLayoutRecommend.showContent()

                }
            })
    }

    /**
     * Only the first source with entries is used, checked as top, then mid, then other.data; e.g.
     * with 2 top notices and 3 mid notices the result holds just 2 TOP entries, and with none it
     * is empty.
     */
    private fun buildLiveList(pro: MPro): MutableList<MLiveInfo> {
        val result = mutableListOf<MLiveInfo>()
        when {
            pro.top.isNullOrEmpty().not() ->
                result.addAll(pro.top!!.toLiveInfos(MLiveInfo.Type.TOP)!!)

            pro.mid.isNullOrEmpty().not() ->
                result.addAll(flattenMidNotices(pro.mid)!!.toLiveInfos(MLiveInfo.Type.MID)!!)


            (pro.other.data as? List<MAdvanceNotice>).isNullOrEmpty().not() ->
                result.addAll((pro.other.data as List<MAdvanceNotice>).toLiveInfos(MLiveInfo.Type.ORTHER)!!)
        }
        return result
    }

    /**
     * Concatenates the data lists of all groups in order and skips groups whose data is null; a
     * null input gives an empty list.
     */
    private fun flattenMidNotices(pro: List<MPro.GoldDurationAdvanceNotice>?): MutableList<MAdvanceNotice> {
        return mutableListOf<MAdvanceNotice>().also { result ->
            pro?.forEach { it.data?.let { it1 -> result.addAll(it1) } }
        }
    }

    /**
     * A null receiver gives null; otherwise one MLiveInfo per notice in the same order, tagged
     * with type, with notice fields copied by position and null in the slots a notice has no value
     * for.
     */
    private fun List<MAdvanceNotice>?.toLiveInfos(type: MLiveInfo.Type): List<MLiveInfo>? =
        this?.map {
            MLiveInfo(
                type,
                it.id,
                it.title,
                it.band_logo,
                null,
                null,
                it.tag_type,
                it.people_num,
                it.circle_id,
                it.video_id,
                it.p_uid,
                it.live_img,
                it.img_url,
                it.image,
                it.name,
                it.start_time,
                it.order_num,
                null,
                null,
                null,
                null,
                it.is_order,
                it.notice_id,
                it.route,
                null
            )
        }


    /**
     * NBS tracing starts before super.onCreate and the creation end is reported after it, so the
     * framework's work falls between the two calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    /**
     * Clearing here drops pending requests, so their callbacks do not reach the views of a
     * destroyed layout.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }



    override fun onPause() {
        // Reports whether the fragment is visible at the moment it pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // The NBS begin and end calls bracket super.onResume, and Sensors resume tracking follows
        // them.
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name,
                "sina.com.cn.courseplugin.channnel.livetab.HomeLiveReCommendFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name,
                "sina.com.cn.courseplugin.channnel.livetab.HomeLiveReCommendFragment")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }



    override fun onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(this.javaClass.name,
                        "sina.com.cn.courseplugin.channnel.livetab.HomeLiveReCommendFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name,
                "sina.com.cn.courseplugin.channnel.livetab.HomeLiveReCommendFragment")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Visibility hint changes go to both trackers, one before and one after the framework
        // update.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object Factory {

        /**
         * Stores tab type 1 under "key_tab_type" in the arguments bundle, which the framework
         * keeps when it recreates the fragment.
         */
        fun getInstance(): HomeLiveReCommendFragment {
            val bundle = Bundle().apply {
                putInt("key_tab_type", 1)
            }
            return HomeLiveReCommendFragment().apply {
                arguments = bundle
            }
        }
    }
}
