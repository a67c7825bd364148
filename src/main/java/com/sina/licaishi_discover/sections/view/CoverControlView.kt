/*
 * Draws the control overlay that sits on top of a video player. It fills the planner header, the
 * title and description, the tag row, the stock entries, the like icon and a rotating list of
 * answered questions from one NVideoPageModel. Taps are sent to OnCoverControlListener and are
 * reported as analytics events. Raw touches go to VideoGestureHandle, which calls back into this
 * view through OnVideoTouchListener. setViewData stores the model and the stocksMap keyed by video
 * time, and every click handler and queryStockToShow read that state later, so the view must be
 * bound before playback-time stock queries make sense.
 */
package com.sina.licaishi_discover.sections.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.VideoApi
import com.sina.licaishi_discover.model.LcsAnsweredListModel
import com.sina.licaishi_discover.model.NChannelType
import com.sina.licaishi_discover.model.NStockModel
import com.sina.licaishi_discover.model.NVideoModel
import com.sina.licaishi_discover.model.NVideoPageModel
import com.sina.licaishi_discover.model.NVideoPlannerModel
import com.sina.licaishi_discover.sections.ui.adatper.LcsVideoLabelIntermediary
import com.sina.licaishi_discover.sections.ui.adatper.fullvideoadapter.VideoListAdapter
import com.sina.licaishi_discover.sections.ui.decoration.LcsVideoLabelDeco
import com.sina.licaishi_discover.sections.utils.DateUtil
import com.sina.licaishi_library.view.LcsShareMiniProgramView
import com.sina.licaishilibrary.model.Questions
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.android.uilib.util.ViewUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.DateUtils2

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Implements OnVideoTouchListener so that the VideoGestureHandle created in initViews can report
 * single taps and orientation changes back to this view.
 */
class CoverControlView : FrameLayout, OnVideoTouchListener {
    /**
     * Holds the brief panel's slide-and-fade set. anim() will not start a new one while this one
     * runs, and SimpleAnimationListener sets it back to null when it ends.
     */
    private var animationSet: AnimatorSet? = null
    /**
     * True while the brief panel is shown. The constructor sets it to true, and only
     * onAnimationEnd flips it, so toggle() and anim() both read the state from before the
     * animation.
     */
    private var briefExtension: Boolean = false
    private var onCoverTouchListener: OnCoverTouchListener? = null
    private var onFollowListener: OnFollowListener? = null
    private var controlListener: OnCoverControlListener? = null
    /**
     * Written by toggleCoverControlView: true means the bottom layout was just hidden. It is
     * passed to onSingleTap.
     */
    private var coverPrgsVisible: Boolean = false

    private var videoPageModel: NVideoPageModel? = null

    /**
     * Decides what the follow button does: open the home page when true, send a follow request
     * when false. updateFollowState keeps it in step with the button's look.
     */
    private var lcsFollowState: Boolean = false

    private var labelIntermediary: LcsVideoLabelIntermediary? = null

    /**
     * True only between onAttachedToWindow and onDetachedFromWindow. queryStockToShow does nothing
     * while it is false.
     */
    private var queryStock: Boolean = false
    private var ansList: ArrayList<Questions> //回答列表
    private var scrollPosition: Int = 0 //scroll的位置
    private var canScrollNextAnswer: Boolean = false//是否滚动回答

    /**
     * Built in initViews with this view as its callback target. It receives touches forwarded from
     * touchCoverView.
     */
    private var gestureHandle: VideoGestureHandle? = null
    //animationListener
    private var animationListener: SimpleAnimationListener? = null

    /**
     * Rebuilt from the current model on every setViewData call. It is passed to onShare so the
     * share sheet uses the video bound last.
     */
    private var shareView: LcsShareMiniProgramView? = null
    private var isShareAnimCanShow = false

    /**
     * Set only after an answer list has loaded. Answer items read it at click time for the login
     * check and the navigation.
     */
    private var mContext: Context? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The context is forced non-null here, so a null context throws. The layout is inflated before
     * initViews because every step there looks up children by id. relatedRunnable is the task that
     * hides the floating stock window: a stock click posts it, and detaching removes it.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.lcs_video_cover_layout, this)
        initViews(context)
        briefExtension = true
        ansList = arrayListOf()
        stocksMap = hashMapOf()
        // No model has been bound yet at this point, so this yields false. The real state comes
        // from updateFollowState when setPersonalLcsData runs.
        lcsFollowState = videoPageModel?.planner_info?.is_attention == "1"
        relatedRunnable = Runnable {
            val innerRelative = findViewById<RelativeLayout>(R.id.rlAssociatedStock)
            if (innerRelative != null) {
                innerRelative.visibility = View.GONE
            }
            Log.d("queryStockToShow", "rlAssociatedStock gone")
        }
    }

    /**
     * The order is tag list, click listeners, then gesture handle, then the touch hook.
     * onGestureHandle uses gestureHandle with a non-null assertion, so the handle must be created
     * first.
     */
    private fun initViews(context: Context?) {
        initVideoLabels()
        setViewListener(context)
        //touch handle
        gestureHandle = VideoGestureHandle(context, this)
        onGestureHandle()
    }

    /**
     * Each handler reads videoPageModel at click time and so acts on the video bound last. The
     * controlListener calls are safe calls, so nothing reaches the host until
     * setCoverControlListener has run, though the analytics events are still sent.
     */
    private fun setViewListener(context: Context?) {

        // The avatar container and the avatar image open the same home page and report the same
        // event, so a tap on either behaves the same.
        findViewById<RelativeLayout>(R.id.rlLcsIndex)?.setOnClickListener {
            controlListener?.onLcsHomePage(videoPageModel?.planner_info?.p_uid)
            AppClickEvent()
                    .setElementContent("视频_理财师头像")
                    .send()
        }
        findViewById<ImageView>(R.id.lcs_user_avatar)?.setOnClickListener {
            controlListener?.onLcsHomePage(videoPageModel?.planner_info?.p_uid)
            AppClickEvent()
                    .setElementContent("视频_理财师头像")
                    .send()
        }

        findViewById<LinearLayout>(R.id.ll_stock_img).setOnClickListener {
            controlListener?.onRelatedStock(videoPageModel)
            AppClickEvent()
                    .setElementContent("视频_股票按钮")
                    .send()
        }

        findViewById<ImageView>(R.id.lcs_video_comment).setOnClickListener {
            controlListener?.onComment(videoPageModel)
            AppClickEvent()
                    .setElementContent("视频_评论按钮")
                    .send()
        }

        findViewById<LinearLayout>(R.id.ll_stock_txt).setOnClickListener {
            controlListener?.onRelatedStock(videoPageModel)
            AppClickEvent()
                    .setElementContent("视频_股票按钮")
                    .send()
        }

        // toggle() chooses the arrow from the current briefExtension before anim() reads the same
        // flag. The flag only flips when the animation ends.
        findViewById<LinearLayout>(R.id.ll_brief).setOnClickListener {
            toggle()
            anim()
            AppClickEvent()
                    .setElementContent("视频_简介按钮")
                    .send()
        }

        findViewById<ImageView>(R.id.lcs_video_image).setOnClickListener {
            controlListener?.onShare(shareView, videoPageModel)
            AppClickEvent()
                    .setElementContent("视频_分享按钮")
                    .send()
        }
        findViewById<FrameLayout>(R.id.closeVideo).setOnClickListener {
            controlListener?.onClose()
            AppClickEvent()
                    .setElementContent("视频_关闭按钮")
                    .send()
        }

        // When already following, the button opens the planner's home page and reports nothing.
        // Only the follow path sends the follow event with the planner's id and name.
        findViewById<TextView>(R.id.tv_follow).setOnClickListener {
            if (lcsFollowState) {
                controlListener?.onLcsHomePage(videoPageModel?.planner_info?.p_uid)
            } else {
                controlListener?.onFollow(videoPageModel, false)
                AppClickEvent()
                        .setElementContent("视频_关注")
                        .setLcsId(videoPageModel?.planner_info?.p_uid)
                        .setLcsName(videoPageModel?.planner_info?.name)
                        .send()
            }
        }
        // 点赞
        findViewById<ImageView>(R.id.iv_like).setOnClickListener {
            // Always plays a heart. The like request itself is sent only once per video, as
            // addLike checks is_praise.
            addLike()
            EventSender.reportClick(ReportEvent()
                    .setElementContent("视频_点赞按钮")
                    .setMessageId(videoPageModel?.unique_value)
                    .setMessageTitle(videoPageModel?.video?.title)
                    .setLcsName(videoPageModel?.planner_info?.name)
                    .setLcsId(videoPageModel?.planner_info?.p_uid)
                    .markFirstTime())
        }

        findViewById<ImageView>(R.id.ivPlayPause).setOnClickListener { onCoverTouchListener?.onPause() }

        findViewById<ImageView>(R.id.iv_fullscreen).setOnClickListener { onCoverTouchListener?.onToggleScreen() }

        // The empty listener makes the bottom bar clickable, so taps on it are consumed there and
        // do not fall through to this view's onTouchEvent and the gesture handling.
        findViewById<ConstraintLayout>(R.id.cl_bottom).setOnClickListener { }

        findViewById<RelativeLayout>(R.id.rl_node).setOnClickListener {
            controlListener?.onNodeClick(videoPageModel)
        }
    }


    /**
     * Touches that reach this view are passed to touchCoverView unless they land inside the
     * play/pause button's bounds. Default handling still runs afterwards.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!ViewUtil.inRangeOfView(findViewById(R.id.ivPlayPause), event))
            findViewById<TouchConstrainLayout>(R.id.touchCoverView).onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /**
     * The hook forwards every event outside the play/pause button to gestureHandle. The lambda
     * returns false in every case.
     */
    private fun onGestureHandle() {
        findViewById<TouchConstrainLayout>(R.id.touchCoverView).touchListener = { event ->
            if (!ViewUtil.inRangeOfView(findViewById(R.id.ivPlayPause), event))
                gestureHandle!!.onTouch(event)
            false
        }
    }

    /**
     * Hiding also closes the floating stock window. Showing does not open it; that is left to
     * queryStockToShow when the playback time matches a stock.
     */
    private fun setStockMenuVisibility(visible: Boolean) {
        if (visible) {
            findViewById<LinearLayout>(R.id.ll_stock_img).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_stock_txt).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_stock_img).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_stock_txt).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlAssociatedStock).visibility = View.GONE
        }
    }

    /**
     * An extended brief gets the up arrow and a collapsed one gets the down arrow. This is decided
     * before anim() runs, because the flag only changes at the animation's end.
     */
    private fun toggle() {
        if (briefExtension) {
            findViewById<ImageView>(R.id.tv_toggle).setImageResource(R.drawable.lcs_video_brief_up)
        } else {
            findViewById<ImageView>(R.id.tv_toggle).setImageResource(R.drawable.lcs_video_brief_down)
        }
    }

    /**
     * A click during a running animation is ignored. For example, with llBrief 240 px tall and the
     * panel extended, translationY goes 0→240 and alpha 1→0 over 300 ms at a linear rate; when
     * collapsed it goes 240→0 and 0→1. The height is read at click time.
     */
    private fun anim() {
        if (animationSet?.isRunning == true) {
            return
        }
        val height = findViewById<LinearLayout>(R.id.llBrief).height.toFloat()

        var fromAlpha = 0f
        var toAlpha: Float
        var fromY: Float
        var toY: Float
        if (briefExtension) {
            // doing exit.
            fromY = 0f
            toY = height
            fromAlpha = 1f
            toAlpha = 0f
        } else {
            // doing enter.
            fromY = findViewById<LinearLayout>(R.id.llBrief).height.toFloat()
            toY = 0f
            fromAlpha = 0f
            toAlpha = 1f
        }
        // The running case returned above, so any set still held here has already stopped. It is
        // dropped before a fresh one is built.
        animationSet?.cancel()
        animationSet = null

        animationSet = AnimatorSet()

        val animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llBrief), "translationY", fromY, toY)
        val animator2 = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llBrief), "alpha", fromAlpha, toAlpha)
        animationSet?.play(animator)?.with(animator2)
        animationSet?.duration = 300
        animationSet?.interpolator = LinearInterpolator()
        // A new listener is attached each run. Its onAnimationEnd flips briefExtension and clears
        // animationSet, which is what lets the next click animate in the other direction.
        animationSet?.addListener(SimpleAnimationListener())
        animationSet?.start()
        Log.d("AnimatorLog", "========= animationSet start ==========")
    }

    /**
     * Binds one video. First it clears the previous answers and the flipper. Then it starts the
     * async answer-list request and fills every section synchronously. The model is forced
     * non-null, so a null model throws.
     */
    fun setViewData(context: FragmentActivity?, model: NVideoPageModel?, list: ArrayList<Questions>?) {
        videoPageModel = model
        // A view bound again drops the answers of its previous video; this video's come below.
        ansList.clear()
        findViewById<ViewFlipper>(R.id.rv_mAnswerList)?.apply {
            stopFlipping()
            removeAllViews()
            visibility = View.GONE
        }
        // The answer list is requested only when the planner has a non-empty p_uid. Otherwise the
        // flipper stays hidden, as reset above.
        if (model!!.planner_info != null && !TextUtils.isEmpty(model.planner_info?.p_uid)) {
            //请求回答列表
            VideoApi.getLcsAnsweredList(context, model.planner_info?.p_uid, "1", "1", object : HttpCallback<LcsAnsweredListModel> {
                override fun onSuccess(lcsAnsweredListModel: LcsAnsweredListModel?) {
                    // An answer for a video this view no longer shows is dropped.
                    if (videoPageModel !== model) return
                    lcsAnsweredListModel?.let {
                        val list = it.qa
                        // Answers are shown only for playback videos (is_playback_video == "1")
                        // with a non-empty qa list. mContext is set right after; item clicks read
                        // it later, so this order still works.
                        if (list != null && list.size > 0 && videoPageModel?.video?.is_playback_video == "1") {
                            setAnswerView(list)
                            setContext(context)
                        }
                    }
                }

                // A failure leaves the flipper in its hidden, emptied state from the reset above.
                override fun onFailure(code: Int, message: String) {}
            })
        }
        // setBottomTabStock runs after setVideoData and sets both stock entries again from the
        // symbol list. Their final visibility therefore follows the symbols even for playback
        // videos. saveStocksMap then replaces the previous video's stock map.
        setPersonalLcsData(model.planner_info)
        setVideoData(model.video)
        setVideoLabelData(model.video?.tags)
        setBottomTabStock(model.video?.symbols)
        setLikeImageSrc(model.video?.is_praise == 1)
        saveStocksMap(model.video?.symbols)

        shareView = LcsShareMiniProgramView(context).apply {
            setData(videoPageModel?.planner_info?.name, videoPageModel?.video?.time, "video", videoPageModel?.video?.cover_images, videoPageModel?.video?.desc)
        }

    }

    /**
     * 设置回答
     *
     * @param ansList
     */
    private fun setAnswerView(ansList: ArrayList<Questions>?) {
        // Replaces the stored answers with this list. A null or empty list keeps the old ones and
        // does not rebuild the flipper.
        if (ansList != null && ansList.isNotEmpty()) {
            this.ansList.clear()
            this.ansList.addAll(ansList)
            startAnswerView()
        }
    }

    private fun setContext(context: Context?) {
        mContext = context
    }

    /**
     * Inflates with a null parent, so layout_ attributes on the item's root are not applied. A
     * null model gives an item with empty texts that is still clickable. A click stops early when
     * isToLogin reports true; otherwise it reports the click and opens the question result using
     * planner_id and the question id.
     */
    private fun makeView(model: Questions?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_live_end_answer_layout, null) as LinearLayout
        val answer = view.findViewById<TextView>(R.id.tv_question)
        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        if (null != model) {
            answer.text = model.question
            tv_time.text = newformatOtherTime(model.answer_time)
        }
        view.setOnClickListener {
            if (ModuleProtocolUtils.getCommonModuleProtocol(mContext).isToLogin(mContext)) {
                return@setOnClickListener
            }

            AppClickEvent()
                    .setElementContent("直播回放页面“滚动问答”点击")
                    .setMessageTitle(model?.question)
                    .setMessageId(model?.id.toString())
                    .setLcsName(videoPageModel?.planner_info?.name)
                    .setLcsId(videoPageModel?.planner_info?.p_uid)
                    .send()
            ModuleProtocolUtils.getBaseApp(mContext)?.commonModuleProtocol?.turnToQuestionResultActivity(mContext, model?.planner_id, model?.id.toString())
        }
        return view
    }

    /**
     * 答案自动轮播
     */
    private fun startAnswerView() {
        // Rebuilds one flipper child per answer. Only lists with more than one item rotate.
        // startFlipping is called only when already attached, and setAutoStart makes ViewFlipper
        // start by itself once it is attached. A single answer stays still.
        if (ansList.size > 0) {
            scrollPosition = 0
            findViewById<ViewFlipper>(R.id.rv_mAnswerList)?.visibility = View.VISIBLE
            findViewById<ViewFlipper>(R.id.rv_mAnswerList)?.removeAllViews()
            for (i in 0 until ansList.size) {
                findViewById<ViewFlipper>(R.id.rv_mAnswerList)?.addView(makeView(ansList[i]))
            }
            var flipper = findViewById<ViewFlipper>(R.id.rv_mAnswerList)
            if (ansList.size != 1) {
                flipper?.setAutoStart(true)
                if (flipper?.isAttachedToWindow == true) {
                    flipper.startFlipping()
                }
            } else {
                flipper?.setAutoStart(false)
                flipper?.stopFlipping()
            }

        } else {
            findViewById<ViewFlipper>(R.id.rv_mAnswerList)?.visibility = View.GONE
        }
    }

    /**
     * Passes the given time straight to the share bubble view.
     */
    fun setShowTime(time: Long) {
        findViewById<VideoListShareView>(R.id.lcs_video_cover_share_view).setLastShowTime(time)
    }

    fun interaptShareTipsAnim() {
        findViewById<VideoListShareView>(R.id.lcs_video_cover_share_view).interaptShareTipsAnim()
    }

    /**
     * Starts with the bubble hidden and the plain share icon shown. The listener swaps them:
     * startShowShare shows the bubble and hides the icon, and onDissmiss brings the icon back. If
     * showLottieView returns false, the plain icon is restored at once.
     */
    fun startShareAnim() {
        findViewById<VideoListShareView>(R.id.lcs_video_cover_share_view).visibility = View.GONE
        findViewById<ImageView>(R.id.lcs_video_image).visibility = View.VISIBLE
        //气泡添加点击分享按钮的响应
        findViewById<VideoListShareView>(R.id.lcs_video_cover_share_view).setShareListner(object : VideoListShareView.ShareLottieDissmissListener {

            override fun setShowTime(time: Long) {
                // The bubble's timing is passed to the host through onCoverTouchListener.setTime.
                onCoverTouchListener?.setTime(time)
            }

            override fun onPopShow() {
                EventSender.reportExposure(ReportEvent()
                        .setElementContent("视频播放页面_分享提示气泡")
                        .setMessageTitle(videoPageModel?.video?.title)
                        .setMessageId(videoPageModel?.video?.video_id)
                        .setLcsId(videoPageModel?.planner_info?.p_uid)
                        .setLcsName(videoPageModel?.planner_info?.name)
                        .markFirstTime())
            }

            // The bubble's share click reports a click event and then opens the same share flow as
            // the plain icon. onShareClick below opens it without reporting.
            override fun onPopShareClick() {
                EventSender.reportClick(ReportEvent()
                        .setElementContent("视频播放页面_分享提示气泡")
                        .setMessageId(videoPageModel?.video?.video_id)
                        .setMessageTitle(videoPageModel?.video?.title)
                        .setLcsName(videoPageModel?.planner_info?.name)
                        .setLcsId(videoPageModel?.planner_info?.p_uid))
                controlListener?.onShare(shareView, videoPageModel)
            }

            override fun startShowShare() {
                findViewById<VideoListShareView>(R.id.lcs_video_cover_share_view).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.lcs_video_image).visibility = View.GONE
            }

            override fun onDissmiss() {
                findViewById<ImageView>(R.id.lcs_video_image).visibility = View.VISIBLE
            }

            override fun onShareClick() {
                controlListener?.onShare(shareView, videoPageModel)
            }
        })
        findViewById<VideoListShareView>(R.id.lcs_video_cover_share_view).setSecondFirstToTurn(20)
        if (!findViewById<VideoListShareView>(R.id.lcs_video_cover_share_view).showLottieView("from_video_list")) {
            findViewById<VideoListShareView>(R.id.lcs_video_cover_share_view).visibility = View.GONE
            findViewById<ImageView>(R.id.lcs_video_image).visibility = View.VISIBLE
        }
    }

    /**
     * Stops the bubble's pending work and returns to the plain share icon, undoing whatever
     * startShareAnim left visible.
     */
    fun releaseShareAnim() {
        findViewById<VideoListShareView>(R.id.lcs_video_cover_share_view).stopHandler()
        findViewById<VideoListShareView>(R.id.lcs_video_cover_share_view).visibility = View.GONE
        findViewById<ImageView>(R.id.lcs_video_image).visibility = View.VISIBLE
    }

    fun setPauseLayoutParams(params: RelativeLayout.LayoutParams) {
        findViewById<RelativeLayout>(R.id.rlVideo).layoutParams = params
    }

    fun setCoverTouchListener(listener: OnCoverTouchListener) {
        this.onCoverTouchListener = listener
    }

    fun setOnFollowListener(listener: OnFollowListener) {
        this.onFollowListener = listener
    }

    fun removeOnFollowListener() {
        onFollowListener = null
    }

    /**
     * Passes a follow result to the registered OnFollowListener. After removeOnFollowListener it
     * does nothing.
     */
    fun onFollowed(p_uid: String?) {
        onFollowListener?.onFollow(p_uid)
    }

    /*
    *  视频悬浮窗
    * */
    // 股票map表
    private var stocksMap: HashMap<String, NStockModel>

    /* 保存视频股票map表
    * key = video_time, value = NStockModel
    * */
    private fun saveStocksMap(stocks: List<NStockModel>?) {
        if (stocksMap.isNotEmpty()) {
            stocksMap.clear()
        }
        if (null != stocks) {
            for (item in stocks) {
                if (!item.video_time.isNullOrEmpty()) {
                    stocksMap[item.video_time] = item
                }
            }
        }
    }

    /**
     * A playback video hides the brief panel, its toggle and the two stock entries, and shows the
     * node entry. Any other video does the reverse.
     */
    private fun setVideoData(video: NVideoModel?) {
        findViewById<TextView>(R.id.tv_title).text = video?.title
        findViewById<TextView>(R.id.tv_time).text = DateUtil.formatTimeline(video?.time)

        if (video?.desc.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_content).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_content).text = video?.desc
        }

        if ("1" == video?.is_playback_video) {
            findViewById<LinearLayout>(R.id.llBrief).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_stock_txt).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_stock_img).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_brief).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_node).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llBrief).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_stock_txt).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_stock_img).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_brief).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_node).visibility = View.GONE
        }
    }

    /**
     * A null or empty tag list hides the whole tag row. Otherwise the list is handed to the label
     * adapter, whose item clicks read tags by position from the current model.
     */
    private fun setVideoLabelData(videoTags: List<NChannelType>?) {
        if (videoTags == null || videoTags.size == 0) {
            findViewById<LinearLayout>(R.id.llTagVideo).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llTagVideo).visibility = View.VISIBLE
            labelIntermediary?.refreshData(videoTags)
        }
    }

    private fun setBottomTabStock(stocks: List<NStockModel>?) {
        //设置可隐藏的TabStock
        if (!stocks.isNullOrEmpty()) {
            setStockMenuVisibility(true)
        } else {
            setStockMenuVisibility(false)
        }
    }

    /**
     * Updates both the flag that the follow click reads and the button's text, color and
     * background, so the two never disagree.
     */
    fun updateFollowState(is_attention: Boolean) {
        lcsFollowState = is_attention
        if (is_attention) {
            findViewById<TextView>(R.id.tv_follow).text = "进主页"
            findViewById<TextView>(R.id.tv_follow).setTextColor(Color.parseColor("#F74143"))
            findViewById<TextView>(R.id.tv_follow).background = ContextCompat.getDrawable(context, R.drawable.bg_video_access_index)
        } else {
            findViewById<TextView>(R.id.tv_follow).text = "+ 关注"
            findViewById<TextView>(R.id.tv_follow).setTextColor(ContextCompat.getColor(context, R.color.white))
            findViewById<TextView>(R.id.tv_follow).background = ContextCompat.getDrawable(context, R.drawable.bg_lcs_follow_radius11)
        }
    }

    /**
     * Closes the floating stock window if it is open. Any hide task already posted by the host
     * still runs later and does nothing visible.
     */
    fun hidePopStock() {
        if (findViewById<RelativeLayout>(R.id.rlAssociatedStock)?.visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.rlAssociatedStock)?.visibility = View.GONE
        }
    }

    private fun setLikeImageSrc(isPraise: Boolean) {
        if (isPraise) {
            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.lcs_video_like)
        } else {
            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.lcs_video_unlike)
        }
    }

    /**
     * The heart plays on every tap. The like request, the local is_praise = 1 and the filled icon
     * happen only when is_praise is exactly 0, so later taps only animate. A null video type
     * throws at the non-null assertion.
     */
    private fun addLike() {
        findViewById<PeriscopeLayout>(R.id.periscopeLayout).addHeart()
        if (videoPageModel?.video?.is_praise == 0) {
            controlListener?.onLike(videoPageModel?.video?.type!!, videoPageModel?.video?.id)
            videoPageModel?.video?.is_praise = 1
            setLikeImageSrc(true)
        }
    }

    /**
     * Sets the add-to-watchlist button from the stock's is_add: the added style with its label, or
     * the not-added style with its label.
     */
    private fun changePopStockBg(isAdded: Boolean) {
        if (isAdded) {
            findViewById<TextView>(R.id.tv_mystock).background = ContextCompat.getDrawable(context, R.drawable.lcs_video_added_pop_stock_bg)
            findViewById<TextView>(R.id.tv_mystock).setTextColor(Color.parseColor("#F2808080"))
            findViewById<TextView>(R.id.tv_mystock).text = "已添加"
        } else {
            findViewById<TextView>(R.id.tv_mystock).background = ContextCompat.getDrawable(context, R.drawable.lcs_video_not_add_stock_bg)
            findViewById<TextView>(R.id.tv_mystock).setTextColor(Color.parseColor("#ffffff"))
            findViewById<TextView>(R.id.tv_mystock).text = "+ 自选"
        }
    }

    // 隐藏悬浮股票
    private lateinit var relatedRunnable: Runnable

    /**
     * Re-enables stock queries and answer scrolling each time the view is attached, for example
     * when a recycled page scrolls back into view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.d("CoverControlView", "onAttachedToWindow")
        queryStock = true
        canScrollNextAnswer = true

    }

    /**
     * Disables queries and drops a pending hide task. handler is only non-null while attached,
     * hence the check.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d("CoverControlView", "onDetachedFromWindow")
        queryStock = false
        canScrollNextAnswer = false
        if (handler != null)
            handler.removeCallbacks(relatedRunnable)
    }


    /***
     * 悬浮股票
     */
    @SuppressLint("CheckResult")
    fun queryStockToShow(videoTime: String?) {
        // 已从窗口移除时不处理
        if (!queryStock) {
            return
        }
        Log.d("queryStockToShow", "showTime=$videoTime")
        // 股票图标不可见时不展示
        if (findViewById<ImageView>(R.id.iv_stock).visibility != View.VISIBLE) return

        // 判断模型集合里是否有当前视频时间对应的股票
        val nstockModel = when {
            videoTime.isNullOrEmpty() -> null
            stocksMap.containsKey(videoTime) -> stocksMap[videoTime]
            else -> null
        }

        // 为空则代表该时间点没有股票
        if (nstockModel == null) {
            return
        }

        //根据该股票加自选状态来设置按钮及背景颜色状态
        changePopStockBg(nstockModel.is_add == "1")

        // 显示股票窗口
        if (findViewById<RelativeLayout>(R.id.rlAssociatedStock).visibility != View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.rlAssociatedStock).visibility = View.VISIBLE
        } else if (findViewById<RelativeLayout>(R.id.rlAssociatedStock).visibility == View.VISIBLE) {
            handler?.removeCallbacks(relatedRunnable)
        }

        //更新股票数据
        findViewById<TextView>(R.id.pop_stock_name).text = nstockModel.name
        findViewById<TextView>(R.id.pop_stock_percent).text = nstockModel.chg

        controlListener?.postRunnable()

        //股票详情
        findViewById<RelativeLayout>(R.id.rlAssociatedStock).setOnClickListener {
            controlListener?.onStockDetail(nstockModel.symbol)
            // Opening the detail also posts the hide task, so the window closes right after the
            // click.
            handler.post(relatedRunnable)

            AppClickEvent()
                    .setElementContent("视频_浮窗股票")
                    .send()
        }

        //自选
        findViewById<TextView>(R.id.tv_mystock).setOnClickListener {
            // Only "0" sends the add request. The stock object is changed in place, and since it
            // already is the map's value, later matches show it as added. Any other value, such as
            // "1", opens the detail instead. videoTime is non-empty here because the lookup above
            // required it.
            if (nstockModel.is_add == "0") {
                controlListener?.addMyStock(nstockModel.name, nstockModel.symbol)
                changePopStockBg(true)
                nstockModel.is_add = "1"
                stocksMap[videoTime!!] = nstockModel
                AppClickEvent()
                        .setElementContent("视频_浮窗股票_加自选")
                        .send()
            } else {
                controlListener?.onStockDetail(nstockModel.symbol)
                AppClickEvent()
                        .setElementContent("视频_浮窗股票")
                        .send()
            }
        }
    }

    /**
     * Loads the round avatar, then the name and summary, then the follow state. updateFollowState
     * also sets lcsFollowState, which the follow click reads.
     */
    private fun setPersonalLcsData(planner_info: NVideoPlannerModel?) {
        LcsImageLoader.loadCircleImage(findViewById<ImageView>(R.id.lcs_user_avatar), planner_info?.image, 1)
        findViewById<TextView>(R.id.lcs_user_name).text = planner_info?.name

        findViewById<TextView>(R.id.tv_desc).text = planner_info?.summary

        updateFollowState(planner_info?.is_attention == "1")
    }

    /**
     * Implemented by the host screen. Every call carries the currently bound model or values taken
     * from it. postRunnable is called each time the stock window is shown or refreshed.
     */
    interface OnCoverControlListener {
        fun onFollow(videoPageModel: NVideoPageModel?, opt: Boolean)

        fun onComment(videoPageModel: NVideoPageModel?)

        fun onShare(shareView: LcsShareMiniProgramView?, videoPageModel: NVideoPageModel?)

        fun onLike(type: String, video_id: String?)

        fun onClose()

        fun onLabelItemClick(position: Int, channelType: NChannelType?)

        /**
         * 查看理财师主页
         */
        fun onLcsHomePage(p_uid: String?)

        fun onRelatedStock(videoPageModel: NVideoPageModel?)

        /**
         * @param symbol 股票详情
         */
        fun onStockDetail(symbol: String?)

        /**
         * @param symbol 关联股票
         * @param name 股票名字
         */
        fun addMyStock(name: String?, symbol: String?)

        /**
         * 节点介绍
         **/
        fun onNodeClick(videoPageModel: NVideoPageModel?)

        // 移除Handler队列 runnable
        fun postRunnable()
    }

    /**
     * 单击
     */
    override fun onSingleTapConfirmed(e: MotionEvent) {
        // Taps outside VideoListAdapter's available area are ignored. Otherwise the bottom layout
        // is toggled and its new state is passed to the host.
        if (!VideoListAdapter.isAvaliableArea(e)) {
            return
        }
        toggleCoverControlView()
        onCoverTouchListener?.onSingleTap(e, coverPrgsVisible)
    }

    /**
     * 切换播放器底部UI显示状态
     */
    fun toggleCoverControlView(showDesc: Boolean = false): Boolean {
        // showDesc forces the bottom layout to show and returns false without changing
        // coverPrgsVisible. Otherwise visibility flips, and the return value is true when the
        // layout was just hidden.
        if (showDesc) {
            findViewById<ConstraintLayout>(R.id.layout_video_bottom).visibility = View.VISIBLE
            return false
        }
        if (findViewById<ConstraintLayout>(R.id.layout_video_bottom).visibility == View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.layout_video_bottom).visibility = View.GONE
            coverPrgsVisible = true
        } else {
            findViewById<ConstraintLayout>(R.id.layout_video_bottom).visibility = View.VISIBLE
            coverPrgsVisible = false
        }
        return coverPrgsVisible
    }

    /**
     * In landscape the top bar goes INVISIBLE and keeps its space, while the top spacer goes GONE.
     * Portrait restores both and the enter-fullscreen icon.
     */
    override fun setHorizontal(horizontal: Boolean) {
        if (horizontal) {
            findViewById<ImageView>(R.id.iv_fullscreen).setImageResource(R.drawable.icon_live_exit_fullscreen)
            findViewById<RelativeLayout>(R.id.layout_video_top).visibility = View.INVISIBLE
            findViewById<View>(R.id.view_marginTopHeight).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_fullscreen).setImageResource(R.drawable.lcs_alivc_full_screen)
            findViewById<RelativeLayout>(R.id.layout_video_top).visibility = View.VISIBLE
            findViewById<View>(R.id.view_marginTopHeight).visibility = View.VISIBLE
        }
    }

    /**
     * set 全屏按钮展示
     *
     * @param enable
     */
    fun setFullScreenEnabled(enable: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space, so the neighbouring controls do not
        // move.
        findViewById<ImageView>(R.id.iv_fullscreen).visibility = if (enable) View.VISIBLE else View.INVISIBLE
    }

    override fun onDoubleTap() {
        // no action
    }

    override fun onDown() {
        // no action
    }

    override fun onSlideLeft() {
        // no action
    }

    override fun onEndGesture() {
        // no action
    }


    interface OnCoverTouchListener {
        fun onSingleTap(e: MotionEvent, visible: Boolean)

        fun onPause()

        fun onToggleScreen()

        fun setTime(time: Long)
    }

    interface OnFollowListener {
        fun onFollow(p_uid: String?)
    }


    /**
     * Formats a past time as relative text. Examples: 5 minutes → "刚刚"; 45 minutes → "45分钟前"; 3
     * hours → "3小时前"; from 24 hours on it uses calendar days, so 5 days → "5天前" and 30 or more →
     * "1个月前". Integer division rounds down, so 59 minutes still counts as 0 hours. A future time
     * gives negative values and so "刚刚".
     */
    fun newformatOtherTime(theTime: String?): String? {
        var sf = DateUtils2.DATE_FORMAT
        // An empty or null string returns "" before any parsing.
        if (TextUtils.isEmpty(theTime)) return ""
        val date = sf.parse(theTime)
        val nowTime = java.util.Date(System.currentTimeMillis())
        val intDate = differentDays(date, nowTime)
        val timeTC = ((nowTime.time - date.time) / (60 * 60 * 1000)).toInt()
        val minute = ((nowTime.time - date.time) / (60 * 1000)).toInt()
        return if (timeTC < 24) {
            if (timeTC < 1) {
                if (minute < 10) "刚刚" else "" + minute.toString() + "分钟前"
            } else {
                timeTC.toString() + "小时前"
            }
        } else {
            // Reached when 24 hours or more have passed but the calendar-day difference is still
            // below 1. The minute and hour checks there fall through to the hour text.
            if (intDate < 1) {
                if (timeTC < 1) {
                    if (minute < 10) "刚刚" else "" + minute.toString() + "分钟前"
                } else {
                    timeTC.toString() + "小时前"
                }
            } else {
                if (intDate < 30) {
                    intDate.toString() + "天前"
                } else {
                    "1个月前"
                }
            }
        }
    }


    /**
     * Counts calendar-day boundaries crossed, not 24-hour periods. Across years it adds the length
     * of each year from year1 up to year2 and then the day-of-year difference. From day 365 of a
     * non-leap year to day 2 of the next year, the result is 365 + (2 − 365) = 2.
     */
    fun differentDays(date1: Date?, date2: Date?): Int {
        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val cal2 = Calendar.getInstance()
        cal2.time = date2
        val day1 = cal1.get(Calendar.DAY_OF_YEAR)
        val day2 = cal2.get(Calendar.DAY_OF_YEAR)
        val year1 = cal1.get(Calendar.YEAR)
        val year2 = cal2.get(Calendar.YEAR)
        val intDays: Int
        if (year1 != year2)
        //不同年
        {
            var timeDistance = 0
            var i = year1
            while (i < year2) {
                // The Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)
                //闰年
                {
                    timeDistance += 366
                } else
                //不是闰年
                {
                    timeDistance += 365
                }
                ++i
            }
            intDays = timeDistance + (day2 - day1)
        } else
        //同一年
        {
            intDays = day2 - day1
            System.out.println("判断day2 - day1 : " + intDays)
        }
        return intDays
    }

    /**
     * Shared by every anim() run. Android's Animator calls onAnimationEnd after onAnimationCancel
     * too, so a cancelled set still flips briefExtension.
     */
    inner class SimpleAnimationListener : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator?) {
        }

        override fun onAnimationEnd(animator: Animator?) {
            animationSet?.removeListener(animationListener)
            animationSet = null
            Log.d("AnimatorLog", "========= onAnimationEnd ==========")
            Log.d("AnimatorLog", "========= briefExtension=" + briefExtension + " ==========")
            // The flip happens here, after the panel has finished moving, which is why toggle()
            // and anim() read the state from before the click.
            briefExtension = !briefExtension// exit ->  true -> false
        }

        override fun onAnimationCancel(animator: Animator?) {
            Log.d("AnimatorLog", "=========onAnimationCancel==========")
            Log.d("AnimatorLog", "========= briefExtension=" + briefExtension + " ==========")
        }

        override fun onAnimationRepeat(animator: Animator?) {
        }
    }

    /**
     * 初始化视频标签
     */
    private fun initVideoLabels() {
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        labelIntermediary = LcsVideoLabelIntermediary(context!!)

        findViewById<RecyclerView>(R.id.rvVideoLabel).setLayoutManager(manager)
        val lcsAdapter = RecyclerViewHeaderFooterAdapter(manager, labelIntermediary)
        labelIntermediary?.mAdapter = lcsAdapter

        findViewById<RecyclerView>(R.id.rvVideoLabel).addItemDecoration(LcsVideoLabelDeco())
        findViewById<RecyclerView>(R.id.rvVideoLabel).adapter = lcsAdapter

        labelIntermediary?.setOnItemClickListener { _, _, pos ->
            controlListener?.onLabelItemClick(pos, videoPageModel?.video?.tags?.get(pos))

            AppClickEvent()
                    .setElementContent("视频_标签")
                    .setMessageTitle(videoPageModel?.video?.tags?.get(pos)?.title)
                    .send()
        }
    }

    /**
     * Until this is called, every click and callback that goes to the host is dropped by the safe
     * calls.
     */
    fun setCoverControlListener(listener: OnCoverControlListener) {
        this.controlListener = listener
    }
}
