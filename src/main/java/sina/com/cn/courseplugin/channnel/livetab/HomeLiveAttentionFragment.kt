/*
 * Shows the live streams from planners the user follows in a two-column grid, with a header strip
 * of recommended planners, and falls back to a recommendation panel with a one-tap follow button
 * when there is nothing followed. On view creation, loadMyFollowList decides between state 4 and
 * state 5 and then calls requestAttentionList, whose response rebuilds liveList and hands the
 * result to updateEmptyState and bindRecommendation. viewState, tabType, recommendLastId and
 * plannerUids are shared between these callbacks, the click handlers and AttentionCallback, and
 * each response overwrites them. initRecommendHeader must have attached the adapters before
 * responses arrive, and requestAttentionList does nothing while the fragment has no view.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.pelredex.QuotLogEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.commonuilib.recyclerview.HorizontalRecyclerView
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.DateUtils2
import com.pelrezo.framework.util.ToastUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.lcs_course_fragment_home_live_tab_attention.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.adapter.RecommendationLcsAdapter
import sina.com.cn.courseplugin.api.CourseRepository
import sina.com.cn.courseplugin.channnel.livetab.model.MyFollowModel
import sina.com.cn.courseplugin.channnel.livetab.vm.AttentionVM
import com.pelrezo.framework.util.ScreenUtil
import sina.com.cn.courseplugin.model.MRecommendationPlanner
import sina.com.cn.courseplugin.tools.AppHelper
import sina.com.cn.courseplugin.ui.baseCommon.NoScrollLinerLayoutManager
import sina.com.cn.courseplugin.ui.view.SmartRefreshHorizontal

@NBSInstrumented
class HomeLiveAttentionFragment : Fragment() {

    /**
     * Set from each response's is_atten value, with 0 when it is missing; updateEmptyState treats
     * any value above 0 as the followed-content layout.
     */
    private var tabType = 0
    /**
     * Cursor from the last response's recommend_last_id; the "change" button and AttentionCallback
     * send it back with their requests.
     */
    private var recommendLastId: String? = null
    /**
     * Counts automatic retries from the loading-fail listener: failures at counts 0, 1 and 2 each
     * retry, and the next failure sees 3, resets to 0 and skips one request.
     */
    private var progressRetryCount = 0

    /**
     * Built once by initRecommendHeader; onViewCreated only builds it while this is null, so a
     * recreated view does not add a second header.
     */
    private var headerView: View? = null
    private var recommendRefreshLayout: SmartRefreshHorizontal? = null
    private var recommendRecyclerView: HorizontalRecyclerView? = null
    private var staggeredLayoutManager: StaggeredGridLayoutManager? = null
    private var rootView: View? = null
    /**
     * Holds the subscriptions from requestAttentionList so onDestroyView can cancel responses that
     * would otherwise touch a destroyed view.
     */
    private val attentionDisposables = CompositeDisposable()

    /**
     * Yields null if fragmentManager is null on first access, and the lazy keeps that result,
     * which is why every use goes through a safe call.
     */
    private val liveAdapterLazy = lazy {
        fragmentManager?.let { LiveAttentionAdapter(this, 0, it) }
    }
    /**
     * Scoped to the host activity, so an isAttention change posted by another screen of the same
     * activity reaches this fragment.
     */
    private val attentionViewModelLazy = activityViewModels<AttentionVM>()
    private val recommendAdapterLazy = lazy { RecommendationLcsAdapter() }
    private val recommendCircleAdapterLazy = lazy { RecommendCircleAdapter() }

    /**
     * Backs the grid; a refresh response replaces its contents.
     */
    val liveList = mutableListOf<MLiveInfo>()
    private val pageSize = 10
    // 4：暂无关注，展示推荐；5：已有关注
    private var viewState = 4
    private var pageIndex = 1
    /**
     * Comma-joined p_uid values of the latest non-empty recommendation list, built by
     * bindRecommendation and sent as-is by the one-tap follow button.
     */
    private var plannerUids: String = ""

    protected fun setTabType(tabType: Int) {
        this.tabType = tabType
    }

    companion object {
        /**
         * tabType is not taken from these arguments; it is set later from each response.
         */
        fun getInstance(): HomeLiveAttentionFragment {
            return HomeLiveAttentionFragment().apply {
                arguments = Bundle().apply { putInt("key_tab_type", 0) }
            }
        }
    }

    /**
     * When the fragment's view is recreated, the earlier rootView is returned instead of a new
     * inflation, and the grid is given a fresh staggered layout manager before its saved scroll
     * state is restored.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            HomeLiveAttentionFragment::class.java.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveAttentionFragment",
            container
        )
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.lcs_course_fragment_home_live_tab_attention, container, false)
        } else {
            staggeredLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            staggeredLayoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            //设置布局管理器
            attentionRv?.layoutManager = staggeredLayoutManager
            attentionRv?.restoreSaveStateIfPossible()
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(
            HomeLiveAttentionFragment::class.java.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveAttentionFragment"
        )
        return rootView
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 视图重建时不重复注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The recommendation adapter gets the shared view model before any data is bound to it.
        recommendAdapterLazy.value.setAttentionVm(attentionViewModelLazy.value)

        // In the visitor branch no request is made here; the list then loads only through
        // isAttention turning true, pull-to-refresh, a matching event or the progress layout.
        if (AppHelper.isVisitorCode(-1001)) {
            viewState = 4
        } else {
            loadMyFollowList()
        }
        // Observed with the view's lifecycle, so the observer goes away with the view; a recreated
        // view receives the latest stored value again, and a stored true triggers another full
        // refresh.
        attentionViewModelLazy.value.isAttention.observe(viewLifecycleOwner) { isAttention ->
            if (isAttention) {
                viewState = 5
                requestAttentionList(true, null, viewState)
            }
        }
        initLiveRecyclerView()
        if (headerView == null) initRecommendHeader()
        // Pull-to-refresh checks the follow list again first, so the reload uses a freshly chosen
        // state.
        refreshLayout.setOnRefreshListener {
            loadMyFollowList()
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Runs on the main thread; only the two listed codes reload, and a null event or any other
     * code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: NetworkEvent?) {
        // 收到刷新事件时重新加载关注列表
        if (event != null) {
            if (event.getCode() == -1002 || event.getCode() == 9001) {
                loadMyFollowList()
            }
        }
    }


    /**
     * 初始化推荐列表与一键关注按钮
     */
    private fun initLiveRecyclerView() {
        //禁用RecyclerView的嵌套滚动功能
        rv_lcs?.layoutManager =  NoScrollLinerLayoutManager(requireContext(),false)
        rv_lcs?.setHasFixedSize(true)
        rv_lcs?.isNestedScrollingEnabled = false
        rv_lcs?.adapter =recommendAdapterLazy.value
        // The follow request is sent only when needLogin returns false, while the click event is
        // sent in both cases; any exception is swallowed so the click tracking below still runs.
        attentionAll.setOnClickListener{
            try {
                if(!AppHelper.needLogin(requireContext())){
                    // Follows every planner in plannerUids at once; AttentionCallback handles the
                    // reply.
                    CourseRepository.addOrDelComment(this,"ItemViewHolder",
                        "add", plannerUids, AttentionCallback(this))
                }
                EventSender.sendEvent(AppClickEvent().setElementContent("直播-关注-未登录-大咖推荐-“一键关注”点击"))
            } catch (e: Exception) {
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
    /**
     * 初始化推荐头部与关注直播列表
     */
    private fun initRecommendHeader() {
        // Inflated without a parent and then added as the adapter's header, so it takes adapter
        // position 0.
        headerView =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_attention_recommend_header, null)
        recommendRefreshLayout = headerView?.findViewById(R.id.refresh_layout)
        recommendRefreshLayout?.setEnableOverScrollBounce(false)
        // Pull-to-refresh is disabled; the load-more gesture at the end of the horizontal strip
        // opens the planner finder through onLoadMoreRequest.
        recommendRefreshLayout?.setEnableRefresh(false)
        recommendRefreshLayout?.setOnLoadMoreListener { refreshLayout -> onLoadMoreRequest(refreshLayout) }
        recommendRecyclerView = headerView?.findViewById(R.id.attentionRecommendRv)
        recommendRecyclerView?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recommendRecyclerView?.adapter = recommendCircleAdapterLazy.value

        staggeredLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Without gap handling, the manager does not move items between the two columns to fill
        // gaps.
        staggeredLayoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        //设置布局管理器
        attentionRv?.layoutManager = staggeredLayoutManager

        // Inner gap is half of the alivc_dp12 dimension and the outer margin is 15dp; for example,
        // a 24px dimension gives 12px between the columns.
        val leftSpace: Int = (resources.getDimensionPixelSize(R.dimen.alivc_dp12)) / 2
        val rightSpace = ScreenUtil.dp2px(requireContext(), 15f)
        attentionRv?.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // This cast holds only while attentionRv uses a StaggeredGridLayoutManager.
                val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                val position: Int = parent.getChildPosition(view)
                val column = layoutParams.spanIndex

                // 首项为头部，不设左右间距
                if (position == 0) {
                    outRect.left = 0
                    outRect.right = 0
                } else if (column % 2 == 0) {
                    outRect.left = rightSpace
                    outRect.right = leftSpace
                } else {
                    outRect.left = leftSpace
                    outRect.right = rightSpace
                }
            }
        })
        liveAdapterLazy.value?.addHeaderView(headerView)
        attentionRv?.adapter = liveAdapterLazy.value
        progressLayout.setOnRefreshListener {
            requestAttentionList(true, null, viewState)
        }

        // Unlike pull-to-refresh, this path also sends a diagnostic log event with the user id,
        // phone and current time before retrying.
        progressLayout.setOnLoadingFailListener {
            if(progressRetryCount >2){
                progressRetryCount = 0
                return@setOnLoadingFailListener
            }
            progressRetryCount ++
            EventSender.sendEvent(QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("showProgress超过5S").setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity)).setLcsName(CoursePlugin.getInstance().getCourseService().getPhone()).setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis())))
            requestAttentionList(true, null, viewState)
        }
    }

    /**
     * Opens the planner-finder screen instead of loading more items.
     */
    private fun onLoadMoreRequest(refreshLayout: RefreshLayout) {
            CoursePlugin.getInstance().getCourseService().turnToFindLcsActivity(context)
    }

    /**
     * Fetches only the first page of 10 follows to choose the state: a non-empty list gives 5, and
     * an empty or null list gives 4.
     */
    private fun loadMyFollowList() {
        RetrofitUtil.getApiServer(LiveTabApi::class.java, Domain.APP)
            .getMyFollowList("1", "10")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<DataWrapper<MyFollowModel>> {
                override fun onSubscribe(d: Disposable) = Unit
                override fun onNext(t: DataWrapper<MyFollowModel>) {
                    viewState = if (t.data?.data?.isNotEmpty() == true) {
                        5
                    } else {
                        4
                    }
                    requestAttentionList(true, null, viewState)
                }

                // On error the current viewState is kept, so the live list still loads.
                override fun onError(e: Throwable) {
                    requestAttentionList(true, null, viewState)
                }

                override fun onComplete() = Unit
            })
    }
    private fun requestAttentionList(isRefresh: Boolean, lastId: String?, viewState: Int) {
        // The callbacks reach views of the layout through synthetic accessors, so no request is
        // made without a view.
        if (view == null) return
        val api = RetrofitUtil.getApiServer(LiveTabApi::class.java, Domain.APP)
        EventSender.sendEvent(QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("ATTENTION_TAB 请求开始").setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity)).setLcsName(CoursePlugin.getInstance().getCourseService().getPhone()).setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis())))
        // Refreshes pass a null lastId; the "change" button passes recommendLastId to get the next
        // batch of recommendations.
        api.compositeVideoAttention(lastId, pageSize, pageIndex, viewState).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<DataWrapper<MLiveAttention>> {
            override fun onSubscribe(d: Disposable) { attentionDisposables.add(d) }
            override fun onNext(t: DataWrapper<MLiveAttention>) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                Log.d("HomeLiveSubTabAttention", t.msg)
                // With null data, only the empty page is shown; liveList, tabType and the
                // recommendations keep their previous values.
                if (t.data == null) {
                    EventSender.sendEvent(QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("ATTENTION_TAB 返回的t.data为空").setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity)).setLcsName(CoursePlugin.getInstance().getCourseService().getPhone()).setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis())))
                    progressLayout.showEmpty()
                } else {
                    val data = t.data
                    recommendLastId = data?.recommend_last_id
                    // A missing is_atten becomes 0, which makes updateEmptyState show the
                    // recommendation panel.
                    setTabType(data?.is_atten ?: 0)
                    // Only a refresh rebuilds the grid, in the order live, pro, back; for example,
                    // 2 live, 1 pro and 3 back items give 6 entries with the live ones first. A
                    // "change" request leaves the grid untouched.
                    if (isRefresh) {
                        liveList.clear()
                        data?.live?.apply {
                            if (isNotEmpty()) liveList.addAll(this)
                        }
                        data?.pro?.apply {
                                if (isNotEmpty()) liveList.addAll(this)
                            }
                        data?.back?.apply {
                            if (isNotEmpty()) liveList.addAll(this)
                        }
                        liveAdapterLazy.value?.setNewData(liveList)
                    }
                    // The header strip is rebound on every response, including "change" requests.
                    recommendCircleAdapterLazy.value.setNewData(data?.planner_recommend)
                    updateEmptyState(liveList)
                    bindRecommendation(data?.planner_recommend, isRefresh)
                }
            }

            override fun onError(e: Throwable) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                Log.d("HomeLiveSubTabAttention", e.message)
                // With nothing already shown, the full error page appears; otherwise the current
                // content stays and a network toast is shown.
                if (liveList.isEmpty()) {
                    progressLayout.showError()
                } else {
                    ToastUtil.showNetworkError()
                    progressLayout.showContent()
                }
            }

            override fun onComplete() {
                Log.d("HomeLiveSubTabAttention", "onComplete")
            }
        })
    }

    private fun bindRecommendation(recommendation: List<MRecommendationPlanner?>?, isRefresh: Boolean) {
        // Each response sets the listener again, replacing the previous one.
        rl_change.setOnClickListener {
            //点击动画
            val rotateAnimation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation.duration=500
            rotateAnimation.repeatMode = Animation.RESTART
            rotateAnimation.repeatCount =1
            rl_change.findViewById<ImageView>(R.id.iv_change).startAnimation(rotateAnimation)
            // Forces the recommendation state and sends a non-refresh request, so only the
            // recommendations and empty state change.
            viewState = 4
            EventSender.sendEvent(AppClickEvent().setElementContent("直播-关注-未登录-大咖推荐-“换一换”点击"))
            requestAttentionList(false, recommendLastId, viewState)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // An empty or null list leaves plannerUids and the adapter's planners as they were; for
        // uids 7 and 9 the joined string is "7,9,".
        if (recommendation?.isNotEmpty() == true) {
            val str = StringBuffer()
            recommendation.forEach {
                str.append(it?.p_uid).append(",")
            }
            this.plannerUids = str.toString()
            recommendAdapterLazy.value.setPlanners(recommendation)
        }
    }

    override fun onDestroyView() {
        // clear() disposes pending responses but leaves the container usable for the next view's
        // requests.
        attentionDisposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the once-only registration in onViewCreated.
        EventBus.getDefault().unregister(this)
    }
    /**
     * 更新空白页示范文字。
     */
    private fun updateEmptyState(liveList: List<MLiveInfo>?) {
        val isEmpty: Boolean = liveList.isNullOrEmpty()
        if (tabType > 0) {
            viewState = 5
            nsEmpty?.visibility = View.GONE
            attentionRv?.visibility = View.VISIBLE
            if(isEmpty){
                empty_rV?.visibility = View.VISIBLE
            }else{
                empty_rV?.visibility = View.GONE
            }

        } else {
            viewState = 4
            nsEmpty?.visibility = View.VISIBLE
            attentionRv?.visibility = View.GONE
            empty_rV?.visibility = View.GONE

        }

        val emptyTxt: String
        if (tabType > 0) {
            emptyTxt = "关注大咖，定制专属精彩直播"
        } else {
            emptyTxt = "关注大咖，定制专属精彩直播"
        }
        tvEmpty.text = emptyTxt
    }

    private fun getLiveAdapter(): LiveAttentionAdapter? = liveAdapterLazy.value
    private fun getAttentionViewModel() = attentionViewModelLazy.value
    private fun getRecommendAdapter() = recommendAdapterLazy.value
    private fun getRecommendCircleAdapter() = recommendCircleAdapterLazy.value

    /**
     * Holds the fragment directly; because requestAttentionList checks for a view, a reply
     * arriving after the view is gone only shows the toast.
     */
    class AttentionCallback(private val attentionFragment: HomeLiveAttentionFragment) :
        HttpCallback<String> {
        override fun onSuccess(response: String?) {
            ToastUtil.showToast("关注成功")
            // After a successful follow, it switches to the followed state and refreshes with the
            // current cursor.
            attentionFragment.viewState = 5
            attentionFragment.requestAttentionList(true, attentionFragment.recommendLastId, attentionFragment.viewState)
        }

        override fun onFailure(totalFailCode: Int, errorMessage: String?) {
            // A failure only shows the server's message and leaves the state unchanged.
            ToastUtil.showToast(errorMessage)
        }
    }

    override fun onPause() {
        NBSFragmentSession.getInstance()
            .fragmentSessionPause(this::class.java.name, this.isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // The lifecycle overrides from here on only report to tracing and analytics helpers,
        // calling the begin hook before super and the end hook after it so that the span includes
        // the framework's work.
        NBSFragmentSession.fragmentSessionResumeBegin(
            HomeLiveAttentionFragment::class.java.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveAttentionFragment"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
            HomeLiveAttentionFragment::class.java.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveAttentionFragment"
        )
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this::class.java.name, "sina.com.cn.courseplugin.channnel.livetab.HomeLiveAttentionFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            HomeLiveAttentionFragment::class.java.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveAttentionFragment"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the creation work is included.
        NBSTraceEngine.startTracingInFragment(HomeLiveAttentionFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(HomeLiveAttentionFragment::class.java.name)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(
            isVisibleToUser,
            HomeLiveAttentionFragment::class.java.name
        )
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }
}
