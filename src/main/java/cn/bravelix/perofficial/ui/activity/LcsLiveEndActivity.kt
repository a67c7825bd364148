/*
 * Renders the screen shown after a planner's video live stream ends: the anchor card, the latest
 * playback, the next live forecast with a reserve toggle, a grid of more live videos, and a Q&A
 * block. The page model either arrives serialized in the intent or, when it is absent, is fetched
 * by loadData. Both paths end in setupView and loadQuestionData. The shared pageModel is changed
 * in place by the attention, reservation and EventBus handlers, and a network event can trigger a
 * full reload. A handler runnable auto-scrolls the answer list every two seconds, is re-armed on
 * each answer load and is removed in onDestroy.
 */
package cn.bravelix.perofficial.ui.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.dialog.LcsIntroDialog
import cn.bravelix.perofficial.model.event.AttentionEvent
import cn.bravelix.perofficial.presenter.LiveSubscribePresenter
import cn.bravelix.perofficial.ui.adapter.LcsLiveEndAdapter
import cn.bravelix.perofficial.ui.viewHolder.LiveAdvanceNoticeListViewHolder
import cn.bravelix.perofficial.util.UserUtil

import com.alibaba.fastjson.JSONObject
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.lcs.utils.LcsTimeUtils
import com.sina.lib.sdkproxy.share.EnumShareEvent
import com.sina.lib.sdkproxy.share.OnShareListener
import com.sina.lib.sdkproxy.share.ShareProxy
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.commonuilib.utils.ViewUtils
import com.sina.licaishi_discover.api.VideoApi
import com.sina.licaishi_discover.model.LcsAnsweredListModel
import com.sina.licaishi_discover.sections.ui.viewhodler.SubAnswerAdapter
import com.sina.licaishi_discover.sections.view.GlideFixRoundTransform
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveUserInfo
import com.sina.licaishicircle.AlivcLiveRoom.OnViewClickListener
import com.sina.licaishicircle.CircleNoticeEvent
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.ToastUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_lcs_live_end.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import sina.com.cn.courseplugin.model.RespCourseLiveItemModel

class LcsLiveEndActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Shown by room_info in initView. It comes from the "archor_info" extra, or is rebuilt from
     * the page model's planner when a page model was passed.
     */
    private var archorInfo: AlivcLiveUserInfo? = null
    /**
     * Stays null until the intent or loadData supplies it. Every click and event handler reaches
     * planner info through it and returns early while it is null.
     */
    private var pageModel: LcsNewPageModel? = null
    /**
     * Visit timer started in onCreate; onDestroy reads its elapsed time as the stay time on the
     * leave event.
     */
    private var timeUtils = LcsTimeUtils()
    /**
     * Created with no looper argument while the activity is built, so it posts to the main thread;
     * it drives mRunnable.
     */
    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any view exists and unregistered in onDestroy; both subscribers below
        // touch room_info or reload data.
        EventBus.getDefault().register(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_lcs_live_end)
        val serializable1 = intent.getSerializableExtra("archor_info")
        archorInfo = serializable1 as AlivcLiveUserInfo?
        val serializable2 = intent.getSerializableExtra("page_model")
        pageModel = if (serializable2 is LcsNewPageModel) serializable2 else null
        // When a page model came with the intent, the anchor info built from its planner replaces
        // whatever the "archor_info" extra held.
        pageModel?.apply { archorInfo = generateArchorInfo() ?: AlivcLiveUserInfo() }
        // Read before initView and before loadData, because the attention callback, the intro
        // dialog and getLcsInfo all pass circleId on.
        circleId = intent.getStringExtra("circle_id")
        initView()
        setupView()
        // Without a page model the whole page is fetched first, and the answers are loaded from
        // its success callback; otherwise the answers are requested directly by planner id.
        if (pageModel == null) {
            loadData()
        } else {
            loadQuestionData(pageModel?.planner?.planner_info?.p_uid)
        }
        timeUtils.startVisiting()
        val plannerInfo = pageModel?.planner?.planner_info
        // The planner id and name fall back to empty strings, so the visit event is still sent
        // when the page model is still loading.
        AppVisitEvent().setElementContent("视频直播结束页访问").setLcsId(plannerInfo?.p_uid ?: "")
            .setLcsName(plannerInfo?.p_name ?: "")
            .send()
    }

    /**
     * Returns a bare AlivcLiveUserInfo when no planner info exists. The live title comes from the
     * "live_title" extra, or an empty string when that extra is missing.
     */
    private fun generateArchorInfo(): AlivcLiveUserInfo {
        val userInfo = AlivcLiveUserInfo()
        val planner = pageModel?.planner?.planner_info ?: return userInfo
        userInfo.apply {
            setAvatar(planner.image)
            setNickName(planner.name)
            setSummary(planner.summary)
            setUserId(planner.p_uid)
            setTitle(intent.getStringExtra("live_title") ?: "")
            setPopular_num(planner.live_popularity_num)
        }
        return userInfo
    }

    /**
     * Called once, from onCreate, after archorInfo is set, so room_info gets the anchor before any
     * listener fires.
     */
    private fun initView() {
        room_info.setArchorInfo(archorInfo)
        tv_order.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        room_info.setArchorViewClickListener(object : OnViewClickListener {
            override fun onClick() {
                // A user who is not logged in is routed to login instead of following.
                if (UserUtil.isToLogin(this@LcsLiveEndActivity)) {
                    return
                }
                val plannerInfo = pageModel?.planner?.planner_info ?: return
                // Only the follow ("add") path exists here; a planner already marked as attended
                // (is_attention of 1 or more) makes the click do nothing.
                if (plannerInfo.is_attention < 1) {
                    // 没有关注
                    AppClickEvent().setElementContent("视频直播结束页_关注").setLcsId(plannerInfo.p_uid)
                        .setLcsName(plannerInfo.p_name)
                        .send()
                    UserApi.userPlanner(
                        "LcsIntroduceActivity",
                        this@LcsLiveEndActivity,
                        plannerInfo.p_uid,
                        "add",
                        object : HttpCallback<Any> {
                            override fun onSuccess(data: Any?) {
                                ToastUtil.showToast("成功关注理财师")
                                // The local flag is set to 1 so a repeat click skips the request.
                                // CircleNoticeEvent tells other subscribers of this circle to
                                // refresh.
                                plannerInfo.is_attention = 1
                                room_info.setAttentionStatus(true, "已关注")
                                EventBus.getDefault().post(CircleNoticeEvent.event(circleId))
                            }

                            override fun onFailure(errorcode: Int, reason: String) {
                                ToastUtil.showToast(reason)
                            }
                        })
                }
            }
        })
        room_info.setOnClickListener {
            val plannerInfo = pageModel?.planner?.planner_info ?: return@setOnClickListener
            // pageModel!! cannot be null here, because plannerInfo was reached through it just
            // above.
            LcsIntroDialog.build(
                2,
                plannerInfo.p_uid ?: "",
                circleId,
                pageModel!!,
                false
            ).show(supportFragmentManager, "LcsIntroDialog")
            AppClickEvent().setElementContent("视频直播结束页_老师头像").setLcsId(plannerInfo.p_uid)
                .setLcsName(plannerInfo.p_name)
                .markTarget()
                .send()
        }
        iv_answer_avatar.setOnClickListener { }
        operation.setOnClickListener {
            if (UserUtil.isToLogin(this@LcsLiveEndActivity)) return@setOnClickListener
            // The question entry opens only while the button is visible; loadQuestionData hides it
            // when questions are closed.
            if (operation.visibility == View.VISIBLE) {
                ModuleProtocolUtils.getBaseApp(this)?.commonModuleProtocol?.turnToAskQuestionActivity(
                    this@LcsLiveEndActivity,
                    pageModel?.planner?.planner_info?.p_uid
                )
            }
        }
    }

    /**
     * Runs from onCreate and again after each successful loadData. Each section becomes visible
     * only when its data exists, and only the first playback and the first forecast are used.
     */
    private fun setupView() {
        pageModel?.not_live_info?.playback?.getOrNull(0)?.let {
            displayPlayback(it)
        }
        pageModel?.circle?.video_notice_info?.getOrNull(0)?.let {
            displayForecast(it)
        }
        pageModel?.not_live_info?.more_live?.let {
            displayVideos(it)
        }
        // The followed state is true only when is_attention is exactly 1; a null planner gives
        // false.
        room_info.setAttentionStatus(pageModel?.planner?.planner_info?.is_attention == 1)
        // The avatar is requested only while no share bitmap is stored, so a later setupView call
        // skips it once a load has finished.
        shareBitmap ?: run {
            requestAvatarBitmap(pageModel?.planner?.planner_info?.p_image)
        }
        // This makes the block visible early; loadQuestionData later decides the final visibility
        // from the server result.
        if (pageModel != null && pageModel?.answerModel != null) {
            ll_answer_block.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops mRunnable from scrolling, but it keeps re-posting itself every two seconds
        // until onDestroy removes it.
        fragmentVisible = false
    }

    /**
     * Thumbnail for share(); it stays null until requestAvatarBitmap delivers, so an early share
     * goes out without a thumbnail.
     */
    private var shareBitmap: Bitmap? = null

    private fun requestAvatarBitmap(url: String?) {
        // Glide's submit() runs eagerly on the calling thread and returns a FutureTarget. Its
        // blocking get() runs on the io scheduler, and the bitmap is stored back on the main
        // thread. A failed load reaches onError and leaves shareBitmap null.
        Observable.just(
            GlideApp.with(this)
                .asBitmap()
                .load(url)
                .submit()
        )
            .subscribeOn(Schedulers.io())
            .map { futureTarget -> futureTarget.get() as Bitmap }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Bitmap> {
                override fun onError(e: Throwable) {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(value: Bitmap) {
                    shareBitmap = value
                }

                override fun onComplete() {

                }
            })
    }

    private var circleId: String? = null
    /**
     * Fetches the full page model for circleId. It is used when the intent carried none, and again
     * on qualifying network events; success re-renders every section and reloads the answers.
     */
    private fun loadData() {
        UserApi.getLcsInfo(
            this,
            this,
            null,
            circleId,
            object : HttpCallback<LcsNewPageModel> {
                override fun onSuccess(data: LcsNewPageModel?) {
                    // The model is replaced wholesale, so earlier local changes to attention or
                    // reservation flags give way to the server copy.
                    pageModel = data
                    setupView()
                    loadQuestionData(data?.planner?.planner_info?.p_uid)
                }

                override fun onFailure(errorcode: Int, reason: String?) {
                    ToastUtil.showToast(this@LcsLiveEndActivity, reason ?: "网络异常")
                }
            })
    }

    /**
     * Loads the planner's answered questions, then fills the answer header, the served-count label
     * and the auto-scrolling list, and decides whether the question entry and the block are shown.
     */
    private fun loadQuestionData(plannerId: String?) {
        VideoApi.getLcsAnsweredList(
            this,
            plannerId,
            "1",
            "1",
            object : HttpCallback<LcsAnsweredListModel> {
                override fun onSuccess(data: LcsAnsweredListModel?) {
                    // A null response or a null planner_info hides the whole answer block and
                    // stops processing.
                    data ?: let {
                        ll_answer_block.visibility = View.GONE
                        return
                    }
                    data.planner_info ?: let {
                        ll_answer_block.visibility = View.GONE
                        return
                    }
                    // The avatar gets rounded corners with a 4dp radius.
                    GlideApp.with(this@LcsLiveEndActivity)
                        .load(data.planner_info?.image)
                        .transform(
                            GlideFixRoundTransform(
                                this@LcsLiveEndActivity,
                                ScreenUtil.dp2px(this@LcsLiveEndActivity, 4f).toInt(),
                                false,
                                false,
                                false,
                                false
                            )
                        )
                        .into(iv_answer_avatar)

                    tv_answer_name.text = data.planner_info?.name
                    tv_answer_desc.text = data.planner_info?.q_a_remark
                    val qaError = data.planner_info?.q_a_score
                    // A score of 87.6 rounds to 88 and shows as "88%"; 87.5 also rounds up to 88.
                    // A null score leaves the label empty.
                    val qaErrorInt = if (qaError == null) {
                        null
                    } else {
                        java.lang.Math.round(qaError.toFloat())
                    }
                    tv_answer_rate.text = if (qaErrorInt == null) "" else qaErrorInt.toString() + "%"

                    // Counts above 9999 are shown in units of ten thousand with one decimal: 12345
                    // / 10000f = 1.2345, formatted as "1.2W"; 10000 gives "1.0W". String.format
                    // uses the default locale for the decimal mark.
                    if (data.planner_info!!.server_customer?.let { it > 9999 } == true) {
                        tv_service_num_text.visibility = View.VISIBLE
                        tv_answer_number.visibility = View.VISIBLE
                        val num = String.format(
                            "%.1f",
                            ((data.planner_info!!.server_customer!!) / 10000f)
                        )
                        tv_answer_number.text = num + "W"
                    } else {
                        // At or below 9999, the raw count is shown only when show_server_customer
                        // is 1. Otherwise both labels go INVISIBLE, so they keep their layout
                        // space.
                        if (data.planner_info!!.show_server_customer != null && data.planner_info!!.show_server_customer == 1) {
                            tv_service_num_text.visibility = View.VISIBLE
                            tv_answer_number.visibility = View.VISIBLE
                            tv_answer_number.text = data.planner_info!!.server_customer.toString()
                        } else {
                            tv_service_num_text.visibility = View.INVISIBLE
                            tv_answer_number.visibility = View.INVISIBLE
                        }
                    }

                    // With no answers the auto-scroll is cancelled, the list is hidden and the
                    // no-question background is used.
                    if (data.qa.isNullOrEmpty()) {
                        canScrollNextAnswer = false
                        mHandler.removeCallbacks(mRunnable)
                        mAnswerList?.visibility = View.GONE
                        ll_answer_block?.background =
                            ContextCompat.getDrawable(this@LcsLiveEndActivity, R.drawable.ic_live_end_answer_no_question_bg)
                    } else {
                        ll_answer_block?.background =
                            ContextCompat.getDrawable(this@LcsLiveEndActivity, R.drawable.ic_live_end_answer_bg)
                        mAnswerList?.visibility = View.VISIBLE
                        // The adapter is created only once, so a reload only swaps its data; the
                        // name passed to it comes from the first load.
                        if (mAnswerList?.adapter == null) {
                            mAnswerList?.let {
                                it.layoutManager =
                                    LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
                                it.adapter = SubAnswerAdapter(
                                    data.planner_info?.name.toString(),
                                    "live_end"
                                )
                            }
                        }
                        (mAnswerList?.adapter as SubAnswerAdapter).updateData(data.qa)
                        // Pending callbacks are removed before re-posting, so repeated loads (for
                        // example after a network-event reload) never run two scroll chains at
                        // once.
                        mHandler.removeCallbacks(mRunnable)
                        // Auto-scroll starts only with two or more answers; a single answer has
                        // nothing to scroll to.
                        if (1 < (data.qa?.size ?: 0)) {
                            canScrollNextAnswer = true
                            mHandler.postDelayed(mRunnable, 2000)
                        } else {
                            canScrollNextAnswer = false
                        }
                    }

                    // Questions are closed when the status is -1, or when both the fast and the exact mode are -1
                    if (data.planner_info?.qa_status?.status != null && data.planner_info?.qa_status?.status == -1
                        || data.planner_info?.qa_status?.fast != null && data.planner_info?.qa_status?.fast == -1
                        && data.planner_info?.qa_status?.exact != null && data.planner_info?.qa_status?.exact == -1
                    ) {
                        // With questions closed the ask button is hidden but keeps its space, and
                        // the block stays visible only when there are past answers to show.
                        operation.visibility = View.INVISIBLE
                        if (data.qa.isNullOrEmpty()) {
                            ll_answer_block.visibility = View.GONE
                        } else {
                            ll_answer_block.visibility = View.VISIBLE
                        }
                    } else {
                        // When questions are open, the block is shown even with an empty answer
                        // list, so the ask button stays reachable.
                        operation.visibility = View.VISIBLE
                        ll_answer_block.visibility = View.VISIBLE
                    }
                }

                override fun onFailure(errorcode: Int, reason: String?) {
                    // On failure the block is hidden, and any earlier scroll chain keeps its
                    // state.
                    ll_answer_block.visibility = View.GONE
                }
            }
        )
    }

    /**
     * The cover URL falls back from img_url to live_img to image. TextUtils.isEmpty treats both
     * null and "" as missing.
     */
    private fun displayPlayback(model: RespCourseLiveItemModel) {
        rl_playback.visibility = View.VISIBLE
        var imageUrl: String? = model.img_url
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = model.live_img
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = model.image
        }
        LcsImageLoader.loadRoundImage(iv_large, imageUrl, ViewUtils.dp2px(8f))
        tv_back_title.text = model.title
        rl_playback.setOnClickListener {
            AppClickEvent().setElementContent("视频直播结束页_最新回放").setTitle(model.title).setLcsId(model.p_uid)
                .setLcsName(model.name)
                .send()
            // Sends the click event, then hands the item's router data, wrapped in a fastjson
            // JSONObject, to the banner service; nothing happens if that service is null.
            ServiceManager.getBannerService()?.invokeRouter(this, JSONObject(model.router))
        }
    }

    /**
     * Re-run after each reservation change to redraw the time, the title and the button state from
     * the bean.
     */
    fun displayForecast(model: LcsNewPageModel.CircleBean.NoticeInfoBean) {
        rl_forecast.visibility = View.VISIBLE
        tv_fore_time.text = "${
            LiveAdvanceNoticeListViewHolder.getFormatTime(
                model.start_time,
                model.end_time
            )
        }" + "开播"
        tv_fore_title.text = model.title

        // A subscribed notice shows the grey reserved label and disables the button; the other
        // branch sets only the red label and colour.
        if (model.isSubscribed) {
            tv_order.text = "已预约"
            tv_order.setTextColor(Color.parseColor("#576B7A"))
            tv_order.isEnabled = false
        } else {
            tv_order.setTextColor(Color.parseColor("#F74143"))
            tv_order.text = "预约"
        }
    }

    /**
     * An empty list returns early and leaves the "more live" tip hidden.
     */
    private fun displayVideos(list: MutableList<RespCourseLiveItemModel>) {
        if (list.isEmpty()) {
            return
        }
        ll_live_tip.visibility = View.VISIBLE

        val adapter = LcsLiveEndAdapter(list)
        rv_live.layoutManager = GridLayoutManager(this, 2)
        rv_live.adapter = adapter
        // The count check keeps repeated setupView calls from stacking more offsets onto the same
        // RecyclerView.
        if (rv_live.itemDecorationCount == 0) rv_live.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val pos = parent.getChildAdapterPosition(view)
                // In the 2-span grid, even positions (0, 2, 4) are the left column and get 5dp on
                // their right, while odd positions get 5dp on their left, leaving a 10dp gap
                // between columns.
                if (pos % 2 == 0) {
                    outRect.set(0, 0, ViewUtils.dp2px(5f).toInt(), 0)
                } else {
                    outRect.set(ViewUtils.dp2px(5f).toInt(), 0, 0, 0)
                }
            }

        })
    }

    /**
     * Sends the leave event with the stay time, unregisters from EventBus, and stops the scroll
     * chain so the handler stops posting for this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        val plannerInfo = pageModel?.planner?.planner_info
        AppLeaveEvent().setElementContent("视频直播结束页离开").setLcsId(plannerInfo?.p_uid ?: "")
            .setLcsName(plannerInfo?.p_name ?: "")
            .setStayTime(timeUtils.visitStringTime)
            .send()
        EventBus.getDefault().unregister(this)

        canScrollNextAnswer = false
        mHandler.removeCallbacks(mRunnable)
    }

    /**
     * Set true only when a load schedules auto-scroll for more than one answer, and false
     * otherwise and in onDestroy.
     */
    private var canScrollNextAnswer = false

    // Scrolls the answer list to the next item every 2 seconds while the page is visible
    private val mRunnable = object : Runnable {
        // Scrolls by the first visible item's top plus 20dp. With that item 30px above the top and
        // 20dp = 60px, the list moves 30px; with the top at 0 it moves a full 20dp.
        override fun run() {
            if (fragmentVisible) {
                (mAnswerList?.layoutManager as? LinearLayoutManager)?.run {
                    val pos = findFirstVisibleItemPosition()
                    val topView = mAnswerList?.findViewHolderForAdapterPosition(pos)?.itemView
                    val topOffset = topView?.top ?: 0
                    val dp20 = ScreenUtil.dp2px(baseContext, 20f)
                    mAnswerList?.smoothScrollBy(0, (topOffset + dp20).toInt())
                }
            }
            // Re-posts unconditionally, so the chain runs until removeCallbacks in
            // loadQuestionData or onDestroy.
            mHandler.postDelayed(this, 2000)
        }
    }

    override fun onResume() {
        super.onResume()
        fragmentVisible = true
    }

    /**
     * True between onResume and onPause; mRunnable scrolls only while it is true.
     */
    private var fragmentVisible = false

    /**
     * Mirrors follow changes made elsewhere, applied only when the event's planner id equals the
     * current, non-empty p_uid; the local flag takes the event's value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AttentionEvent?) {
        val plannerInfo = pageModel?.planner?.planner_info ?: return
        if (event != null && !TextUtils.isEmpty(plannerInfo.p_uid) && plannerInfo.p_uid == event.pUid) {
            room_info.setAttentionStatus(1 == event.attention)
            plannerInfo.is_attention = event.attention
        }
    }

    /**
     * Code 9001 reloads the page unless the payload is the string "circle_refresh"; all other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkEvent?) {
        if (event?.code == 9001) {
            if (event.data != null && event.data is String && event.data == "circle_refresh") {
                return
            }
            loadData()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            // Both the close event and finish() are skipped while no planner info is loaded.
            R.id.iv_close -> {
                val plannerInfo = pageModel?.planner?.planner_info ?: return
                AppClickEvent().setElementContent("视频直播结束页_关闭").setLcsId(plannerInfo.p_uid)
                    .setLcsName(plannerInfo.p_name)
                    .send()
                finish()
            }
            R.id.tv_order -> {
                val bean = pageModel?.circle?.video_notice_info?.getOrNull(0) ?: return
                val plannerInfo = pageModel?.planner?.planner_info ?: return
                AppClickEvent().setElementContent("视频直播结束页_预告预约")
                    .setTitle(bean.title).setLcsId(plannerInfo.p_uid)
                    .setLcsName(plannerInfo.p_name).send()
                // Operation -1 means a cancellation; any other value is treated as a successful
                // reservation. Either way the bean's order flag is updated and the forecast row is
                // redrawn.
                val callback = object : LiveSubscribePresenter.LiveSubscribeCallback {
                    override fun onSuccess(operation: Int, bindWX: Boolean) {
                        if (operation == -1) {
                            bean.setIs_order("0")
                            ToastUtil.showToast("已取消预约")
                            displayForecast(bean)
                        } else {
                            bean.setIs_order("1")
                            ToastUtil.showToast("预约成功,开播前会短信提醒你")
                            displayForecast(bean)
                        }
                    }

                    override fun onError(operation: Int, errorMsg: String) {
                        ToastUtil.showNetworkError()
                    }
                }
                // Toggles the reservation from the bean's current state, using its notice_id.
                if (bean.isSubscribed) {
                    LiveSubscribePresenter.unsubscribe(this, bean.notice_id, callback)
                } else {
                    LiveSubscribePresenter.subscribe(this, null, bean.notice_id, callback)
                }
            }
        }
    }

    /**
     * Shares the planner's homepage, using the avatar bitmap from requestAvatarBitmap as the
     * thumbnail. It needs planner info, and any exception thrown while building or showing the
     * share sheet is swallowed.
     */
    fun share() {
        try {
            val plannerInfo = pageModel?.planner?.planner_info ?: return
            val newSummary = plannerInfo.new_summary
            var desc = newSummary?.short_summary
            // Without a short summary, the description becomes company name and position joined by
            // a middle dot.
            if (TextUtils.isEmpty(desc)) {
                desc = "${plannerInfo.company_name}·${plannerInfo.position}"
            }
            val title = "${plannerInfo.p_name}的主页 | $desc"
            // "&tab=live" is appended to share_url, so the link opens the live tab; the clip text
            // joins the title and this URL.
            val url = pageModel?.share_url + "&tab=live"
            ShareProxy.Builder()
                .setThumbBitmap(shareBitmap)
                .setClipTitle(title + url)
                .setTitle("${plannerInfo.p_name}的主页")
                .setMomentTitle(title)
                .setDescription(desc)
                .setUrl(url)
                .setSessionTitle("${plannerInfo.p_name}的主页")
                .setOnShareListener(object : OnShareListener {
                    // Each share reports its channel through EventSender, tagged with the
                    // planner's id and name.
                    override fun onShare(type: EnumShareEvent) {
                        EventSender.sendEvent(
                            AppClickEvent().setElementContent("理财师主页_分享").setLcsId(plannerInfo.p_uid)
                                .setLcsName(plannerInfo.p_name)
                                .setChannel(type.channel.toString())
                        )
                    }
                })
                .create("live_go_wx_frd")
                .show(supportFragmentManager)
        } catch (e: Exception) {
        }
    }
}
