/*
 * Displays a subject detail screen: a header with title, description, rounded image, optional
 * promo video and a horizontal stock list, followed by one vertical list of content grouped into
 * sections, with a tab strip that jumps to and follows the sections. Loading is chained: onCreate
 * runs initView, then initData, then getSubjectHeader; a successful header response fills
 * headerMap and the tabs, and only then calls getSubjectContent. The content parser reads sections
 * by headerMap's keys, so the header must arrive first. List videos play through the shared
 * AssistPlayer, and its ReceiverGroup is rebuilt in every onResume. On rotation the player moves
 * between the list row and the full-screen fl_container. Visit, leave and click analytics events
 * are sent along the way.
 */
package com.sina.licaishi_discover.sections.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.android.uilib.util.NoMoreUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.lcs.playerlibrary.assist.AssistPlayer
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager
import com.sina.lcs.playerlibrary.cover.GestureCover
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener
import com.sina.lcs.playerlibrary.receiver.OnReceiverEventListener
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup
import com.sina.lib.sdkproxy.share.ShareProxy
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.model.SubjectHeaderModel
import com.sina.licaishi_discover.sections.ui.adatper.SubjectContentAdapter
import com.sina.licaishi_discover.sections.ui.adatper.SubjectSharesAdapter
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishi_library.adapter.LcsReCommendIntermediary
import com.sina.licaishi_library.adapter.ListPlayLogic
import com.sina.licaishi_library.event.LcsPraiseEvent
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.stock.util.SinaUtils
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import kotlinx.android.synthetic.main.activity_subject_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sina.com.cn.courseplugin.api.CourseRepository
import sina.com.cn.courseplugin.model.VideoModel
import sina.com.cn.courseplugin.ui.activity.FramePlayerActivity

/**
 * 主题详情
 */
@Route(path = "/news/subject/detail")
class SubjectDetailActivity : BaseDisActivity(), OnPlayerEventListener, OnReceiverEventListener {
    /**
     * Latest header response; the play and share buttons read it and do nothing while it or its
     * header is null.
     */
    var headerModel: SubjectHeaderModel? = null
    /**
     * Subject passed in through the "subject" intent extra; its id keys every request, and its
     * title is overwritten from the header so analytics carry the server title.
     */
    private lateinit var specialListBean: ReCommendModel.SpecialListBean
    val sharesAdapter = SubjectSharesAdapter()
    /**
     * Section name (type_name) mapped to that section's items, in tab order; getTabPos walks it to
     * turn a tab index into a list position.
     */
    private val map = LinkedHashMap<String, ArrayList<ReCommendModel>>()
    /**
     * type_value mapped to type_name, in the order tabs were added, so an entry's index equals its
     * tab index; onScrolled relies on this to find the tab for a title row.
     */
    private val headerMap = LinkedHashMap<String, String>()
    /**
     * Created in initRecyclerContent, which must run before any scroll, tab or praise callback
     * uses it.
     */
    private lateinit var contentAdapter: SubjectContentAdapter
    /**
     * Assigned in onResume; onConfigurationChanged and attachList use it, so they depend on
     * onResume having already run.
     */
    private lateinit var receiverGroup: ReceiverGroup
    /**
     * Stays null until content with at least one item arrives; once set, onResume re-sends the
     * visit event on each return to the screen.
     */
    private var firstDataTime: String? = null
    /**
     * Set when playback finishes in landscape, so that the next attachList marks the list cover as
     * complete; it is consumed there and cleared again by event -99004.
     */
    private var isCompleteShow = false
    private lateinit var lcsReCommendIntermediary: LcsReCommendIntermediary

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_subject_detail, R.drawable.bg_white, true)
        // Registered here and unregistered in onDestroy so LcsPraiseEvent reaches onMessageEvent
        // for the whole lifetime of the activity.
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    override fun onPause() {
        super.onPause()
        // Releases the shared player when the screen leaves the foreground; onResume installs a
        // fresh receiver group on it.
        AssistPlayer.get().destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        // In landscape, back first returns to portrait instead of closing the screen.
        if (isLandScape()) {
            toggleScreen()
            return
        }

        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape hides the status bar, lets the window lay out without limits and shows
        // fl_container as the full-screen player host; portrait undoes each of these steps and
        // hides the container.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val params = window.attributes
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = params
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            StatusBarUtil.hideStatusBar()
            fl_container?.run {
                visibility = View.VISIBLE
                systemUiVisibility = View.INVISIBLE
            }

        } else {
            val params = window.attributes
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = params
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            StatusBarUtil.showStatusBar()
            fl_container?.run {
                visibility = View.GONE
                systemUiVisibility = View.VISIBLE
            }
        }
        // Tells the player covers the new orientation before the player is moved, so they lay out
        // for the right mode.
        receiverGroup.groupValue.putBoolean("isLandscape", newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attachFullScreen()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            attachList()
        }
    }

    private fun initView() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        recycler_view_shares.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_view_shares.adapter = sharesAdapter
        progress_layout.setOnRefreshListener {
            getSubjectHeader(true)
        }

        initRecyclerContent()
        refresh_layout.setOnRefreshListener {
            getSubjectHeader(true)
        }
    }

    private fun attachList() {
        // Reattaches the player to its list row only when a list play logic exists, and removes
        // the gesture cover that attachFullScreen added.
        lcsReCommendIntermediary?.let {
            if (it.getListPlayLogic() != null) {
                receiverGroup.removeReceiver("gesture_cover")
                // 播完了回到列表需要显示
                if (isCompleteShow) {
                    receiverGroup.groupValue.putBoolean("complete_show", true)
                    isCompleteShow = false
                }
                // The top controller is enabled only while full screen, matching attachFullScreen
                // and onResume.
                receiverGroup.groupValue.putBoolean("controller_top_enable", false)
                it.getListPlayLogic().attachPlay()
            }
        }
    }

    private fun attachFullScreen() {
        receiverGroup.addReceiver("gesture_cover", GestureCover(this))
        receiverGroup.groupValue.putBoolean("controller_top_enable", true)
        // Clears the container first so the player view is not added on top of an earlier copy.
        fl_container?.removeAllViews()
        AssistPlayer.get().play(fl_container, null)
    }

    private fun initRecyclerContent() {
        lcsReCommendIntermediary = LcsReCommendIntermediary(this, mutableListOf<ReCommendModel>())
        // Passes the value 8 through to the intermediary unchanged; its meaning lives in that
        // class.
        lcsReCommendIntermediary.setFrom(8)
        // The intermediary is built first because the adapter takes it, and setAdapter then links
        // it to this adapter and list.
        contentAdapter = SubjectContentAdapter(this, lcsReCommendIntermediary)
        lcsReCommendIntermediary.setAdapter(contentAdapter, recycler_view_content)
        recycler_view_content.layoutManager = LinearLayoutManager(this)
        recycler_view_content.adapter = contentAdapter
        recycler_view_content.addOnScrollListener(onScrollListener)
        tab_layout.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * Sums section sizes for every tab before tabPos and adds one more for each of those sections
     * after the first. Example: section sizes [3, 5, 2] and tabPos 2 give 3 + (1 + 5) = 9. tabPos
     * 0 gives 0.
     */
    private fun getTabPos(tabPos: Int): Int {
        var tabTitle = 0
        var resultPos = 0
        for (mutableEntry in map) {
            if (tabTitle >= tabPos) {
                break
            } else {
                if (tabTitle != 0) {
                    resultPos++
                }
                tabTitle++
                resultPos += mutableEntry.value.size
            }
        }
        return resultPos
    }

    /**
     * Keeps the tab strip in step with the section on screen while the user scrolls. The tab
     * listener removes this listener during a programmatic jump so the two do not drive each
     * other.
     */
    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val manager = recycler_view_content.layoutManager as LinearLayoutManager
            val findFirstVisibleItemPosition = manager.findFirstVisibleItemPosition()
            val model = contentAdapter.getModel(findFirstVisibleItemPosition)
            // When the top row is a section title, the tab at that title's index in headerMap is
            // highlighted.
            if (isTitle(model)) {
                var currentItem = -1
                var index = 0
                run {
                    // A linear search over headerMap values by title. return@run leaves the search
                    // at the first match, and currentItem stays -1 if there is none.
                    headerMap.entries.forEach {
                        if (TextUtils.equals(it.value, model?.title)) {
                            currentItem = index
                            return@run
                        }
                        index++
                    }
                }
                tab_layout.setScrollPosition(currentItem, 0f, true)
            } else {
                // When the next row is a title, the top row belongs to the section before it, so
                // the highlighted tab is that title's index minus one.
                val tabModel = contentAdapter.getModel(findFirstVisibleItemPosition + 1)
                if (isTitle(tabModel)) {
                    var currentItem = -1
                    var index: Int = 0
                    run {
                        headerMap.entries.forEach {
                            if (TextUtils.equals(it.value, tabModel?.title)) {
                                currentItem = index
                                return@run
                            }
                            index++
                        }
                    }
                    tab_layout.setScrollPosition(currentItem - 1, 0f, true)
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // 0 is RecyclerView.SCROLL_STATE_IDLE, so auto-play is tried only after scrolling
            // stops.
            if (newState == 0) {
                val manager = recycler_view_content.layoutManager as LinearLayoutManager
                val first = manager.findFirstVisibleItemPosition()
                val last = manager.findFirstCompletelyVisibleItemPosition()
                // 对焦
                var stay: View? = null
                // On wifi only, if the first fully visible row is not the row already playing, its
                // album_layout is clicked to start that row's video.
                if (last != ListPlayLogic.mPlayPosition && "net_wifi" == SinaUtils.getNetWorkType(this@SubjectDetailActivity)) {
                    try {
                        // The child index is the adapter position minus the first visible
                        // position. Rows without album_layout, or any lookup failure, throw and
                        // are silently skipped.
                        stay = recycler_view_content.getChildAt(last - first)
                        stay.findViewById<RelativeLayout>(R.id.album_layout).performClick()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    private fun isTitle(model: ReCommendModel?): Boolean {
        // A row counts as a section title when its type equals "subject_content_title"; a null
        // model does not match.
        return TextUtils.equals("subject_content_title", model?.type)
    }

    private fun initData() {
        // The cast fails if the extra is missing or of another type, so the screen requires the
        // "subject" extra.
        specialListBean = intent.getSerializableExtra("subject") as ReCommendModel.SpecialListBean
        getSubjectHeader(true)
        // Sends the subject count request once per creation; its result is ignored.
        addSubjectNum()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LcsPraiseEvent?) {
        // Only events of type 1 update an item, changing the praise state at event.position.
        if (event != null && event.type == 1) {
            contentAdapter.changeItemData(event.position, event.is_praise)
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_play -> {
                // Reports the click and opens the player only when a header exists; the video id
                // is checked after the click is reported.
                if (headerModel?.header == null) return
                EventSender.sendAppClick(ReportEvent()
                        .setElementContent("主题_主题详情页_播放宣传视频")
                        .setMessageType("5")
                        .setMessageTitle(headerModel?.header?.title)
                        .setMessageId(headerModel?.header?.video_id))
                val videoId: String = headerModel?.header?.video_id ?: return
                startPlayerActivity(videoId, headerModel?.header?.title ?: "")
            }
            R.id.iv_share -> {
                EventSender.sendAppClick(ReportEvent()
                        .setElementContent("主题_主题详情页_分享")
                        .setMessageType("5")
                        .setShareChannel(""))
                val bean: SubjectHeaderModel.HeaderBean? = headerModel?.header
                // Sharing needs a loaded header for its title and description, and the link embeds
                // the subject id.
                bean?.let { headerBean ->
                    val proxy = ShareProxy.Builder()
                            .setTitle(headerBean.title)
                            .setDescription(headerBean.desc)
                            .setUrl("http://topic.example/wap/pointOfView.html#/app?topic_id=${specialListBean.id}")
                            .create()
                    proxy.show(supportFragmentManager)
                }
            }
        }
    }

    private fun startPlayerActivity(vid: String, title: String) {
        // Resolves the playable URL for the video id before launching the full-screen player. On
        // failure only a toast with the server reason is shown.
        CourseRepository.loadVideoUrl(this, vid, "", object : HttpCallback<VideoModel> {
            override fun onSuccess(videoModel: VideoModel) {
                val intent = Intent(this@SubjectDetailActivity, FramePlayerActivity::class.java)
                intent.putExtra("videoTitle", title)
                intent.putExtra("videoUrl", videoModel.url)
                startActivity(intent)
            }

            override fun onFailure(code: Int, reason: String?) {
                ToastUtil.showToast(this@SubjectDetailActivity, reason)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // A lite receiver group is fetched again on every resume because onPause destroyed the
        // player.
        receiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(this)
        receiverGroup.groupValue.putBoolean("network_resource", true)
        // The listener is removed before it is added so repeated resumes leave only one
        // registration.
        AssistPlayer.get().removeReceiverEventListener(this)
        receiverGroup.groupValue.putBoolean("controller_top_enable", false)
        AssistPlayer.get().setReceiverGroup(receiverGroup)
        AssistPlayer.get().addOnReceiverEventListener(this)
        AssistPlayer.get().addOnPlayerEventListener(this)

        // A null firstDataTime means the first content load has not finished; doReport sends the
        // first visit event, and later resumes send it here.
        if (firstDataTime != null) {
            // 页面访问完成
            EventSender.sendEvent(AppVisitEvent()
                    .setElementContent("主题详情页访问")
                    .setMessageTitle(specialListBean.title)
                    .setMessageId(specialListBean.id)
                    .setCustomParams(firstDataTime)
                    .setMessageType("5"))
        }
    }

    /**
     * Sends the leave event with the stay time from the base class's mStayInterval each time the
     * screen stops.
     */
    override fun onStop() {
        super.onStop()
        // 离开主题详情页
        EventSender.sendEvent(AppLeaveEvent()
                .setElementContent("主题详情页离开")
                .setMessageTitle(specialListBean.title)
                .setMessageId(specialListBean.id)
                .setMessageType("5")
                .setRemain(mStayInterval))
    }

    /**
     * 监听组件发出的事件
     */
    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
        // Cover events: -100 acts like back, and -104 toggles between portrait and landscape.
        when (eventCode) {
            -100 ->
                onBackPressed()
            -104 ->
                toggleScreen()
        }
    }

    /**
     * 监听播放器回调的事件
     */
    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        // Player events: -99016 stops playback and, in landscape, sets isCompleteShow for the
        // return to the list. -99006 closes the common module's window manager. -99004 clears
        // isCompleteShow.
        when (eventCode) {
            -99016 -> {
                AssistPlayer.get().stop()
                if (isLandScape()) {
                    isCompleteShow = true
                }
            }
            -99006 -> {
                ModuleProtocolUtils.getCommonModuleProtocol(this).closeLcsWindowManger()
            }
            -99004 -> isCompleteShow = false
        }
    }


    private fun toggleScreen() {
        // Only the requested orientation is flipped; the work of moving the player is done by
        // onConfigurationChanged when the rotation arrives there.
        requestedOrientation = if (isLandScape())
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun isLandScape(): Boolean {
        // Checks the requested orientation, not the current configuration, so it reports portrait
        // until toggleScreen has asked for landscape.
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun addSubjectNum() {
        DiscoverApis.addSubjectNum("SubjectDetailActivity", this@SubjectDetailActivity, this, specialListBean.id, object : HttpCallback<String> {
            override fun onSuccess(s: String?) {}

            override fun onFailure(i: Int, s: String?) {}
        })
    }

    private fun getSubjectHeader(isRefresh: Boolean) {
        // The tab listener is detached while tabs are rebuilt, because removing and adding tabs
        // changes the selection and would trigger a list jump. Every exit path below re-attaches
        // it.
        tab_layout.removeOnTabSelectedListener(tabSelectedListener)
        DiscoverApis.getSubjectHeader("SubjectDetailActivity", this@SubjectDetailActivity, this, specialListBean.id, object : HttpCallback<SubjectHeaderModel> {
            override fun onSuccess(subjectHeaderModel: SubjectHeaderModel) {
                headerModel = subjectHeaderModel
                // A response without a header shows the empty state and ends the pull-to-refresh,
                // then stops before any content request.
                if (subjectHeaderModel.header == null) {
                    progress_layout.showEmpty()
                    refresh_layout.finishRefresh()
                    tab_layout.addOnTabSelectedListener(tabSelectedListener)
                    return
                }
                progress_layout.showContent()
                tv_title.text = subjectHeaderModel.header.title
                tv_content.text = subjectHeaderModel.header.desc
                specialListBean.title = subjectHeaderModel.header.title
                loadRoundedImg(iv_rounded, subjectHeaderModel.header.pic_url)
                // 播放视频
                iv_play.visibility = if (TextUtils.isEmpty(subjectHeaderModel.header.video_id)) View.GONE else View.VISIBLE
                val shares: List<SubjectHeaderModel.StockPoolBean>? = subjectHeaderModel.stock_pool
                if (shares != null) {
                    sharesAdapter.refresh(shares)
                }
                // headerMap and the tabs are cleared together so tab indexes and headerMap order
                // stay aligned.
                headerMap.clear()
                tab_layout.removeAllTabs()
                val types = subjectHeaderModel.content_type
                if (types == null || types.size == 0) {
                    tab_layout.visibility = View.GONE
                } else {
                    tab_layout.visibility = View.VISIBLE
                    for (contentTypeBean in types) {
                        headerMap[contentTypeBean.type_value] = contentTypeBean.type_name
                        tab_layout.addTab(tab_layout.newTab().setText(contentTypeBean.type_name))
                    }
                    // Posted so it runs after the tab strip has laid out its tab views. The first
                    // child of the TabLayout is assumed to be the LinearLayout that holds them.
                    tab_layout.post(Runnable {
                        try {
                            val llTab = tab_layout.getChildAt(0) as LinearLayout
                            val margin = DimensionUtil.dp2px(this@SubjectDetailActivity, 10f)
                            for (i in 0 until llTab.childCount) {
                                val child = llTab.getChildAt(i)
                                //然后拿TextView
                                val textView = child.javaClass.getDeclaredField("mTextView")
                                textView.isAccessible = true
                                val mTextView = textView.get(child) as TextView
                                child.setPadding(0, 0, 0, 0)
                                //设置View的宽度为 字体长度
                                var width = mTextView.width
                                // A zero width means the text has not been laid out yet, so it is
                                // measured with unspecified size (0, 0) to get its natural width.
                                if (width == 0) {
                                    mTextView.measure(0, 0)
                                    width = mTextView.measuredWidth
                                }
                                val params = child.layoutParams as LinearLayout.LayoutParams
                                // Each tab becomes as wide as its text, with a 10dp margin on both
                                // sides.
                                params.width = width
                                params.leftMargin = margin
                                params.rightMargin = margin
                                child.layoutParams = params
                                child.invalidate()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    })
                }
                tab_layout.addOnTabSelectedListener(tabSelectedListener)
                // Content is requested only after headerMap has been rebuilt, because the parser
                // reads sections by its keys.
                getSubjectContent(isRefresh, null)
                // Sends the visit event here when firstDataTime is already known, for example on a
                // refresh after the first load.
                doReport()
            }

            override fun onFailure(i: Int, s: String?) {
                progress_layout.showError()
                refresh_layout.finishRefresh()
                tab_layout.addOnTabSelectedListener(tabSelectedListener)
            }
        })
    }

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Ignored until content has loaded, so tab changes made while headers are rebuilt
            // cannot scroll an empty list.
            if (map.size == 0) {
                return
            }
            recycler_view_content.removeOnScrollListener(onScrollListener)
            // Collapses the app bar without animation so the target row lands at the top of the
            // visible list.
            app_bar_layout.setExpanded(false, false)
            EventSender.sendAppClick(ReportEvent()
                    .setElementContent("主题_主题详情页_切换目录")
                    .setMessageId(tab?.position.toString())
                    .setMessageTitle(tab?.text.toString())
                    .setMessageType("5"))
            (recycler_view_content.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(getTabPos(tab?.position ?: 0), 0)
            recycler_view_content.addOnScrollListener(onScrollListener)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }
    }

    /**
     * With isRefresh set, the whole map is rebuilt from one response holding an object per content
     * type. Otherwise the items for typeId are passed to the adapter's loadMore under that type's
     * title.
     */
    private fun getSubjectContent(isRefresh: Boolean, typeId: String?) {
        DiscoverApis.getSubjectContents("SubjectDetailActivity", this@SubjectDetailActivity, this, specialListBean.id, typeId, "", object : HttpCallback<com.alibaba.fastjson.JSONObject> {
            override fun onSuccess(jsonObject: com.alibaba.fastjson.JSONObject) {
                refresh_layout.finishRefresh()
                try {
                    if (isRefresh) {
                        map.clear()
                        for (mutableEntry in headerMap) {
                            val key = mutableEntry.key
                            // Each section is read as jsonObject[type_value].data. A missing key
                            // or a parse error falls into the catch below, and the adapter is not
                            // refreshed.
                            val array = jsonObject.getJSONObject(key).getJSONArray("data")
                            // The first non-empty section sends the visit event. Later non-empty
                            // sections overwrite firstDataTime, so it ends as the first item's
                            // p_time of the last non-empty section.
                            if (firstDataTime == null) {
                                if (array.size > 0) {
                                    firstDataTime = array.getJSONObject(0).getString("p_time")
                                    doReport()
                                }
                            } else {
                                if (array.size > 0) {
                                    firstDataTime = array.getJSONObject(0).getString("p_time")
                                }
                            }
                            val list = ArrayList(JSONObject.parseArray(array.toString(), ReCommendModel::class.java))
                            // Stored under the display name, so map order and keys follow the
                            // tabs.
                            map[mutableEntry.value] = list
                        }
                        // With no content types the response is read from "type_0" and stored
                        // under an empty name, giving one untitled section.
                        if (map.size == 0) {
                            val array = jsonObject.getJSONObject("type_0").getJSONArray("data")
                            if (firstDataTime == null) {
                                if (array.size > 0) {
                                    firstDataTime = array.getJSONObject(0).getString("p_time")
                                    doReport()
                                }
                            } else {
                                if (array.size > 0) {
                                    firstDataTime = array.getJSONObject(0).getString("p_time")
                                }
                            }
                            val list = ArrayList(JSONObject.parseArray(array.toJSONString(), ReCommendModel::class.java))
                            map[""] = list
                        }
                        contentAdapter.refresh(map)
                        // The no-more footer is added once; later refreshes reuse it.
                        if (contentAdapter.footerView == null) {
                            val noMoreUtil = NoMoreUtil(this@SubjectDetailActivity)
                            contentAdapter.addFooter(noMoreUtil.view)
                        }
                    } else {
                        val array = jsonObject.getJSONObject(typeId).getJSONArray("data")
                        val list = ArrayList(JSONObject.parseArray(array.toJSONString(), ReCommendModel::class.java))
                        map[typeId]?.addAll(list)
                        contentAdapter.loadMore(headerMap[typeId], list)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(i: Int, s: String?) {
                refresh_layout.finishRefresh()
            }
        })
    }

    private fun doReport() {
        // Sends a visit event only when both the first data time and the subject title are
        // non-empty, since either can still be missing on the first calls.
        if (!TextUtils.isEmpty(firstDataTime)) { // 页面访问
            if (!TextUtils.isEmpty(specialListBean.title)) {
                EventSender.sendEvent(AppVisitEvent()
                        .setElementContent("主题详情页访问")
                        .setMessageTitle(specialListBean.title)
                        .setMessageId(specialListBean.id)
                        .setCustomParams(firstDataTime)
                        .setMessageType("5"))
            }
        }
    }

    private fun loadRoundedImg(iv: ImageView, url: String) {
        // Glide loads the image with a rounded transform built with the value 6.
        val options = RequestOptions.bitmapTransform(GlideRoundTransform(this, 6))
        Glide.with(this).load(url).apply(options).into(iv)
    }
}
