/*
 * Shows a paged list of recommended items for one tag, which the type, relation_id and name extras
 * of the launching intent identify. onCreate reads the extras, starts the first load, and wires up
 * the adapter and the refresh/load-more listener. loadData fetches a page from DiscoverApis and
 * then either replaces or extends the adapter's data. lastIndex holds the paging state: each
 * successful response overwrites it with its last_id, and each refresh resets it before the
 * request. onStart and onStop send paired visit and leave events that carry the tag name.
 */
package cn.bravelix.perofficial.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.sections.ui.adatper.NewsRecommendAdapter
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.model.ReCommendNewModel
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import kotlinx.android.synthetic.main.activity_news_tag.*

@NBSInstrumented
class NewsTagActivity : AppCompatActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var type: String? = null
    private var relation_id: String? = null
    private var name: String? = null
    private var mRecommendAdapter: NewsRecommendAdapter? = null
    // Paging cursor sent with each request; it is set from the last response's last_id, so a
    // load-more continues after the previous page.
    private var lastIndex: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)
        // This call sets the content view as well as the status bar, so no separate setContentView
        // is needed before the toolbar is used.
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_news_tag, com.nortevio.chart.R.drawable.bg_white, true)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { view ->
            this@NewsTagActivity.onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // Clears the action-bar title because news_tag_title shows the tag name instead.
        this.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Any extra that is absent stays null and is passed on as null to the request and to the
        // events.
        intent?.let {
            type = it.getStringExtra("type")
            relation_id = it.getStringExtra("relation_id")
            name = it.getStringExtra("name")
        }
        news_tag_title?.text = name
        loadData(true)
        mRecommendAdapter = NewsRecommendAdapter(recycle_view, this)
        recycle_view?.adapter = mRecommendAdapter
        mRecommendAdapter?.setVideoPlayListner(object : NewsRecommendAdapter.onVideoPlayListener {
            override fun onVideoPlay(bean: DynamicDetailModel) {
                // Inside this object, this::class names the listener's anonymous class, while the
                // activity is passed as the context and owner arguments.
                DiscoverApis.reportVideoPlay(this::class.java.simpleName, this@NewsTagActivity, this@NewsTagActivity, bean.video_id, bean.p_uid)
            }
        })
        refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(true)
            }
        })
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun loadData(refresh: Boolean) {

        if (refresh) {
            // A refresh drops the cursor left by earlier pages, so the request does not continue
            // after them.
            lastIndex = ""
        }
        // A fresh list is made on each call and reaches the adapter only on a refresh, so the
        // clear() below acts on a list that is already empty.
        val list: MutableList<ReCommendModel> = ArrayList()
        DiscoverApis.getTagSecondPageData(this::class.java.simpleName, this, this, type, relation_id, lastIndex,
            object : HttpCallback<ReCommendNewModel> {
                override fun onSuccess(homeIndexModel: ReCommendNewModel?) {

                    progress_layout.showContent()
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    // The cursor is updated before the data check, so even an empty page stores
                    // its last_id, which may be null.
                    lastIndex = homeIndexModel?.last_id
                    if (homeIndexModel?.data != null && homeIndexModel.data.size > 0) {
                        homeIndexModel.recommend = homeIndexModel.data
                        if (refresh) {
                            list.clear()
                            for (i in 0 until homeIndexModel.recommend.size) {
                                // Flags only the first item of type "new" whose newDetail has a
                                // non-empty symbols list with a non-empty first code, then stops.
                                // For example, in [video, new without symbols, new with code, new
                                // with code] only the third item is flagged.
                                if (homeIndexModel.recommend.get(i).type == "new" && homeIndexModel.recommend.get(i).newDetail.symbols != null && !homeIndexModel.recommend.get(i).newDetail.symbols.isEmpty() && !TextUtils.isEmpty(homeIndexModel.recommend.get(i).newDetail.symbols.get(0).code)) {
                                    homeIndexModel.recommend.get(i).newDetail.is_show = true
                                    break

                                }

                            }
                            list.addAll(homeIndexModel.recommend)
                            mRecommendAdapter?.refreshData(list)

                        } else {
                            // A load-more appends the page without the is_show marking that a
                            // refresh applies.
                            refresh_layout.finishLoadMore()
                            mRecommendAdapter?.loadMore(homeIndexModel.recommend)

                        }
                    } else {
                        // An empty or missing page clears the list only on a refresh, but in both
                        // modes it tells the layout there is no more data to load.
                        if (refresh)
                            mRecommendAdapter?.refreshData(list)
                        refresh_layout.finishLoadMoreWithNoMoreData()
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    // The full error state appears only when a refresh fails; a failed load-more
                    // keeps the loaded items and just shows the toast.
                    if (refresh)
                        progress_layout.showError()
                    ToastUtil.showGrayToast(message)
                }

            })
    }


    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()
        // A visit event is sent on every start and paired with the leave event in onStop; both use
        // the same element content and the current name.
        AppVisitEvent()
                .setElementContent("首页_推荐_文章分类_文章列表页")
                .setMessageTitle(name)
                .send()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
        AppLeaveEvent()
                .setElementContent("首页_推荐_文章分类_文章列表页")
                .setMessageTitle(name)
                .send()
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this::class.java.name)
        return super.onKeyDown(keyCode, event)

    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }
}
