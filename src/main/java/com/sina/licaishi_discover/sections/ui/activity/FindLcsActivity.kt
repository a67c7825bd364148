/*
 * Shows a paged list of teachers under a collapsing header, with pull-to-refresh, load-more, a
 * follow button on each row and a search entry. onCreate builds the views and the adapter,
 * requests page one, attaches the listeners and registers on EventBus; onDestroy unregisters it.
 * Every request goes through findTeacher: pull-to-refresh, the progress layout's retry and a
 * NetworkEvent with code 9001 all reset page and replace the list with page one, while load-more
 * raises page first and appends. The page field is shared between the load-more listener and the
 * failure callback, which lowers it again. The header colours switch when the scroll offset
 * crosses a threshold, and isShowTopTitle makes each switch run once per crossing.
 */
package com.sina.licaishi_discover.sections.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.commonuilib.adapter.NoMoreDataFooterDecoration
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.api.FindApi
import com.sina.licaishi_discover.model.MFindLcsNew
import com.sina.licaishi_discover.sections.ui.viewhodler.FindLcsAdapter
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * 找老师
 * com.sina.licaishi_discover.sections.ui.activity.FindLcsActivity
 */
class FindLcsActivity : BaseDisActivity() {
    /**
     * Created in initView. The request callbacks read this field and check it for null before use.
     */
    private var mFindLcsAdapter: FindLcsAdapter? = null
    /**
     * First page index. Every reset and every full reload asks for this page.
     */
    private val defaultPage = 1
    /**
     * Page last asked for by load-more. It is raised before the request and lowered again if that
     * request fails.
     */
    private var page = this.defaultPage
    /**
     * A reply shorter than this counts as the last page. For example, 7 rows turns load-more off
     * and makes the footer show its no-more-data state.
     */
    private var pageSize = 10
    /**
     * True while the header is in its white, collapsed look. It keeps the colour and visibility
     * changes from running on every offset callback.
     */
    private var isShowTopTitle = false
    /**
     * The RecyclerView and the success callback share this decoration; the callback sets its
     * no-more-data flag after each reply.
     */
    private val noMoreDataFooterDecoration: NoMoreDataFooterDecoration =
        NoMoreDataFooterDecoration()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Starts tracing for this activity; activityCreateEndIns at the end of onCreate closes it.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        // The layout must be set before initView looks up views. initView creates the adapter
        // before initData starts the first request whose callback fills it.
        setContentView(R.layout.activity_find_lcs)
        initView()
        initData()
        setViewListener()
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        // The bar height is the status bar height plus 44dp in pixels. For example, a 60px status
        // bar plus 44dp converted to 132px gives a minHeight of 192.
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this).toFloat()
        val minHeight =
            statusBarHeight + ScreenUtil.dpToPx(this, 44.0f)
        findViewById<RelativeLayout>(R.id.ll_top_container).layoutParams.height = minHeight.toInt()
        // Top padding puts the bar's icons below the translucent status bar set in onCreate.
        findViewById<RelativeLayout>(R.id.ll_top_container).setPadding(
            0,
            statusBarHeight.toInt(),
            0,
            0
        )
        // The collapsing toolbar stops collapsing at the bar height, so the bar always stays
        // visible.
        findViewById<CollapsingToolbarLayout>(R.id.mCollapsingToolbarLayout).minimumHeight =
            minHeight.toInt()
        findViewById<AppBarLayout>(R.id.mAppBarLayout).addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // verticalOffset is 0 when the header is expanded and grows negative as it
                // collapses. With minHeight 192, an offset of -200 switches to the white bar with
                // dark icons, and -150 switches back.
                if (abs(verticalOffset) >= minHeight) {
                    if (!this@FindLcsActivity.isShowTopTitle) {
                        this@FindLcsActivity.isShowTopTitle = true
                        this@FindLcsActivity.findViewById<RelativeLayout>(R.id.ll_top_container)
                            .setBackgroundColor(Color.parseColor("#ffffff"))
                        this@FindLcsActivity.findViewById<ImageView>(R.id.iv_back)
                            .setColorFilter(
                                Color.parseColor(
                                    "#0E1B34"
                                )
                            )
                        this@FindLcsActivity.findViewById<ImageView>(R.id.iv_image_search)
                            .setColorFilter(
                                Color.parseColor(
                                    "#0E1B34"
                                )
                            )
                        this@FindLcsActivity.findViewById<TextView>(R.id.tvTitle).visibility =
                            View.VISIBLE
                    }
                } else if (this@FindLcsActivity.isShowTopTitle) {
                    this@FindLcsActivity.isShowTopTitle = false
                    this@FindLcsActivity.findViewById<RelativeLayout>(R.id.ll_top_container)
                        .setBackgroundColor(Color.parseColor("#00ffffff"))
                    this@FindLcsActivity.findViewById<ImageView>(R.id.iv_back)
                        .setColorFilter(
                            Color.parseColor(
                                "#ffffff"
                            )
                        )
                    this@FindLcsActivity.findViewById<ImageView>(R.id.iv_image_search)
                        .setColorFilter(
                            Color.parseColor(
                                "#ffffff"
                            )
                        )
                    this@FindLcsActivity.findViewById<TextView>(R.id.tvTitle).visibility =
                        View.GONE
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = linearLayoutManager
        this.mFindLcsAdapter = FindLcsAdapter(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = this.mFindLcsAdapter
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(this.noMoreDataFooterDecoration)
        // A local copy lets the compiler smart-cast the nullable field.
        val findLcsAdapter = this.mFindLcsAdapter
        if (findLcsAdapter != null) {
            findLcsAdapter.setOnItemClickListener(object : FindLcsAdapter.OnItemClickListener {
                // Sends a follow request for the row's p_uid. Both model and textView may be null
                // and are handled with safe calls.
                override fun onAttention(model: MFindLcsNew?, textView: TextView?) {
                    DiscoverApis.doAttention(
                        "FindLcsActivity",
                        this@FindLcsActivity,
                        this@FindLcsActivity,
                        model?.p_uid,
                        object : HttpCallback<String?> {
                            override fun onSuccess(data: String?) {
                                // Marking the model as followed lets the row keep the followed
                                // state when it is bound again. The button is also made
                                // unclickable so it cannot be tapped a second time.
                                model?.is_attend = 1
                                textView?.text = "已关注"
                                textView?.setBackgroundResource(R.drawable.corner_solid_divder)
                                textView?.setTextColor(this@FindLcsActivity.resources.getColor(R.color.lcs_color_gray2))
                                textView?.isClickable = false
                                ToastUtil.showToast("关注成功")
                            }

                            override fun onFailure(errorCode: Int, errMsg: String?) {
                                // A failure only shows the message and leaves the row unchanged,
                                // so the user can tap again.
                                ToastUtil.showToast(errMsg)
                            }
                        })
                }
            })
        }
        // The spinner stays until the first reply switches the layout to content, empty or error.
        findViewById<ProgressLayout>(R.id.mProgressLayout).showProgress()
    }

    private fun initData() {
        this.resetPage()
        // Page one with 10 rows is requested as a full load, not load-more.
        findTeacher(this.defaultPage, this.pageSize)
        // A visit event is sent once each time the activity is created.
        EventSender.sendAppVisit(ReportEvent().setElementContent("找老师页面访问"))
    }

    /**
     * 推荐达人列表请求
     */
    private fun findTeacher(page: Int, pageSize: Int, isLoadMore: Boolean = false) {
        // The page argument is passed in rather than read from the field. isLoadMore chooses
        // between appending and replacing, and which failure branch runs.
        FindApi.findTeacherNew(
            "FindLcsActivity",
            this,
            this,
            page,
            pageSize,
            object : HttpCallback<List<MFindLcsNew>> {
                override fun onSuccess(models: List<MFindLcsNew>?) {
                    // With a null reply, the empty state is shown only when nothing is listed yet.
                    // Rows already shown are kept, the spinners are stopped, and the method returns
                    // before showContent.
                    if (models == null) {
                        this@FindLcsActivity.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)
                            .finishRefresh()
                        this@FindLcsActivity.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)
                            .finishLoadMore()
                        if (this@FindLcsActivity.mFindLcsAdapter == null) {
                            return
                        }
                        val findLcsAdapter = this@FindLcsActivity.mFindLcsAdapter
                        if (findLcsAdapter!!.list.isEmpty()) {
                            this@FindLcsActivity.findViewById<ProgressLayout>(R.id.mProgressLayout)
                                .showEmpty()
                        }
                        return
                    }
                    // Shown whenever a list arrives, including an empty one. An empty list is
                    // under pageSize, so it also turns load-more off.
                    this@FindLcsActivity.findViewById<ProgressLayout>(R.id.mProgressLayout)
                        .showContent()
                    if (models.size < pageSize) {
                        this@FindLcsActivity.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)
                            .setEnableLoadMore(false)
                        this@FindLcsActivity.noMoreDataFooterDecoration.setNoMoreData(true)
                    } else {
                        this@FindLcsActivity.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)
                            .setEnableLoadMore(true)
                        this@FindLcsActivity.noMoreDataFooterDecoration.setNoMoreData(false)
                    }
                    // Load-more appends the new rows. Any other load replaces the list, so a
                    // refresh drops the earlier pages.
                    if (isLoadMore) {
                        val findLcsAdapter = this@FindLcsActivity.mFindLcsAdapter
                        findLcsAdapter?.addData(models)
                    } else {
                        val findLcsAdapter2 = this@FindLcsActivity.mFindLcsAdapter
                        findLcsAdapter2?.refreshData(models)
                    }
                    // Both spinners are stopped whichever gesture started the request.
                    this@FindLcsActivity.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)
                        .finishRefresh()
                    this@FindLcsActivity.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)
                        .finishLoadMore()
                }

                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    // A failed load-more keeps the rows shown and steps page back, so the next
                    // load-more asks for the same page. Other failures show the error view.
                    if (isLoadMore) {
                        this@FindLcsActivity.page--
                        this@FindLcsActivity.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)
                            ?.finishLoadMore()
                    } else {
                        this@FindLcsActivity.findViewById<ProgressLayout>(R.id.mProgressLayout)?.showError()
                        this@FindLcsActivity.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)
                            ?.finishRefresh()
                    }
                }
            })
    }

    private fun resetPage() {
        // Only resets the counter; callers start the request themselves.
        this.page = this.defaultPage
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only delegates to the superclass.
        super.onWindowFocusChanged(hasFocus)
    }

    private fun setViewListener() {
        // The page is reset before the request, so a later load-more asks for page 2 and not a
        // page following an old scroll.
        findViewById<LcsRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener { this.resetPage(); this.findTeacher(this.defaultPage, this.pageSize) }
        findViewById<LcsRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener {
            // Raised before the request. For example, after page 1 the next load asks for page 2,
            // and if that fails page drops back to 1.
            this@FindLcsActivity.page++
            this@FindLcsActivity.findTeacher(this@FindLcsActivity.page, this@FindLcsActivity.pageSize, true)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        this.findViewById<LinearLayout>(R.id.tvMyFollow).setOnClickListener { v ->
            EventSender.sendEvent(AppClickEvent().setElementContent("找老师_我的关注"))
            if (!ModuleProtocolUtils.isToLogin(this as Context)) {
                EventSender.sendAppClick(ReportEvent().setElementContent("找老师_我的关注"))
                ModuleProtocolUtils.getCommonModuleProtocol(this as Context)
                    .turnToMyFollowActivity(this as Context)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // The retry action on the progress layout's error or empty view reloads exactly like
        // pull-to-refresh.
        findViewById<ProgressLayout>(R.id.mProgressLayout).setOnRefreshListener { this.resetPage(); this.findTeacher(defaultPage, pageSize) }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where findTeacher's view work can
     * run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkEvent?) {
        if (event == null) {
            return
        }
        // Only code 9001 reloads page one; every other code is ignored.
        if (event.code == 9001) {
            this.resetPage()
            this.findTeacher(this.defaultPage, this.pageSize)
        }
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
        // Sends a leave event with the stay time kept in the inherited mStayInterval, after the
        // superclass's onStop has run.
        EventSender.sendEvent(
            AppLeaveEvent().setElementContent("找老师页面离开").setStayInterval(
                mStayInterval
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the bus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    fun onClickSearch(view: View) {
        EventSender.sendEvent(AppClickEvent().setElementContent("找老师_搜索框"))
        // If getBaseApp returns null, the safe call skips opening search.
        val commonModuleProtocol = ModuleProtocolUtils.getBaseApp(this as Context)?.commonModuleProtocol
        commonModuleProtocol?.turntosearch(this as Context, "PLANNER")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key is reported to instrumentation before the default handling, whose result is
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Restart, resume and start are each wrapped with instrumentation calls around the
        // superclass call, like onCreate.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }
}
