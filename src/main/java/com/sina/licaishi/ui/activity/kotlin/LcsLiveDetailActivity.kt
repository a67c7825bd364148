/*
 * Runs a program screen that fetches a program detail, builds a tab pager (an optional chat tab,
 * then program list, past episodes and intro) and plays either a live stream or a replay into
 * mVideoContainer. Live streams use a LivePlayerView wrapping an AliyunVodPlayerView; replays use
 * the shared AssistPlayer with a ReceiverGroup of covers. currentType records which of the two is
 * active. playWithLive and playWithVod switch it, tearing down one player before building the
 * other, and every lifecycle callback branches on it. Control runs from onCreate through
 * getIntentData and getLiveDetail to initData, initView and then initPlayer or playWithVod.
 * videoURL, videoTitle, videoId and the column fields keep the last played item for resume, retry
 * after a failed fetch, sharing and page statistics.
 */
package com.sina.licaishi.ui.activity.kotlin

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.pelredex.AppVisitEvent as PageVisitBuilder
import com.pelredex.AppLeaveEvent as PageStayBuilder
import com.pelredex.AppClickEvent as ShareEventBuilder
import com.pelredex.EventSender as SinaStatisType
import com.aliyun.vodplayer.media.AliyunLocalSource
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.tortatec.SensorStatisticEvent
import com.sina.financefund.util.ProgressDialogUtil
import com.sina.lcs.playerlibrary.AlivcLiveRoom.AliyunVodPlayerView
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils
import com.sina.lcs.playerlibrary.assist.AssistPlayer
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager
import com.sina.lcs.playerlibrary.cover.GestureCover
import com.sina.lcs.playerlibrary.entity.DataSource
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup
import com.sina.lib.sdkproxy.share.EnumShareEvent
import com.sina.lib.sdkproxy.share.OnShareListener
import com.sina.lib.sdkproxy.share.ShareProxy
import com.sina.licaishi.R
import cn.bravelix.perofficial.api.LiveApi
import com.sina.licaishi.commonuilib.adapter.CommonPagerAdapter
import com.sina.licaishi.havealook.entity.LiveInfo
import cn.bravelix.perofficial.model.kotlin.BigLiveModel
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity
import cn.bravelix.perofficial.ui.fragment.kotlin.IntroFragment
import cn.bravelix.perofficial.ui.fragment.kotlin.ProgramFragment
import cn.bravelix.perofficial.ui.fragment.kotlin.ReviewFragment
import cn.bravelix.perofficial.ui.view.LivePlayerView
import com.sina.licaishi_library.stock.util.SinaUtils
import com.sina.licaishicircle.sections.circledetail.CircleDetailFragment
import com.sina.licaishicircle.sections.circledetail.listener.OnCircleListener
import com.pelrezo.framework.network.volley.VolleyCallback
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.HtmlColorUtil
import com.pelrezo.framework.util.ToastUtil
import kotlinx.android.synthetic.main.activity_live_detail.*
import sina.com.cn.courseplugin.api.VideoApi as CoursePluginVideoApi
import sina.com.cn.courseplugin.model.VideoModel
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * 大直播界面
 */
@NBSInstrumented
class LcsLiveDetailActivity : BaseActionBarActivity(), OnCircleListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Replay started when the fetched program is not live. It is read once from the "live_info"
     * extra, and onNewIntent does not reload it.
     */
    private var liveInfo: LiveInfo? = null
    /**
     * Latest program detail. It is restored from saved state, then replaced by each non-null fetch
     * result. Tabs, receiver flags, the share title and the error cover all read it.
     */
    private var liveModel: BigLiveModel? = null
    /**
     * Tab pages and their titles are kept index-aligned for CommonPagerAdapter. initData clears
     * and refills both lists together.
     */
    private val mFragmentList: MutableList<Fragment> = arrayListOf()
    private var mTabList: MutableList<String> = arrayListOf()
    /**
     * Live-mode views. initLivePlayer creates the wrapper and takes the player view from it, so
     * both stay null until the first live playback.
     */
    private var mAliyunVodPlayerView: AliyunVodPlayerView? = null
    private var mLivePlayerView: LivePlayerView? = null
    /**
     * Receiver group for AssistPlayer replays. initVodPlayer builds it, and orientation changes
     * adjust it.
     */
    private var mReceiverGroup: ReceiverGroup? = null
    private var mCommonPageAdapter: CommonPagerAdapter? = null

    private val TAG = "LcsLiveDetailLog"
    /**
     * Passed to the chat fragment as its "vip_url" argument. onShareClicked declares a local of
     * the same name that shadows it.
     */
    private val VIP_URL = "http://app.example/wap/vipService.html#/main"

    /**
     * setContentView must come before setViewListener, which touches synthetic view fields.
     * getIntentData must come before getLiveDetail so a restored model is present if the fetch
     * returns null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.getName())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_detail)
        hideActionBar()
        getIntentData(savedInstanceState)
        setViewListener()
        getLiveDetail()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * currentItem defaults to tab 0. liveModel stays null on a fresh start because
     * savedInstanceState is null then.
     */
    private fun getIntentData(savedInstanceState: Bundle?) {
        currentItem = intent.getIntExtra(LcsLiveDetailActivity.CURRENT_ITEM, 0)
        this.liveInfo = intent.getSerializableExtra("live_info") as LiveInfo?
        liveModel = savedInstanceState?.getSerializable(LIVE_MODEL) as? BigLiveModel
    }

    /**
     * Refetches the detail with shouldInit false, so tabs are not rebuilt and the new intent's
     * extras are not read.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getLiveDetail(false)
    }

    /**
     * Throws if no model has been loaded or its image is null.
     */
    fun getDetailUrl(): String {
        return liveModel?.image!!
    }

    override fun reloadData() {

    }

    private var circleFragment: CircleDetailFragment? = null
    /**
     * Clearing both lists first lets repeated calls rebuild the tabs without duplicates.
     */
    private fun initData(liveModel: BigLiveModel?) {
        mFragmentList.clear()
        mTabList.clear()
        val options = CircleDetailFragment.Options()
        options.showShareToast = true
        // The fragment is built on every call, but it gets arguments, a listener and a tab only
        // when circle_id is non-empty. With a circle the order is chat, program, review, intro (4
        // pages); without one it is program, review, intro (3 pages).
        circleFragment = CircleDetailFragment.buildFragment()
        if (!TextUtils.isEmpty(liveModel?.circle_id)) {
            val bundle = Bundle()
            bundle.putString("vip_url", VIP_URL)
            bundle.putString("service_id", "")
            bundle.putString("param_circle_id", liveModel?.circle_id)
            bundle.putInt("has_permission", 1)
            bundle.putString("p_uid", liveModel?.p_uid)
            bundle.putInt("look_look", 1)

            bundle.putParcelable("options", options)
            circleFragment?.setArguments(bundle)
            circleFragment?.setOnCircleListener(this)
            mFragmentList.add(circleFragment!!)
            mTabList.add("聊天")
        }
        mFragmentList.add(ProgramFragment())
        mFragmentList.add(ReviewFragment())
        mFragmentList.add(IntroFragment())

        mTabList.add("节目单")
        mTabList.add("往期")
        mTabList.add("简介")

        // The map may carry a null live_name when the model is null.
        val map = hashMapOf("live_name" to liveModel?.live_title)
        SensorStatisticEvent.getInstance().action("liveprogram_page_visit", map)
    }

    /**
     * Must run after initData, because the adapter takes the lists initData fills.
     */
    private fun initView() {

        mCommonPageAdapter = CommonPagerAdapter(supportFragmentManager, mFragmentList, mTabList)
        mViewPager.adapter = mCommonPageAdapter
        mTabIndicator.setupWithViewPager(mViewPager)
        // A limit of 4 pages on each side keeps every page alive, since there are at most 4 tabs.
        mViewPager.offscreenPageLimit = 4

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Reports a statistic by raw pager index, using the order initData produced; indexes
            // outside 0..3 send nothing.
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                when (position) {
                    0 -> SensorStatisticEvent.getInstance().action("liveprogram_tab_chat")
                    1 -> SensorStatisticEvent.getInstance().action("liveprogram_tab_menu")
                    2 -> SensorStatisticEvent.getInstance().action("liveprogram_tab_review")
                    3 -> SensorStatisticEvent.getInstance().action("liveprogram_tab_synopsis")
                }
                NBSActionInstrumentation.onPageSelectedExit()
            }
        })
    }


    /**
     * Every touch is offered to the circle fragment first; its result is ignored and normal
     * dispatch always follows.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        circleFragment?.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Tab selected once playback is set up in initPlayer; it comes from the CURRENT_ITEM extra.
     */
    private var currentItem: Int = 0

    /**
     * LIVE_MODEL is the saved-state key and CURRENT_ITEM the intent extra key. VIDEO_VOD and
     * VIDEO_LIVE are the values of currentType.
     */
    companion object {
        const val LIVE_MODEL = "big_live_model"
        const val CURRENT_ITEM = "current_item"
        const val VIDEO_VOD = 0//回放
        const val VIDEO_LIVE = 1//直播
    }

    private fun initPlayer(videoURL: String) {
        var videoType = VIDEO_VOD
        if (isLivePlay(videoURL)) {
            initLivePlayer()
            videoType = VIDEO_LIVE
            playWithLive(videoURL, liveModel?.live_title)
        }

        currentType = videoType
        // Tab selection waits until here so the pager already has its adapter from initView.
        mViewPager.currentItem = currentItem
    }

    /**
     * The back arrow on the shade finishes the activity.
     */
    private fun setViewListener() {
        mShadeBack.setOnClickListener { _ ->
            finish()
        }
    }

    /**
     * The model is Serializable so getIntentData can restore it and avoid an empty screen while
     * the refetch runs.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.putSerializable(LIVE_MODEL, liveModel)
    }

    /**
     * 是否是直播视频
     */
    private fun isLivePlay(videoURL: String): Boolean {

        // Case-sensitive checks. rtmp is always live; http(s) is live only if ".flv" appears
        // anywhere, including the query; any other scheme is not live.
        if (videoURL.startsWith("rtmp://")) {
            return true
        } else {
            return if (videoURL.startsWith("http://") || videoURL.startsWith("https://")) {
                videoURL.contains(".flv")
            } else {
                false
            }
        }
    }

    /**
     * Shows a loading dialog that both callbacks dismiss. shouldInit controls whether tabs are
     * (re)built: true from onCreate and the player's retry, false from onNewIntent.
     */
    private fun getLiveDetail(shouldInit: Boolean = true) {
        ProgressDialogUtil.showLoading(this)
        LiveApi.getBigLiveDetail(LcsLiveDetailActivity::class.java.simpleName, "", object : HttpCallback<BigLiveModel> {
            override fun onSuccess(bigLiveModel: BigLiveModel?) {
                dismissLoadDialog()
                // A null result keeps the previous model, so a restored model can still drive the
                // branches below.
                bigLiveModel?.apply { liveModel = this }
                if (shouldInit) {
                    initData(liveModel)
                    initView()
                }

                // Only is_live == 0 takes the replay path. A null model makes the comparison false
                // and falls into the live branch, which then does nothing when live_url is null.
                if (liveModel?.is_live == 0) {
                    mTvLiveInfo.text = liveModel?.live_title ?: ""
                    if (liveInfo != null && !TextUtils.isEmpty(liveInfo?.video_id)) {
                        if (!SinaUtils.isWifiMode(getContext())) {
                            ToastUtil.showToast("已切换至4G省流量模式")
                        }
                        // The video_id check above guarantees the first argument; the title and
                        // column come from the intent's LiveInfo, not from the model.
                        playWithVod(liveInfo?.video_id!!, liveInfo!!.video_title, liveInfo!!.column_name, liveInfo!!.column_id)
                    }
                } else {
                    mLiveShade.visibility = View.GONE
                    if (liveModel?.live_url != null && !liveModel?.live_url?.isEmpty()!!) {
                        // Stored before initPlayer so onFailure of a later fetch can replay the
                        // same stream.
                        videoURL = liveModel?.live_url ?: ""
                        initPlayer(videoURL)
                    }
                }
            }

            override fun onFailure(errorCode: Int, message: String?) {
                dismissLoadDialog()
                // On a failed fetch, the last known live URL is replayed if there is one;
                // otherwise the screen stays as it was.
                if (videoURL.isNotEmpty())
                    initPlayer(videoURL)
            }
        })
    }

    private fun dismissLoadDialog() {
        ProgressDialogUtil.dismiss(this)//关闭等待框
    }


    /**
     * Column name and id shown in the share title and URL. playWithLive takes them from the model;
     * playWithVod takes them from its arguments.
     */
    private var columnStr: String? = null
    private var columnId: String? = null
    /**
     * Last played URL and title. onResume replays them in replay mode, and they feed the share
     * title.
     */
    private var videoURL: String = ""
    private var videoTitle: String = ""
    /**
     * Set only by getVideoData; it goes into the replay share URL and the visit event.
     */
    private var videoId = ""
    /**
     * Starts as VIDEO_LIVE, so the first playWithVod always releases the (possibly absent) live
     * player and builds the replay player.
     */
    private var currentType = VIDEO_LIVE

    /**
     * 播放直播
     */
    private fun playWithLive(videoURL: String, title: String?) {
        // Switching from replay tears down AssistPlayer and its views before the live player is
        // built.
        if (currentType == VIDEO_VOD) {
            releaseVodPlayer()
            initLivePlayer()
            currentType = VIDEO_LIVE
        }

        // Fields are updated before the source is set so sharing reflects the live item.
        this.videoURL = videoURL
        this.videoTitle = title ?: ""
        columnStr = liveModel?.column_name
        columnId = liveModel?.column_id

        mIvLiveState.setImageResource(R.drawable.video_living_icon)
        // Wraps the URL and title as a local source for the live player view.
        val builder = AliyunLocalSource.AliyunLocalSourceBuilder()
        builder.setSource(videoURL)
        builder.setTitle(title)
        val source = builder.build()

        mAliyunVodPlayerView?.setLiveSource(source)
        mLivePlayerView?.getControlView()?.setLiveTitle(title)
        // Autoplay is turned on only after the source is set; initLivePlayer leaves it off.
        mAliyunVodPlayerView?.setAutoPlay(true)
        mLivePlayerView?.setPauseVisible(false)
    }

    /**
     * 播放回放
     * @param videoId   videoId
     * @param title     title
     * @param columnStr columnStr
     * @param selectId  column id
     */
    fun playWithVod(videoId: String, title: String?, columnStr: String? = null, selectId: String) {
        // Any live player is released before the replay player is set up. With no live player yet,
        // the release calls are null-safe no-ops apart from clearing the container.
        if (currentType == VIDEO_LIVE) {
            releaseLivePlayer()
            initVodPlayer()
            currentType = VIDEO_VOD
        }

        this.columnStr = columnStr
        this.columnId = selectId

        mIvLiveState.setImageResource(R.drawable.video_backing_icon)
        mLiveShade?.visibility = View.GONE
        // Playback starts only after getVideoData resolves the id to a URL.
        getVideoData(videoId, title)
        Log.e(TAG, "--playWithVod videoId=" + videoId)
    }

    private fun playVideo(video: String, title: String?) {
        // An empty URL skips playback, which is what onResume relies on before any replay has
        // loaded.
        if (!HtmlColorUtil.isEmpty(video)) {
            this.videoURL = video
            this.videoTitle = title ?: ""
            val source = DataSource()
            source.data = videoURL
            source.title = videoTitle

            // Re-applies the flag and group before each play so onResume's fresh group carries it.
            mReceiverGroup?.groupValue?.putBoolean("controller_top_enable", true)
            AssistPlayer.get().setReceiverGroup(mReceiverGroup)
            AssistPlayer.get().play(mVideoContainer, source)
        }
    }

    private fun getVideoData(video: String, title: String?) {
        if (!HtmlColorUtil.isEmpty(video)) {
            // Recorded before the request, so videoId changes even if the lookup fails.
            videoId = video
            CoursePluginVideoApi.getVideoInfo(video, LcsLiveDetailActivity::class.java.simpleName, object : VolleyCallback<VideoModel> {
                override fun onSuccess(videoModel: VideoModel) {
                    val url = videoModel.url
                    playVideo(url, title)
                }

                // A failed lookup shows the server message and leaves the previous playback state.
                override fun onFailure(errorCode: Int, message: String) {
                    Log.e(TAG, "--playWithVod s=" + message)
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /**
     * Both release methods empty the shared container so the other player can add its view.
     */
    private fun releaseLivePlayer() {
        mAliyunVodPlayerView?.onDestroy()
        mVideoContainer.removeAllViews()
    }

    private fun releaseVodPlayer() {
        AssistPlayer.get().destroy()
        mVideoContainer.removeAllViews()
    }

    /**
     * 初始化播放器,直播播放
     */
    private fun initLivePlayer() {
        // A previous wrapper's player is destroyed and dropped so only one live player exists at a
        // time.
        if (mLivePlayerView != null) {
            mAliyunVodPlayerView?.onDestroy()
            mLivePlayerView = null
        }
        mVideoContainer.removeAllViews()
        mLivePlayerView = LivePlayerView(getContext())
        mVideoContainer.addView(mLivePlayerView)
        mLivePlayerView?.init(getContext(), true)
        mLivePlayerView?.setOnBackClickListener(object : LivePlayerView.OnBackClickListener {
            override fun onBack() {
                finish()
            }
        })
        mLivePlayerView?.setOnScaleChangeListener(object : LivePlayerView.OnScaleChangeListener {
            override fun onScaleChange(isFullscreen: Boolean) {
                this@LcsLiveDetailActivity.onScaleChange(isFullscreen)
            }
        })

        // All settings below apply to the player view inside the new wrapper.
        mAliyunVodPlayerView = mLivePlayerView?.getPlayerView()
        mAliyunVodPlayerView?.setKeepScreenOn(true)
        mAliyunVodPlayerView?.setAutoPlay(false)
        //是否显示系统自带的控制条
        mAliyunVodPlayerView?.setControlBarCanShow(false)
        //是否显示标题栏
        mAliyunVodPlayerView?.setTitleBarCanShow(false)
        mAliyunVodPlayerView?.setMuteMode(false)
        // The listener reaches this activity through a WeakReference; see MyPrepareListener.
        mAliyunVodPlayerView?.setOnPreparedListener(MyPrepareListener(this))
        mAliyunVodPlayerView?.setOnStoppedListener(object : IAliyunVodPlayer.OnStoppedListener {
            override fun onStopped() {
                mAliyunVodPlayerView?.reTry()
            }
        })
        mAliyunVodPlayerView?.setOnCompletionListener(object : IAliyunVodPlayer.OnCompletionListener {
            override fun onCompletion() {
                Log.e(TAG, "--onStopped")
            }
        })

        //网络重连监听器
        mAliyunVodPlayerView?.setNetConnectedListener(object : AliyunVodPlayerView.NetConnectedListener {
            override fun onReNetConnected(isReconnect: Boolean) {
                Log.e(TAG, "--onReNetConnected 重连")
                // Replays only when the callback reports a reconnect.
                if (isReconnect) {
                    mAliyunVodPlayerView?.rePlay()
                }
            }

            override fun onNetUnConnected() {

            }
        })

        // On the first frame, onFirstFrameStart shows the controls and logs startup timings.
        mAliyunVodPlayerView?.setOnFirstFrameStartListener(MyFrameInfoListener(this))
        mAliyunVodPlayerView?.setOnStoppedListener(object : IAliyunVodPlayer.OnStoppedListener {
            override fun onStopped() {
                Log.e(TAG, "--onStopped")
                // stopexp starts at 0 and rises by 1 each time, so replays happen for counts 0
                // through 10.
                if (stopexp <= 10) {
                    stopexp++
                    mAliyunVodPlayerView?.rePlay()
                }
            }
        })
        mAliyunVodPlayerView?.setOnUrlTimeExpiredListener(object : IAliyunVodPlayer.OnUrlTimeExpiredListener {
            override fun onUrlTimeExpired(vid: String?, quality: String?) {
                Log.e(TAG, "--onUrlTimeExpired" + vid + "--" + quality)
                // urlexp rises by 1 per expiry and passes at values 0 through 10, allowing up to
                // 11 replays.
                if (urlexp <= 10) {
                    urlexp++
                    mAliyunVodPlayerView?.rePlay()
                }
            }
        })
        mAliyunVodPlayerView?.setOnErrorListener(object : IAliyunVodPlayer.OnErrorListener {
            override fun onError(what: Int, extra: Int, msg: String?) {
                Log.e(TAG, "--onError" + what + "--" + extra + "--" + msg)
                // Each error replays once, so the 4003 cover fallback below is reached only from
                // the ninth error on.
                if (errorexp <= 7) {
                    errorexp++
                    mAliyunVodPlayerView?.rePlay()
                } else if (extra == 4003) {
                    // 该错误下停止播放并显示背景封面
                    mLivePlayerView?.getGestureView()?.setVisibility(View.GONE)
                    mLivePlayerView?.getControlView()?.setVisibility(View.GONE)
                    mAliyunVodPlayerView?.onStop()
                    // An absent background image leaves the cover URI as an empty string.
                    var url = liveModel?.background_image ?: ""
                    mAliyunVodPlayerView?.setCoverUri(url)
                    Log.e(TAG, "--gestureView gone...")
                }
            }
        })

        mAliyunVodPlayerView?.setOnTimeExpiredErrorListener(object : IAliyunVodPlayer.OnTimeExpiredErrorListener {
            override fun onTimeExpiredError() {
                Log.e(TAG, "--onTimeExpiredError")
                // timeoutexp works like urlexp, passing at 0 through 10 for up to 11 replays.
                if (timeoutexp <= 10) {
                    timeoutexp++
                    mAliyunVodPlayerView?.rePlay()
                }
            }
        })
        mAliyunVodPlayerView?.enableNativeLog()
        // A retry from the player refetches with shouldInit true, so initData and initView run
        // again.
        mAliyunVodPlayerView?.setRetryPlayListener { getLiveDetail() }
    }

    /**
     * These are retry counters for the live player callbacks and are not reset in this class. A
     * stop adds 1, so the stop handler replays at most 11 times. Each URL-expired or timeout round
     * adds 10, so those handlers pass their check at 0 and again at 10, which allows at most two
     * rounds.
     */
    private var urlexp = 0
    private var stopexp = 0
    private var errorexp = 0
    private var timeoutexp = 0

    /**
     * 初始化播放器，回放播放
     */
    private fun initVodPlayer() {
        // Destroying and clearing first means the replay player starts from an empty container.
        AssistPlayer.get().destroy()
        mVideoContainer.removeAllViews()

        // The code sets live playback back up (-119), toggles orientation (-104), or leaves
        // landscape or the screen (-100).
        AssistPlayer.get().addOnReceiverEventListener { eventCode, _ ->
            when (eventCode) {
                // 回到直播
                -119 -> {
                    if (!liveModel?.live_url.isNullOrEmpty()) {
                        playWithLive(liveModel?.live_url ?: "", liveModel?.live_title)
                        // With the chat tab the list is [chat, program, review, intro], so index 2
                        // is ReviewFragment. With only 3 pages, this step is skipped.
                        if (mFragmentList.size > 3) {
                            var fragment = mFragmentList[2] as ReviewFragment
                            fragment?.resetAdapter()
                        }

                        SensorStatisticEvent.getInstance().action("liveprogram_click_returnlive")
                    }
                }
                // 全屏切换
                -104 -> {
                    toggleScreen()
                }
                // 返回
                -100 -> {
                    // In landscape, back returns to portrait instead of finishing.
                    if (isLandScape()) {
                        toggleScreen()
                    } else {
                        finish()
                    }
                }
            }
        }
        // Player events are only logged.
        AssistPlayer.get().addOnPlayerEventListener { eventCode, _ ->
            Log.d(TAG, "eventCode = " + eventCode);
        }

        // Values and update listeners already in the returned group are cleared before the flags
        // below are set, so only these flags apply.
        mReceiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(this);
        mReceiverGroup?.getGroupValue()?.clearValues()
        mReceiverGroup?.getGroupValue()?.clearOnGroupValueUpdateListeners()
        mReceiverGroup?.removeReceiver("close_cover");
        mReceiverGroup?.addReceiver("gesture_cover", GestureCover(this));
        mReceiverGroup?.getGroupValue()?.putBoolean("network_resource", true);
        mReceiverGroup?.getGroupValue()?.putBoolean("controller_top_enable", true)
        // True only for a model with is_live == 1; a null model gives false.
        mReceiverGroup?.getGroupValue()?.putBoolean("live_back_live", liveModel?.is_live == 1)

        AssistPlayer.get().setReceiverGroup(mReceiverGroup);
    }

    /**
     * 配置修改
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Resizes the container for the new orientation, then publishes it to the covers.
        super.onConfigurationChanged(newConfig)
        onScaleChange(isLandScape())
        mReceiverGroup?.getGroupValue()?.putBoolean("isLandscape", isLandScape());

        // Landscape adds the gesture cover and turns live_back_live off. Portrait removes the
        // cover and restores the flag from is_live.
        if (isLandScape()) {
            mReceiverGroup?.addReceiver("gesture_cover", GestureCover(getContext()))
            mReceiverGroup?.getGroupValue()?.putBoolean("live_back_live", false)
        } else {
            mReceiverGroup?.removeReceiver("gesture_cover")
            mReceiverGroup?.getGroupValue()?.putBoolean("live_back_live", liveModel?.is_live == 1)
        }
    }

    /**
     * Fullscreen fills the window and hides mCLLayout. Otherwise the container is full width with
     * a 16:9 height and mCLLayout is shown.
     */
    private fun onScaleChange(isFullscreen: Boolean) {
        if (isFullscreen) {
            val params = mVideoContainer.getLayoutParams()
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT

            mVideoContainer.setLayoutParams(params)
            mCLLayout.visibility = View.GONE
            mVideoContainer.setSystemUiVisibility(View.INVISIBLE)
        } else {
            mVideoContainer.setSystemUiVisibility(View.VISIBLE)
            val params = mVideoContainer.getLayoutParams()
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Integer math; for example, a width of 1080 gives 1080 * 9 / 16 = 607.
            params.height = ScreenUtils.getWidth(getContext()) * 9 / 16
            mVideoContainer.setLayoutParams(params)
            mCLLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 是否是全屏
     */
    private fun isLandScape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Changing requestedOrientation triggers onConfigurationChanged, which does the resize.
     */
    private fun toggleScreen() {
        requestedOrientation = if (isLandScape()) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * Replays are fully destroyed on pause and rebuilt in onResume; live playback is only paused.
     */
    override fun onPause() {
        super.onPause()
        if (currentType == VIDEO_VOD) {
            AssistPlayer.get().destroy()
        } else {
            mAliyunVodPlayerView?.onPause()
        }
    }

    /**
     * Replay views are dropped on stop, while the live player is stopped and kept.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.getName())
        super.onStop()
        if (currentType == VIDEO_VOD) {
            mVideoContainer.removeAllViews()
        } else {
            mAliyunVodPlayerView?.onStop()
        }
        // The stay event is reported on every stop, not only when leaving for good.
        SinaStatisType.report(PageStayBuilder().setEventName("大直播页离开").setStayInterval(mStayInterval))
    }

    /**
     * Only the live player is destroyed here; onPause has already destroyed AssistPlayer for
     * replays.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (currentType != VIDEO_VOD) {
            mAliyunVodPlayerView?.onDestroy()
        }
    }

    /**
     * Before the first fetch completes, currentType is VIDEO_LIVE and the player view is null, so
     * nothing player-related happens.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.getName())
        super.onResume()
        if (currentType == VIDEO_VOD) {
            // Listeners are cleared because initVodPlayer adds its receiver and player listeners
            // again.
            AssistPlayer.get().clearListeners()
            initVodPlayer()
            playVideo(videoURL, videoTitle)
        } else {
            mAliyunVodPlayerView?.onResume()
        }
        Log.e(TAG, "--onResume currentType=..." + currentType)
        Log.e(TAG, "--onResume isWifiMode=..." + SinaUtils.isWifiMode(this))
        SinaStatisType.report(PageVisitBuilder()
                .setEventName("大直播页访问")
                .setContentTitle(videoTitle)
                .setContentId(videoId))
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Back in landscape is consumed and leaves fullscreen: replays flip orientation, live uses the
     * wrapper's toggle. In portrait, back goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.getName())
        return if (keyCode == KeyEvent.KEYCODE_BACK && isLandScape()) {
            if (currentType == VIDEO_VOD) {
                toggleScreen()
            } else {
                mLivePlayerView?.toggleFullScreen(this)
            }
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * Holds the activity weakly and forwards onPrepared only while it is still reachable.
     */
    private class MyPrepareListener(skinActivity: LcsLiveDetailActivity) : IAliyunVodPlayer.OnPreparedListener {
        private var activityWeakReference: WeakReference<LcsLiveDetailActivity> = WeakReference<LcsLiveDetailActivity>(skinActivity)


        override fun onPrepared() {
            if (activityWeakReference.get() != null) {
                activityWeakReference.get()!!.onPrepared()
            }
        }
    }

    /**
     * logStrs is never cleared, so each call appends one timestamped line and logs every line
     * collected so far.
     */
    fun onPrepared() {
        if (!SinaUtils.isWifiMode(this@LcsLiveDetailActivity)) {
            ToastUtil.showToast("已切换至4G省流量模式")
        }
        logStrs.add(format.format(Date()) + getString(R.string.alivc_log_prepare_success))
        for (str in logStrs) {
            Log.e(TAG, str)
        }
    }

    /**
     * Same weak forwarding as MyPrepareListener, for the first-frame callback.
     */
    private class MyFrameInfoListener(skinActivity: LcsLiveDetailActivity) : IAliyunVodPlayer.OnFirstFrameStartListener {
        private var activityWeakReference: WeakReference<LcsLiveDetailActivity> = WeakReference<LcsLiveDetailActivity>(skinActivity)

        override fun onFirstFrameStart() {
            if (activityWeakReference.get() != null) {
                activityWeakReference.get()!!.onFirstFrameStart()
            }
        }
    }

    /**
     * Shows the controls that the 4003 error path hides, then calls hideOrShow after 3000 ms.
     */
    private fun showGestureView() {
        Log.e(TAG, "--controlView is visible...")
        mLiveShade?.visibility = View.GONE
        mLivePlayerView?.getGestureView()?.setVisibility(View.VISIBLE)
        mLivePlayerView?.getControlView()?.setVisibility(View.VISIBLE)
        mLivePlayerView?.postDelayed(Runnable { mLivePlayerView?.hideOrShow() }, 3000)
    }

    fun onFirstFrameStart() {
        Log.e(TAG, "onFirstFrameStart")
        showGestureView()
        printPlayerLog()
    }

    /**
     * Throws if called while mAliyunVodPlayerView is null.
     */
    private fun printPlayerLog() {
        val map = mAliyunVodPlayerView?.allDebugInfo

        var tsms: Long = 0
        var tsms2: Long = 0
        var tsms3: Long = 0
        var tsms4: Long = 0

        // Values are numeric strings parsed as Double and truncated. create_player is the base
        // time; the other stages are offsets added to it.
        if (map!!["create_player"] != null) {
            tsms = java.lang.Double.valueOf(map["create_player"]).toLong()
            logStrs.add(format.format(Date(tsms)) + getString(R.string.alivc_log_player_create_success))
        }
        if (map["open-url"] != null) {
            // For example, create_player "1000.5" gives 1000, and open-url "35" gives 1035 ms.
            tsms2 = tsms + java.lang.Double.valueOf(map["open-url"]).toLong()
            logStrs.add(format.format(Date(tsms2)) + getString(R.string.alivc_log_open_url_success))
        }
        if (map["find-stream"] != null) {
            tsms3 = tsms + java.lang.Double.valueOf(map["find-stream"]).toLong()
            logStrs.add(format.format(Date(tsms3)) + getString(R.string.alivc_log_request_stream_success))
        }
        if (map["open-stream"] != null) {
            tsms4 = tsms + java.lang.Double.valueOf(map["open-stream"]).toLong()
            logStrs.add(format.format(Date(tsms4)) + getString(R.string.alivc_log_start_open_stream))
        }
        logStrs.add(format.format(Date()) + getString(R.string.alivc_log_first_frame_played))

        for (str in logStrs) {
            Log.e(TAG, str)
        }
    }

    /**
     * Shared by onPrepared and printPlayerLog and grows for the activity's lifetime. The format
     * shows at least two millisecond digits, such as 12:00:01.05 for 5 ms.
     */
    private val logStrs = ArrayList<String>()
    private val format = SimpleDateFormat("HH:mm:ss.SS")

    /**
     * Title example: columnStr "Market" and videoTitle "Ep 1" give "Market | Ep 1"; an empty
     * columnStr gives just "Ep 1".
     */
    override fun onShareClicked(): Boolean {
        var VIP_URL = ""
        var title = if (TextUtils.isEmpty(columnStr)) videoTitle else columnStr + " | " + videoTitle
        // Replay links carry video_id and column_id, while live links carry only column_id. Any
        // other type leaves the URL empty.
        when (currentType) {
            VIDEO_VOD -> {
                VIP_URL = "http://app.example/FE_vue_wap/h5LivePage.html#/h5LivePage?video_id=$videoId&column_id=$columnId"
            }
            VIDEO_LIVE -> {
                VIP_URL = "http://app.example/FE_vue_wap/h5LivePage.html#/h5LivePage?column_id=$columnId"
            }
        }
        ShareEventBuilder().setEventName("大直播_分享").send()
        // The fixed invitation text is the main title, and the computed title is used for the
        // moment title and description.
        val proxy = ShareProxy.Builder()
                .setTitle("我发现了一档不错的节目，一起来看吧！")
                .setMomentTitle(title)
                .setDescription(title)
                .setUrl(VIP_URL)
                .setThumbBitmapResId(this, R.mipmap.img_share_live)
                .setOnShareListener(object : OnShareListener {
                    override fun onShare(type: EnumShareEvent) {
                        ShareEventBuilder()
                                .setEventName("大直播_分享渠道")
                                .setChannel("${type.channel}")
                                .send()
                    }
                })
                .create()
        proxy.show(supportFragmentManager)
        return true
    }

    /**
     * Results are forwarded to the circle fragment even when it was never added as a tab.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        circleFragment?.onActivityResult(requestCode, resultCode, data)

    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }
}
