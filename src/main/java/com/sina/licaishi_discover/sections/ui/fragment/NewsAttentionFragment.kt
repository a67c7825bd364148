/*
 * Shows a feed for followed advisers. When that feed is empty, it shows horizontally swiped cards
 * recommending advisers instead. loadData fetches one page and picks which list to show: rv_att
 * gets a banner row, a spacer row and the items, with paging through the lastIds cursor, while
 * rv_att_null gets the recommended advisers when a refresh returns no items. mCurrentView records
 * which list is shown, and refreshWithAnim uses it to choose a path. Lifecycle callbacks and
 * setUserVisibleHint send visit and leave events, tagged by which list is visible, and attach the
 * shared AssistPlayer receiver group. onResume and onPause use mAttAdapter, which initView
 * creates, so initView must run first.
 */
package com.sina.licaishi_discover.sections.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.uilib.dialog.CommonDialog
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.pelredex.AppRollEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils
import com.sina.lcs.playerlibrary.assist.AssistPlayer
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup
import com.sina.lcs.utils.LcsTimeUtils
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.common.DiscoverUtils
import com.sina.licaishi_discover.sections.ui.adatper.NewsAttAdapter
import com.sina.licaishi_discover.sections.ui.adatper.NewsAttNullAdapter
import com.sina.licaishi_library.media.MusicPlayer
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.NewsAttModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.utils.VideoUtils
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_news_attention.*
import org.greenrobot.eventbus.EventBus
import sina.com.cn.courseplugin.ui.activity.CourseDetailLoadingActivity

/**
 * listener is an optional outside scroll listener. initView adds it to rv_att and onDestroy
 * removes it. The fragment also receives AssistPlayer events and the adapter's video-play
 * callback.
 */
class NewsAttentionFragment(var listener:RecyclerView.OnScrollListener?) : BaseFragment(),OnPlayerEventListener, NewsAttAdapter.onVideoPlayListener{
    companion object {
        /**
         * Builds the fragment with no outside scroll listener.
         */
        fun build(): NewsAttentionFragment {
            return NewsAttentionFragment()
        }
    }

    constructor():this(null)

    /**
     * Reports the played item's video_id and p_uid. The tag passed is
     * NewsAttentionFragment.javaClass.simpleName, which resolves on the companion object.
     */
    override fun onVideoPlay(playModel: DynamicDetailModel) {
        DiscoverApis.reportVideoPlay(NewsAttentionFragment.javaClass.simpleName,this,activity,playModel.video_id,playModel.p_uid)
    }

    /**
     * Value of mCurrentView while the followed feed is shown; TYPE_VIEW_ATT_NULL (1) marks the
     * recommended cards.
     */
    var TYPE_VIEW_ATT = 0
    /**
     * Last snap position the snap helper reported. It starts at 0, so settling on the first card
     * sends no roll event.
     */
    var lastIndex = 0
    private lateinit var mAttAdapter: NewsAttAdapter
    private lateinit var mAttNullAdapter: NewsAttNullAdapter
    private var mReceiverGroup: ReceiverGroup? = null
    private var onScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Time the tab was last hidden, first set at construction. setUserVisibleHint compares it
     * against now to decide on a reload.
     */
    private var timeStamp: Long = System.currentTimeMillis()
    /**
     * Measures visit time between startVisiting and getVisitStringTime, which leave events send as
     * the remain value.
     */
    private val lcsTimeUtils: LcsTimeUtils = LcsTimeUtils()


    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_news_attention
    }

    /**
     * Builds both lists and starts a full first-page load. It then registers for player events and
     * sets up the receiver group, steps that onResume repeats.
     */
    override fun initData() {
        initView()
        loadData(true)
        mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(context)
        AssistPlayer.get().addOnPlayerEventListener(this)
        // Sets the network_resource flag and drops the gesture_cover receiver before handing the
        // group to AssistPlayer.
        mReceiverGroup?.getGroupValue()?.putBoolean("network_resource", true)
        mReceiverGroup?.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup)
    }

    var TYPE_VIEW_ATT_NULL = 1
    /**
     * Starts on the recommended cards until a load with items switches to the feed.
     */
    var mCurrentView = TYPE_VIEW_ATT_NULL
    /**
     * Smallest card scale. Cards grow from 0.9 to 1.0 as they reach the centre.
     */
    val MIN_SCALE = 0.9f
    /**
     * Paging cursor passed to getNewsAttentionList. A refresh clears it and each response replaces
     * it. mAttNullLastId only stores result.last_id, and the request sends "" in that slot.
     */
    private var mAttLastIds = ""
    private var mAttNullLastId = ""

    private fun initView() {
        // 关注流列表
        mAttAdapter = NewsAttAdapter(rv_att)
        rv_att?.setAdapter(mAttAdapter)
        mAttAdapter.setVideoPlayListner(this)
        // Attaches the outside listener given to the constructor, if any.
        if(listener!=null){
            rv_att?.addOnScrollListener(listener!!)
        }


        // 推荐老师流列表
        mAttNullAdapter = NewsAttNullAdapter(context!!)
        rv_att_null?.setAdapter(mAttNullAdapter)

        // 推荐老师流点击[关注]监听
        mAttNullAdapter.setOnAttentionListener { it ->
            val cardType = if (it.type == "1") "限量课程卡" else "尊享内参卡"
            AppClickEvent()
                .setElementContent("首页_专享_关注并领取").setMessageId(it.id)
                .setMessageTitle(it.title)
                .setLcsId(it.planner_info.p_uid)
                .setLcsName(it.planner_info.name)
                .setCustomParams(cardType)
                .send()

            // Stops the flow when DiscoverUtils.isToLogin returns true.
            if (DiscoverUtils.isToLogin(context)) {
                return@setOnAttentionListener
            }
            // 先关注, 成功后再领取
            if (it.type == "1") {
                followPlanner(it.p_uid) {
                    exchangeCourse(it.id)
                }
            } else {
                followPlanner(it.p_uid) {
                    exchangeWelfare(it.id)
                }
            }
        }

        // 推荐老师流列表按页吸附, 切换卡片时上报
        val snapHelper: PagerSnapHelper =
            object : PagerSnapHelper() {
                // Sends a roll event only when the target differs from lastIndex. A fling from
                // card 0 to card 1 sends one event, and a fling that lands on card 1 again sends
                // none.
                override fun findTargetSnapPosition(
                    layoutManager: RecyclerView.LayoutManager?, velocityX: Int,
                    velocityY: Int
                ): Int {
                    val targetSnapPosition =
                        super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                    if (lastIndex != targetSnapPosition) {
                        lastIndex = targetSnapPosition
                        AppRollEvent()
                            .setElementContent("首页_专享_切换老师卡片")
                            .send()
                    }
                    return targetSnapPosition
                }
            }
        // Snaps rv_att_null one card at a time.
        snapHelper.attachToRecyclerView(rv_att_null)



        // 按卡片到屏幕两侧的距离缩放卡片
        rv_att_null.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Scale is the smaller side gap divided by the larger. With a 1080 px screen, a card
            // from 90 to 990 has gaps of 90 and 90, so the scale is 1 and the card is drawn at
            // 1.0. Gaps of 40 and 200 give 0.2, so 0.9 + 0.2 × 0.1 = 0.92. A card touching or past
            // an edge gets 0.9.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val childCount = recyclerView.childCount
                // The range includes childCount. getChildAt returns null past the last child, so
                // the break ends the loop there.
                for (i in 0..childCount) {
                    var childAt: View? = recyclerView.getChildAt(i)
                    if (childAt == null) break
                    val left = childAt.left
                    val right = ScreenUtils.getWidth(context) - childAt.right
                    var scale=0f
                    scale = if (left > 0 && right > 0) {
                        Math.min(left, right) * 1f / Math.max(left, right)
                    } else {
                        0f
                    }
                    childAt.scaleY = MIN_SCALE + Math.abs(scale) * (1 - MIN_SCALE)
                    childAt.scaleX = MIN_SCALE + Math.abs(scale) * (1 - MIN_SCALE)
                }
            }
        })

        // The pull gesture is off. This listener reloads the first page with isPullRefresh set.
        srl_att_null?.setEnableRefresh(false)
        srl_att_null?.setOnRefreshListener {
            loadData(true, true)
        }


        srl_att?.setEnableRefresh(false)
        srl_att?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {

            }

            // Loads the next page using the stored cursor.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }
        })

        // Takes effect only if addOnScrollListener was called before initView ran.
        if (onScrollListener != null) {
            rv_att.addOnScrollListener(onScrollListener!!)
        }

        // The retry action on the error page shows progress, then does a full reload.
        pl_layout.setOnRefreshListener {
            pl_layout.showProgress()
            reloadData()
        }

        // 0为水平方向
        rv_att_null.layoutManager = object : LinearLayoutManager(rv_att_null.getContext(), 0, false) {
            override fun canScrollVertically(): Boolean {
                // 禁止竖直滑动
                return false
            }
        }

    }

    /**
     * Pauses video and audio before loading the first page again. Both claim dialogs call this
     * from either button.
     */
    override fun reloadData() {
        AssistPlayer.get().pause()
        stopAudio()
        loadData(true)
    }

    /**
     * If srl_att is already refreshing or loading, it posts the completion event at once instead
     * of starting a second request, so whoever waits on it can stop its indicator.
     */
    private fun refreshAttWithAnim() {
        if (srl_att?.state != RefreshState.None) {
            EventBus.getDefault().post("NewsRefreshComplete")
            return
        }
        loadData(true, true)
    }

    /**
     * Same guard as refreshAttWithAnim, checked on the card list's refresh layout.
     */
    private fun refreshAttNullWithAnim() {
        if (srl_att_null?.state != RefreshState.None) {
            EventBus.getDefault().post("NewsRefreshComplete")
            return
        }
        loadData(true, true)
    }

    /**
     * Refreshes whichever list mCurrentView says is shown.
     */
    fun refreshWithAnim() {
        if (mCurrentView == TYPE_VIEW_ATT) {
            refreshAttWithAnim()
        } else {
            refreshAttNullWithAnim()
        }
    }

    private fun showLoadSucToast() {
        if(!userVisibleHint){

        }
    }

    private fun stopAudio() {
        MusicPlayer.getInstance().pause()
    }

    // 兑换课程
    fun exchangeCourse(courseId: String) {
        DiscoverApis.exchangeCourse(this.javaClass.simpleName,this,activity,courseId,object : HttpCallback<String>{
            override fun onSuccess(result: String?) {
                showCourseDialog("领取成功", courseId)
            }

            override fun onFailure(code: Int, message: String?) {
                if (code == -1854) { // 您已领取, 无需再次兑换该课程
                    this@NewsAttentionFragment.showCourseDialog("你已经领过啦", courseId)
                } else if(message != null){
                    ToastUtil.showGrayToast(message)
                }
            }
        })
    }

    // 关注老师
    private fun followPlanner(pUid: String, next: () -> Unit) {
        DiscoverApis.userPlanner(this.javaClass.simpleName,activity as ViewModelStoreOwner,activity,pUid,"add",object : HttpCallback<Any>{
            override fun onSuccess(result: Any?) {
                next()
            }

            override fun onFailure(code: Int, message: String?) {
                if(message!=null){
                    ToastUtil.showGrayToast(message)
                }
            }
        })
    }

    private fun showCourseDialog(title: String, courseId: String) {
        // Without a fragment manager, no dialog is shown.
        val supportFragmentManager = fragmentManager ?: return
        CommonDialog.Builder()
            .setTitle(title)
            .setContent("你可以进入【我的课程】查看")
            .setPositive(
                "立即查看"
            ) { v ->
                reloadData()
                // Opens the course detail screen, passing courseId under EXTRA_COURSE_ID.
                val intent = Intent(context, CourseDetailLoadingActivity::class.java)
                intent.putExtra("EXTRA_COURSE_ID", courseId)
                startActivity(intent)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            .setNegative(
                "稍后再说"
            ) { v ->
                reloadData()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            .create().show(supportFragmentManager, "")
    }

    // 领取福利
    fun exchangeWelfare(id: String) {
        // Same as exchangeCourse, but the welfare dialog has no id to pass on.
        DiscoverApis.exchangeWelfare(this.javaClass.simpleName,this,activity,id,object :HttpCallback<String>{
            override fun onFailure(code: Int, message: String?) {
                if (code == -1854) { // 您已领取, 无需再次兑换该课程
                    this@NewsAttentionFragment.showWelfareDialog("你已经领过啦")
                } else {
                    if(message!=null){
                        ToastUtil.showGrayToast(message)
                    }
                }
            }

            override fun onSuccess(result: String?) {
                showWelfareDialog("领取成功")
            }

        })
    }

    private fun showWelfareDialog(title: String) {
        val supportFragmentManager = fragmentManager ?: return
        CommonDialog.Builder()
            .setTitle(title)
            .setContent("你可以进入【福利中心】查看")
            .setPositive(
                "立即查看"
            ) { v ->
                reloadData()
                // The positive button opens the welfare centre page through the common module
                // protocol.
                val moduleProtocol =
                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                moduleProtocol.turnToLinkDetailActivity(
                    context,
                    "http://app.example/FE_vue_wap/welfareCenter.html#/"
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            .setNegative(
                "稍后再说"
            ) { v ->
                reloadData()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            .create().show(supportFragmentManager, "")
    }

    /**
     * Does nothing once the fragment is not added or is detached. With refresh set, it clears the
     * cursor so the first page is requested.
     */
    fun loadData(refresh: Boolean, isPullRefresh: Boolean = false) {
        if (!isAdded || isDetached) return
        if (refresh) {
            mAttLastIds = ""
        }
        DiscoverApis.getNewsAttentionList(this.javaClass.simpleName,this,activity,mAttLastIds,"",object:HttpCallback<NewsAttModel>{
            override fun onSuccess(result: NewsAttModel?) {
                // Posts the completion event before the context check, so listeners are told even
                // after the page is gone.
                EventBus.getDefault().post("NewsRefreshComplete")
                pl_layout?.showContent()
                // 页面已销毁时不执行后续任务
                if (context == null) return
                // A missing cursor becomes "". The next load-more then asks for the first page
                // again.
                mAttLastIds = if (result?.lastIds != null) result.lastIds ?: "" else ""
                mAttNullLastId = if (result?.last_id != null) result.last_id ?: "" else ""
                // An empty first page switches to the recommended cards, fills them from
                // planner_list and scrolls to the first card. An empty later page marks the feed
                // as having no more data.
                if (result?.data == null || result.data.isEmpty()) {
                    if (refresh) {
                        EventBus.getDefault().post(RefreshTabEvent(false))
                        srl_att?.finishRefresh()
                        srl_att_null?.finishRefresh()
                        hideAttList()
                        showAttNullList()
                        mAttNullAdapter.refreshData(result?.planner_list)
                        rv_att_null?.scrollToPosition(0)
                        if (isPullRefresh) {
                            showLoadSucToast()
                        }
                    } else {
                        srl_att?.finishLoadMoreWithNoMoreData()
                    }
                    return
                }
                EventBus.getDefault().post(RefreshTabEvent(true))
                // Gives every "view" item a planner_info when it lacks one, built from
                // viewDetail.planner's p_uid, name and image.
                for (newsAttModel in result.data) {
                    if (newsAttModel.type == "view") {
                        if (newsAttModel.viewDetail.planner_info == null) {
                            val plannerModel = PlannerInfoModel()
                            plannerModel.p_uid=newsAttModel.viewDetail.planner?.p_uid
                            plannerModel.name=newsAttModel.viewDetail.planner?.name
                            plannerModel.image=newsAttModel.viewDetail.planner?.image
                            newsAttModel.viewDetail.planner_info=(plannerModel)
                        }
                    }
                }
                // A refresh rebuilds the feed as a planner_list banner row, a space row, then the
                // items. Ten items give twelve rows.
                if (refresh) {
                    srl_att?.finishRefresh()
                    srl_att_null?.finishRefresh()
                    showLoadSucToast()
                    hideAttNullList()
                    showAttList()
                    val newsAttModelList: MutableList<ReCommendModel> = ArrayList() // 通栏
                    var newsAttModel= ReCommendModel()
                    newsAttModel.type = "planner_list"
                    newsAttModel.planner_list = result.planner_list
                    newsAttModelList.add(newsAttModel);




                    newsAttModel=ReCommendModel()
                    newsAttModel.type = "space"
                    newsAttModelList.add(newsAttModel)
                    newsAttModelList.addAll(result.data)
                    mAttAdapter.refreshData(newsAttModelList)
                } else {
                    // Appends the page to the feed after ending the load-more indicator.
                    srl_att?.finishLoadMore()
                    mAttAdapter.loadMore(result.data)
                }
            }

            // Shows the error page and ends both indicators on srl_att, whether or not the failed
            // call was a refresh.
            override fun onFailure(errorcode: Int, reason: String) {
                EventBus.getDefault().post("NewsRefreshComplete")
                if (context == null) return
                pl_layout?.showError()
                srl_att?.finishRefresh()
                srl_att?.finishLoadMore()

            }

        })

    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        onScrollListener = listener
    }

    override fun onResume() {
        super.onResume()

        mAttAdapter.onResume()
        // A visit is tagged "专享" when srl_att is missing or not visible, which means the cards are
        // shown, and "关注" when the feed is visible.
        var num:Int?=null
        // 关注tab页_tab切换
        if (userVisibleHint) {
            lcsTimeUtils.startVisiting()
            num= srl_att?.visibility
            if(num==null||num!=View.VISIBLE){
                EventSender.sendEvent(
                    AppVisitEvent()
                        .setElementContent("首页_关注tab页面访问")
                        .setCustomParams("专享")
                )
            }else{
                EventSender.sendEvent(
                    AppVisitEvent()
                        .setElementContent("首页_关注tab页面访问")
                        .setCustomParams("关注")
                )
            }

        }
        // Fetches the receiver group again and sets it on AssistPlayer. The relation assist volume
        // is set to 0, so videos on this page play muted.
        VideoUtils.is_recommend_out = false
        mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(context)
        AssistPlayer.get().addOnPlayerEventListener(this)
        mReceiverGroup?.getGroupValue()?.putBoolean("network_resource", true)
        mReceiverGroup?.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup)
        AssistPlayer.get().getRelationAssist().setVolume(0f, 0f)
    }

    /**
     * Stops audio, sends the leave event with the measured time, then restores the volume to 1 and
     * stops receiving player events.
     */
    override fun onPause() {
        stopAudio()
        super.onPause()
        mAttAdapter.onPause()
        var num:Int?=null
        // 关注tab页_tab离开
        if (userVisibleHint) {
            num= srl_att?.visibility
            if(num==null||num!=View.VISIBLE){
                EventSender.sendEvent(
                    AppLeaveEvent()
                        .setElementContent("首页_关注tab页面离开")
                        .setRemain(lcsTimeUtils.getVisitStringTime())
                        .setCustomParams("专享")
                )
            }else{
                EventSender.sendEvent(
                    AppLeaveEvent()
                        .setElementContent("首页_关注tab页面离开")
                        .setRemain(lcsTimeUtils.getVisitStringTime())
                        .setCustomParams("关注")
                )
            }

        }

        AssistPlayer.get().getRelationAssist().setVolume(1f, 1f)
        AssistPlayer.get().removePlayerEventListener(this)
    }

    override fun onStop() {
        // Sends a separate leave event with its own element content, without a remain time or list
        // tag.
        super.onStop()
        // 理财师主页_直播tab
        EventSender.sendEvent(
            AppLeaveEvent()
                .setElementContent("理财师主页_直播tab")
        )
    }

    /**
     * While attached, turns off the player's top controller and screen switch. When shown, it
     * restarts timing and reloads if the tab was hidden for over 5 × 60 × 1000 ms. Hidden at
     * minute 0 and shown at minute 6 gives a reload. When hidden, it stores the time and sends a
     * leave event.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (activity != null) {
            mReceiverGroup?.getGroupValue()?.putBoolean(
                "controller_top_enable",
                false
            )
            mReceiverGroup?.getGroupValue()?.putBoolean("screen_switch_enable", false)
        }
        var num:Int?=null
        if (isVisibleToUser) {
            lcsTimeUtils.startVisiting()
            if (System.currentTimeMillis() - timeStamp > 5 * 60 * 1000) {
                reloadData()
            }
            num= srl_att?.visibility
            if(num==null||num!=View.VISIBLE){
                EventSender.sendEvent(
                    AppVisitEvent()
                        .setElementContent("首页_关注tab页面访问")
                        .setCustomParams("专享")
                )
            }else{
                EventSender.sendEvent(
                    AppVisitEvent()
                        .setElementContent("首页_关注tab页面访问")
                        .setCustomParams("关注")
                )
            }
        } else {
            timeStamp = System.currentTimeMillis()
            num= srl_att?.visibility
            if(num==null||num!=View.VISIBLE){
                EventSender.sendEvent(
                    AppLeaveEvent()
                        .setElementContent("首页_关注tab页面离开")
                        .setRemain(lcsTimeUtils.getVisitStringTime())
                        .setCustomParams("专享")
                )
            }else{
                EventSender.sendEvent(
                    AppLeaveEvent()
                        .setElementContent("首页_关注tab页面离开")
                        .setRemain(lcsTimeUtils.getVisitStringTime())
                        .setCustomParams("关注")
                )
            }
        }
    }

    /**
     * Event -99006 closes the floating window through the common module protocol. Event -99004
     * sets the relation assist volume to 0 again.
     */
    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -99006 -> {
                val mCommonModuleProtocol =
                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                mCommonModuleProtocol.closeLcsWindowManger()
            }
            -99004 -> {
                AssistPlayer.get().getRelationAssist().setVolume(0f, 0f)
            }
        }
    }

    /**
     * Returns without changes when not attached or not visible, so mCurrentView is updated only
     * when the view really switches.
     */
    private fun showAttList() {
        if (activity == null || context == null || !isVisible) {
            return
        }
        srl_att?.setEnableRefresh(false)
        srl_att?.setEnableLoadMore(true)
        srl_att?.visibility = View.VISIBLE
        mCurrentView = TYPE_VIEW_ATT
    }

    /**
     * Hides the feed and turns off its load-more. It has the same guard as showAttList.
     */
    private fun hideAttList() {
        if (activity == null || context == null || !isVisible) {
            return
        }
        srl_att?.setEnableRefresh(false)
        srl_att?.setEnableLoadMore(false)
        srl_att?.visibility = View.GONE
    }

    /**
     * Shows the cards with refresh and load-more off, and records TYPE_VIEW_ATT_NULL.
     */
    private fun showAttNullList() {
        if (activity == null || context == null || !isVisible) {
            return
        }
        srl_att_null?.setEnableRefresh(false)
        srl_att_null?.setEnableLoadMore(false)
        srl_att_null?.visibility = View.VISIBLE

        mCurrentView = TYPE_VIEW_ATT_NULL
    }

    /**
     * Hides the cards. With the same guard, nothing changes while the fragment is not visible.
     */
    private fun hideAttNullList() {
        if (activity == null || context == null || !isVisible) {
            return
        }
        srl_att_null?.setEnableRefresh(false)
        srl_att_null?.setEnableLoadMore(false)
        srl_att_null?.visibility = View.GONE
    }

    /**
     * Stops receiving player events and detaches the outside scroll listener from rv_att.
     */
    override fun onDestroy() {
        super.onDestroy()
        AssistPlayer.get().removePlayerEventListener(this)
        if(listener!=null){
            rv_att?.removeOnScrollListener(listener!!)
        }
    }

    /**
     * isAttention: true为关注，false为专享
     */
    class RefreshTabEvent(val isAttention: Boolean)
}
