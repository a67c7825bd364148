/*
 * Drives the bottom control bar of the live room. Every button goes through one click listener,
 * and observers on the activity-scoped LiveViewModel toggle views and schedule timed pop-ups.
 * Overlays are either PopupWindows held in pop, alivcOptionPop and alivcSignPop, or fragments
 * added to the activity's popLayerContainer with a back-stack entry. clearPops dismisses and nulls
 * the three windows and posts a clear_task_pop event. canShowOtherPop lets a new overlay in only
 * when the container is empty and the screen is not full screen. The follow prompt stamps
 * lastGuideShowTime, and showTips then waits until that stamp is more than 30 seconds old.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.transition.Slide
import cn.bravelix.perofficial.ui.activity.live.isFullScreen
import cn.bravelix.perofficial.ui.activity.live.vm.EventData
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import cn.bravelix.perofficial.ui.activity.live.vm.SurfaceContainerViewModel
import cn.bravelix.perofficial.ui.activity.live.ui.task.TaskFragment
import cn.bravelix.perofficial.util.GuideUtils
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.playerlibrary.utils.SharedPreferencesUtils
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.indicator.util.UIUtil
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveUserInfo
import com.sina.licaishicircle.common.CircleUtils
import com.sina.licaishicircle.views.AlivcOptionPop
import com.sina.licaishicircle.views.AlivcSignPop
import kotlinx.android.synthetic.main.fragment_bottom_control.*
import kotlinx.coroutines.delay
import java.util.Calendar
import androidx.fragment.app.FragmentActivity
import cn.bravelix.perofficial.common.login.BindHandler
import com.sina.licaishicircle.AlivcLiveRoom.InputDialog
import com.sina.licaishicircle.util.SoftKeyboardListener
import com.sina.licaishilibrary.interf.OnSendMessageCallBack
import com.sina.licaishilibrary.model.WebSocketMessage

@NBSInstrumented
class BottomControlFragment : Fragment() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Options menu from showOptionPop. It is null when none is open and is reset by its own
     * handlers and by clearPops.
     */
    private var alivcOptionPop: AlivcOptionPop? = null

    /**
     * Share tip returned by showSharePopupWindow. It is kept so clearPops can dismiss it.
     */
    private var pop: PopupWindow? = null

    /**
     * Non-null from the moment a task pop is built in the posted runnable until content click,
     * close click or clearPops resets it. The showTask methods only build a new pop while it is
     * null.
     */
    internal var alivcSignPop: AlivcSignPop? = null

    /**
     * Used here only to flag that the share button was pressed before sharing.
     */
    private val surfaceContainerViewModel: SurfaceContainerViewModel by lazy {
        ViewModelProvider(activity!!).get(SurfaceContainerViewModel::class.java)
    }

    /**
     * Activity-scoped, so LiveData, fastSpeakList, lastGuideShowTime and giftBoard are shared with
     * other screens of the same activity. It must not be read before the fragment is attached.
     */
    internal val liveViewModel: LiveViewModel by lazy {
        ViewModelProvider(activity!!).get(LiveViewModel::class.java)
    }

    /**
     * The begin and end tracing calls bracket inflation and must stay around the inflate call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "cn.bravelix.perofficial.ui.activity.live.ui.BottomControlFragment", container)
        val view = inflater.inflate(R.layout.fragment_bottom_control, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "cn.bravelix.perofficial.ui.activity.live.ui.BottomControlFragment")
        return view
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click listeners go in first, then observers. Observers can fire right away with current
        // values and touch the synthetic views, which already exist once onCreateView has
        // returned.
        setupViews()
        setupViewModel()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * All buttons share mCallback, which branches on the clicked view id.
     */
    private fun setupViews() {
        shareBtn.setOnClickListener(mCallback)
        iv_shareBtn_bottomControl_fragment.setOnClickListener(mCallback)
        tv_updateClarity_bottomControl_fragment.setOnClickListener(mCallback)
        optionBtn.setOnClickListener(mCallback)
        chatTv.setOnClickListener(mCallback)
        badgeView.setOnClickListener(mCallback)

        giftBtn.setOnClickListener(mCallback)
        alivcBarIv.setOnClickListener(mCallback)
        btn_return_live.setOnClickListener(mCallback)

        fansBadgeView.setOnClickListener(mCallback)
        liveViewModel.nowLiveClarity.observe(activity!!, Observer {
            tv_updateClarity_bottomControl_fragment.text=it
        })
    }


    /**
     * Builds a 180 by 60 dp tip anchored below the share button. Tapping its animation shares and
     * sends a click event. The close icon or the end of the animation dismisses it. The window is
     * returned even when the activity was gone and it was never shown, so callers can still
     * dismiss it.
     */
    private fun showSharePopupWindow(iv_shareBtn: View): PopupWindow {
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popView = inflater.inflate(R.layout.alivc_control_pop, null)
        val lottie_btn = popView.findViewById<LottieAnimationView>(R.id.content_lottie)
        val closeIv: ImageView = popView.findViewById(R.id.close_iv)
        val pop = PopupWindow(popView, UIUtil.dip2px(iv_shareBtn.context, 180.0), UIUtil.dip2px(iv_shareBtn.context, 60.0))
        lottie_btn.setOnClickListener {
            // Shares through the manager this fragment belongs to. fragmentManager!! throws if the
            // tip is tapped after the fragment has detached.
            liveViewModel.share(fragmentManager!!, "planner_live")
            val user: AlivcLiveUserInfo? = liveViewModel.liveUserInfoLv.value
            AppClickEvent()
                .setElementContent("视频直播页_分享提示气泡")
                .setMessageTitle(user?.title ?: "")
                .setLcsName(user?.nickName ?: "")
                .setLcsId(user?.userId ?: "")
                .send()
            pop.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        closeIv.setOnClickListener {
            pop.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        lottie_btn.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                pop.dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
        // The activity is checked before posting and again inside the runnable, because it can
        // finish between posting and running. The visit event is sent only when the tip is
        // scheduled.
        if (activity != null && !activity!!.isDestroyed && !activity!!.isFinishing) {
            iv_shareBtn_bottomControl_fragment.post {
                pop.isOutsideTouchable = true
                pop.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                // A non-focusable window leaves key and input focus with the activity while the
                // tip is shown.
                pop.isFocusable = false
                if (activity != null && !activity!!.isDestroyed && !activity!!.isFinishing) {
                    pop.showAsDropDown(iv_shareBtn, 0, 0)
                }
            }
            val user = liveViewModel.liveUserInfoLv.value
            AppVisitEvent()
                .setElementContent("视频直播页_分享提示气泡")
                .setMessageTitle(user?.title ?: "")
                .setLcsName(user?.nickName ?: "")
                .setLcsId(user?.userId ?: "")
                .send()
        }
        return pop
    }

    private fun setupViewModel() {
        liveViewModel.isWekfareShow.observe(this, Observer {
            // A null value is ignored and leaves the current visibility as it is.
            if (it == null) return@Observer
            if (it) {
                alivcBarRl.visibility = View.VISIBLE
            } else {
                alivcBarRl.visibility = View.GONE
            }
        })

        liveViewModel.isReplay.observe(this, Observer {
            if (it == null) return@Observer
            // Also reached from the return-to-live button, which sets isReplay to false.
            onReplayClick(it)
        })

        liveViewModel.welfareLv.observe(this, Observer {
            // A null list counts as zero, which hides the counter.
            setBarNum(it?.size ?: 0)
        })
        liveViewModel.userActiveInfoLv.observe(this, Observer {
        })
        liveViewModel.fansClubLv.observe(this, Observer {
        })

        liveViewModel.noticeInfoLv.observe(this, Observer {
            if (it == null) return@Observer
            // 5 分钟后与再过 30 分钟后各尝试弹出一次预约提示
            lifecycleScope.launchWhenResumed {
                delay(1000 * 60 * 5L)
                showSubscribeFuture()
                // 300,000 ms and then 1,800,000 ms, so the second attempt comes 35 minutes after
                // the notice arrived.
                delay(1000 * 60 * 30L)
                showSubscribeFuture()
            }
        })
        liveViewModel.eventLv.observe(this, Observer { event ->
            if ("showTips" == event.type) {
                showTips()
            }
            if ("medalClick" == event.type) {
                // The cast requires an Int payload; any other data type throws ClassCastException.
                medalClick(event.data as Int)

            }
            // clear_pop is posted by the input dialog's medal click when not in full screen.
            if ("clear_pop" == event.type) {
                clearPops()
            }
        })
        // Sixty seconds (60,000 ms) after the page model arrives, the follow prompt is shown if
        // the planner is not followed (is_attention <= 0), user info is loaded and no other
        // overlay is open. The back-stack entry is named after the fragment's simple name, so it
        // can be found later.
        liveViewModel.lcsNewPageModelLv.observe(this, Observer {
            if (it == null) return@Observer
            lifecycleScope.launchWhenResumed {
                delay(1000 * 60L)
                val isAttention = it.planner.planner_info.is_attention
                val user = liveViewModel.liveUserInfoLv.value
                if (isAttention <= 0 && user != null && canShowOtherPop()) {
                    liveViewModel.lastGuideShowTime = System.currentTimeMillis()
                    clearPops()
                    val fm = activity!!.supportFragmentManager
                    val fragment = RequestAttentionFragment.newInstance(user.avatar, user.nickName, user.summary)
                    fragment.enterTransition = Slide(Gravity.BOTTOM)
                    fm.beginTransaction()
                        .add(R.id.popLayerContainer, fragment, fragment.javaClass.simpleName)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(fragment.javaClass.simpleName)
                        .commitAllowingStateLoss()
                    delay(1000 * 10L)

                    // 10 秒后若关注弹层仍在栈顶则关闭
                    val bs = fm.backStackEntryCount
                    if (bs > 0) {
                        val name = fm.getBackStackEntryAt(bs - 1).name
                        if (name == fragment.javaClass.simpleName) {
                            // popBackStack is not allowed once the manager has saved its state, so
                            // in that case the prompt is removed with a state-loss commit instead.
                            if (fragment.isStateSaved) {
                                fm.beginTransaction()
                                    .remove(fragment)
                                    .commitAllowingStateLoss()
                            } else {
                                fm.popBackStack()
                            }
                        }
                    }
                }

            }
        })
        liveViewModel.isShowGiftBtn.observe(this, Observer {
            // The button is shown only when the value is exactly 1; null or any other number hides
            // it.
            if (it != null && it == 1) {
                giftBtn.visibility = View.VISIBLE
                context?.let { it1 -> Glide.with(it1).load(R.mipmap.ic_live_bottom_gift_anim).into(normal_charge_gift) }
            } else {
                giftBtn.visibility = View.GONE
            }
        })
    }

    /**
     * Shows the subscribe prompt only when user and notice are loaded, isSubscribed is exactly
     * false (null does not qualify), the notice type is "4" and canShowOtherPop passes. clearPops
     * runs after the add is scheduled.
     */
    internal fun showSubscribeFuture() {
        val user = liveViewModel.liveUserInfoLv.value
        val inFo = liveViewModel.noticeInfoLv.value
        if (user != null && inFo != null && inFo.isSubscribed == false) {
            if ("4" == inFo.type) {
                if (canShowOtherPop()) {
                    val fragment = SubscribeFutureFragment.newInstance(user.avatar, inFo.title, inFo.start_time)
                    fragment.enterTransition = Slide(Gravity.BOTTOM)
                    activity!!
                        .supportFragmentManager
                        .beginTransaction()
                        .add(R.id.popLayerContainer, fragment, "subscribe_future")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null)
                        .commitAllowingStateLoss()
                    clearPops()
                }
            }
        }
    }

    private fun showTips() {
        val now = System.currentTimeMillis()
        // Throttle of 30,000 ms shared with the follow prompt, which also writes
        // lastGuideShowTime.
        if (now - liveViewModel.lastGuideShowTime > 30 * 1000) {
            //不是全屏模式下才弹
            if (!activity!!.isFullScreen() && activity != null && !activity!!.isDestroyed) {
                liveViewModel.lastGuideShowTime = System.currentTimeMillis()
                val shareBtn: View = iv_shareBtn_bottomControl_fragment
                // Stored in pop so clearPops and the tip's own buttons can dismiss it.
                pop = showSharePopupWindow(shareBtn)
            }
        }
    }

    /**
     * Builds sign pop type 4 only while no task pop exists. Creation is posted to the anchor, so
     * the pop is built and positioned on a later pass of the message queue.
     */
    private fun showTaskDoneDialog(iv_shareBtn: View) {
        if (alivcSignPop == null) {
            if (alivcSignPop != null && alivcSignPop!!.isShowing) {
                return
            }
            iv_shareBtn.post {
                if (activity == null) return@post
                alivcSignPop = AlivcSignPop(activity!!, 4, giftBtn.isShown)
                alivcSignPop!!.setListener(object : AlivcSignPop.onAlivcControlPopListener {
                    override fun onTaskContentClick() {
                        // When CircleUtils.isToLogin returns true, the pop reference stays set and
                        // no task fragment opens.
                        if (CircleUtils.isToLogin(context)) {
                            return
                        }
                        clearPops()
                        TaskFragment().let {
                            it.enterTransition = Slide(Gravity.BOTTOM)
                            activity!!
                                .supportFragmentManager
                                .beginTransaction()
                                .add(R.id.popLayerContainer, it)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .addToBackStack(null)
                                .commitAllowingStateLoss()
                        }
                        alivcSignPop = null
                    }

                    override fun onCloseClick() {
                        alivcSignPop = null
                    }
                })

                // Any exception from locating the anchor or showing the pop is printed and
                // swallowed.
                try {
                    val locations = IntArray(2)
                    iv_shareBtn.getLocationInWindow(locations)
                    // A null activity passes both checks, since null != true.
                    if (activity?.isFinishing != true && activity?.let { it.isFullScreen() } != true)
                        // Places the pop 45 dp up and left of the anchor's window position. At 3
                        // px per dp, an anchor at (500, 1200) gives (365, 1065).
                        alivcSignPop?.showAtLocationByAnim(iv_shareBtn, Gravity.NO_GRAVITY, locations[0] - UIUtil.dip2px(iv_shareBtn.context, 45.0), locations[1] - UIUtil.dip2px(iv_shareBtn.context, 45.0))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Shows sign pop type 3 at most once per calendar day. Year, month and day of the stored
     * timestamp are compared with now in the default time zone.
     */
    private fun showTaskGuideDialog(iv_shareBtn: View) {
        val calendar = Calendar.getInstance()
        val nowYear = calendar[Calendar.YEAR]
        val nowMonth = calendar[Calendar.MONTH]
        val nowDay = calendar[Calendar.DAY_OF_MONTH]
        if (SharedPreferencesUtils.contains(context, "live_task_day")) {
            val dutyTime =
                SharedPreferencesUtils.getParam(context, "live_task_day", 0L) as Long
            val calendar1 = Calendar.getInstance()
            calendar1.timeInMillis = dutyTime
            val dutyY = calendar1[Calendar.YEAR]
            val dutyM = calendar1[Calendar.MONTH]
            val dutyD = calendar1[Calendar.DAY_OF_MONTH]
            if (nowYear == dutyY && nowMonth == dutyM && nowDay == dutyD) { //同一天内不在提示
                return
            }
        }

        // Stamped before the pop checks below, so the day counts as used even if no pop is created
        // or shown.
        SharedPreferencesUtils.setParam(context, "live_task_day", System.currentTimeMillis())

        if (alivcSignPop == null) {
            if (alivcSignPop != null && alivcSignPop!!.isShowing) {
                return
            }
            iv_shareBtn.post {
                if (activity == null) return@post
                alivcSignPop = AlivcSignPop(activity!!, 3, giftBtn.isShown)
                alivcSignPop!!.setListener(object : AlivcSignPop.onAlivcControlPopListener {
                    override fun onTaskContentClick() {
                        if (CircleUtils.isToLogin(context)) {
                            return
                        }
                        clearPops()
                        TaskFragment().let {
                            it.enterTransition = Slide(Gravity.BOTTOM)
                            activity!!.supportFragmentManager.beginTransaction()
                                .add(R.id.popLayerContainer, it)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .addToBackStack(null)
                                .commitAllowingStateLoss()
                        }
                        alivcSignPop = null
                    }

                    override fun onCloseClick() {
                        alivcSignPop = null
                    }
                })
                try {
                    val locations = IntArray(2)
                    iv_shareBtn.getLocationInWindow(locations)
                    if (activity?.isFinishing != true && activity?.let { it.isFullScreen() } != true)
                        alivcSignPop?.showAtLocationByAnim(iv_shareBtn, Gravity.NO_GRAVITY, locations[0] - UIUtil.dip2px(iv_shareBtn.context, 45.0), locations[1] - UIUtil.dip2px(iv_shareBtn.context, 45.0))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds a new options menu on each call. Clear posts a clearScreen event. Small window either
     * opens the floating window or finishes the activity. Dismissal restores the option icon.
     */
    private fun showOptionPop() {
        alivcOptionPop = AlivcOptionPop(optionBtn.context)
        alivcOptionPop?.setListener(object : AlivcOptionPop.onAlivcOptionClick {
            override fun onClearClick() {
                liveViewModel.eventLv.value = EventData("clearScreen", null)
                val liveUserInfo = liveViewModel.liveUserInfoLv.value
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("视频直播页_更多功能按钮_清屏")
                        .setMessageTitle(liveUserInfo?.title ?: "")
                        .setLcsName(liveUserInfo?.nickName ?: "")
                        .setLcsId(liveUserInfo?.userId ?: "")
                )
                try {
                    alivcOptionPop?.dismiss()
                    alivcOptionPop = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onSmallClick() {
                val liveUserInfo = liveViewModel.liveUserInfoLv.value
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("视频直播页_更多功能按钮_视频小窗")
                        .setMessageTitle(liveUserInfo?.title ?: "")
                        .setLcsName(liveUserInfo?.nickName ?: "")
                        .setLcsId(liveUserInfo?.userId ?: "")
                )
                GuideUtils.clearLcsLiveVideoShowGuide(context)
                // A null page model or no permission finishes the activity instead.
                if (liveViewModel.lcsNewPageModelLv.value?.hasPermission() == true) {
                    liveViewModel.eventLv.value = EventData("showLiveWindow", false)
                } else {
                    activity?.finish()
                }
                try {
                    alivcOptionPop?.dismiss()
                    alivcOptionPop = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onDismiss() {
                optionBtn.setImageResource(R.drawable.lcs_alivc_option)
            }
        })
        // Measures with unspecified size specs before reading the button's screen location.
        optionBtn.measure(0, 0)
        val locations = IntArray(2)
        optionBtn.getLocationOnScreen(locations)

        if (activity?.isFinishing == true && activity?.let { it.isFullScreen() } == true) return
        optionBtn.post {
            // With Gravity.RIGHT the x offset counts from the right edge, so the menu sits 106 dp
            // in from the right at the bottom of the window.
            alivcOptionPop?.showAtLocation(optionBtn, Gravity.RIGHT or Gravity.BOTTOM, UIUtil.dip2px(
                    optionBtn.context,
                    106.0
                ),UIUtil.dip2px(
                optionBtn.context,
                0.0
            ))

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Closes every popup window so none stay placed at coordinates from the old orientation.
        clearPops()
    }

    /**
     * For example, 0 or a negative count blanks the text and keeps its space as INVISIBLE, 5 shows
     * "5", 99 shows "99", and 120 shows "99+".
     */
    private fun setBarNum(num: Int) {
        if (num <= 0) {
            numTv.text = ""
            numTv.visibility = View.INVISIBLE
        } else {
            numTv.visibility = View.VISIBLE
            if (num <= 99) {
                numTv.text = num.toString()
            } else {
                numTv.text = "99+"
            }
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "cn.bravelix.perofficial.ui.activity.live.ui.BottomControlFragment")
        super.onResume()
        //处理是否弹出礼物盒子
        if (activity?.isDestroyed != true && activity?.isFinishing != true && liveViewModel.giftBoard == "1") {
            // Reset before showing, so the flag opens the gift list once and a later resume does
            // not reopen it.
            liveViewModel.giftBoard = "0"
            val giftListFragment = LiveGiftFragment.newInstance("alivc_live_room", emptyList())
            giftListFragment.show(activity!!.supportFragmentManager, "gift")
        }
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "cn.bravelix.perofficial.ui.activity.live.ui.BottomControlFragment")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    /**
     * The property initializer runs at construction, so the listener exists before setupViews uses
     * it. Planner id and name default to "" for events.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private val mCallback = View.OnClickListener { v ->
        val user = liveViewModel.liveUserInfoLv.value
        val lcsId = user?.userId ?: ""
        val lcsName = user?.nickName ?: ""
        val speakList = liveViewModel.fastSpeakList
        when (v.id) {
            R.id.iv_shareBtn_bottomControl_fragment, R.id.shareBtn -> {
                // Flag set before sharing. This path shares through childFragmentManager, while
                // the tip shares through fragmentManager.
                surfaceContainerViewModel.isShareClick = true
                clearPops()
                liveViewModel.share(childFragmentManager, "planner_live")
            }
            R.id.tv_updateClarity_bottomControl_fragment -> liveViewModel.showClarity(childFragmentManager)
            // This button opens the fans club panel, tagged with its simple name, not the options
            // menu.
            R.id.optionBtn -> {
                clearPops()
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("视频直播_底部_粉丝团")
                        .setLcsName(lcsName)
                        .setLcsId(lcsId)
                )
                val fansClubFragment = FansClubFragment()
                activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.add(R.id.popLayerContainer, fansClubFragment, FansClubFragment::class.java.simpleName)
                    ?.addToBackStack(null)
                    ?.commitAllowingStateLoss()
            }
            R.id.chatTv -> {
                // When CircleUtils.isToLogin returns true the click does nothing more.
                if (CircleUtils.isToLogin(context)) {
                } else {
                    val dialog = createInputDialog(activity, liveViewModel)
                    dialog.show()
                    if (dialog.isSpeakListEmpty && speakList.size > 0) {
                        dialog.setFastResponseList(speakList)
                    }
                }
            }
            R.id.badgeView -> {
                // is_active from userActiveInfoLv only labels the event. medalClick reads its own
                // value from the page model, and 1 equals BadgeFragment.FROM_MAIN.
                val isActive = liveViewModel.userActiveInfoLv.value?.is_active ?: 0
                val liveUserInfo = liveViewModel.liveUserInfoLv.value
                medalClick(1)
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("视频直播页_聊天栏_连续访问勋章")
                        .setLcsName(liveUserInfo?.nickName ?: "")
                        .setLcsId(liveUserInfo?.userId ?: "")
                        .setCustomParams(if (isActive == 0) "未获得" else "获得")
                )
            }
            R.id.giftBtn -> {
                // First-recharge check runs before the gift list opens.
                liveViewModel.checkFirstRecharge()
                val giftListFragment =
                    LiveGiftFragment.newInstance("alivc_live_room", emptyList())
                giftListFragment.show(activity!!.supportFragmentManager, "gift")
                EventSender.sendEvent(
                    AppVisitEvent()
                        .setElementContent("礼物栏访问")
                        .setLcsName(lcsName)
                        .setLcsId(lcsId)
                        .setCustomParams("视频直播")
                )
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("视频直播_礼物")
                        .setLcsName(lcsName)
                        .setLcsId(lcsId)
                )
            }
            R.id.alivcBarIv -> {
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("视频直播_精选列表入口")
                        .setLcsId(lcsId)
                        .setLcsName(lcsName)
                )
                clearPops()
                val dialog = WelfarmNewFragment.newInstance(0)
                dialog.show(activity!!.supportFragmentManager, "welfare")
            }
            // Setting false reaches the isReplay observer, which restores input and gift views.
            R.id.btn_return_live -> liveViewModel.isReplay.value = false
            R.id.fansBadgeView -> {
                val fansClubFragment = FansClubFragment()
                activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.add(R.id.popLayerContainer, fansClubFragment, FansClubFragment::class.java.simpleName)
                    ?.addToBackStack(null)
                    ?.commitAllowingStateLoss()
            }
        }
        // Tracking runs after every branch, including ids not listed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    /**
     * active becomes the BadgeFragment source. Missing user data yields an empty planner id and
     * notice. This uses commit() rather than a state-loss commit, so calling it after state is
     * saved throws IllegalStateException.
     */
    private fun medalClick(active: Int) {
        val isActive = liveViewModel.lcsNewPageModelLv.value?.user_active_info?.is_active ?: 0
        val inFo =
            liveViewModel.lcsNewPageModelLv.value?.user_active_info?.notice_string ?: ""
        val user = liveViewModel.liveUserInfoLv.value
        val plannerId = user?.userId ?: ""
        val fragment = BadgeFragment.newInstance(plannerId, active, isActive, inFo)
        fragment.enterTransition = Slide(Gravity.BOTTOM)
        fragment.exitTransition = Slide(Gravity.BOTTOM)
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.add(R.id.popLayerContainer, fragment)
            ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            ?.addToBackStack(null)
            ?.commit()
        clearPops()
    }


    /**
     * Also posts clear_task_pop for other eventLv observers; this fragment's own observer ignores
     * that type. The nulled fields let the showTask methods build fresh pops. Any Throwable is
     * swallowed.
     */
    internal fun clearPops() {
        try {
            liveViewModel.eventLv.value = EventData("clear_task_pop", "")
            pop?.dismiss()
            pop = null
            alivcOptionPop?.dismiss()
            alivcOptionPop = null
            alivcSignPop?.dismiss()
            alivcSignPop = null
        } catch (ignored: Throwable) {
        }
    }

    private fun onReplayClick(isGoReplay: Boolean) {
        if (isGoReplay) {
            btn_return_live.visibility = View.VISIBLE
            inputLl.visibility = View.GONE
            giftBtn.visibility = View.GONE
        } else {
            btn_return_live.visibility = View.GONE
            inputLl.visibility = View.VISIBLE
            giftBtn.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracing calls in the lifecycle overrides below keep their fixed place before or
        // after super.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,"cn.bravelix.perofficial.ui.activity.live.ui.BottomControlFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name,"cn.bravelix.perofficial.ui.activity.live.ui.BottomControlFragment")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * An absent container counts as zero children. activity!! throws if called while detached.
     */
    internal fun canShowOtherPop(): Boolean {
        return (activity?.findViewById<ViewGroup>(R.id.popLayerContainer)?.childCount ?: 0) <= 0
                && !activity!!.isFullScreen()
    }

    /**
     * Adds two conditions to canShowOtherPop's: a visible portrait surface and more than 30,000 ms
     * since lastGuideShowTime.
     */
    private fun canShowSharePop(): Boolean {
        return (activity?.findViewById<ViewGroup>(R.id.popLayerContainer)?.childCount ?: 0) <= 0
                && liveViewModel.isPortraitSurfaceVisible
                && System.currentTimeMillis() - liveViewModel.lastGuideShowTime > 30 * 1000
                && !activity!!.isFullScreen()
    }

}

/**
 * Builds a new chat input dialog that the caller must show. Active flag, notice string and user
 * info are captured when it is built, so medal clicks use those values even if the LiveData
 * changes later. Used by the chat button and by BadgeFragment.close.
 */
fun createInputDialog(activity: FragmentActivity?, liveViewModel: LiveViewModel): InputDialog {
    val isActive = liveViewModel.userActiveInfoLv.value?.is_active ?: 0
    val noticeString = liveViewModel.lcsNewPageModelLv.value?.user_active_info?.notice_string ?: ""
    val userInfo = liveViewModel.liveUserInfoLv.value
    val alivcInputTextDialog =
        InputDialog(activity, "1234567")
    alivcInputTextDialog.setOnTextSendListener(object :
        InputDialog.OnTextSendListener {
        override fun onTextSend(
            msg: String?, isFast: Boolean
        ) {
            // Normal messages send their event directly. Quick replies go through EventSender and
            // carry the message as title.
            if (!isFast) {
                AppClickEvent().setElementContent("视频直播_发言").send()
            } else {
                EventSender.sendEvent(
                    AppClickEvent().setElementContent("视频直播_发言_快捷发言内容")
                        .setMessageTitle(msg).setLcsId(userInfo?.userId ?: "")
                        .setLcsName(userInfo?.nickName ?: "")
                )
            }
            // A null message is still tracked but nothing is sent.
            if (msg != null) {
                liveViewModel.sendMsgByNet(msg, object : OnSendMessageCallBack<WebSocketMessage> {
                    override fun onSuccess(replyModel: WebSocketMessage?) {}
                    override fun onFail(replyModel: WebSocketMessage?) {
                        if (null != replyModel && replyModel.code == -1401) { // 跳转到绑定页面
                            BindHandler.startBindActivity(activity)
                        }
                    }
                })
            }
        }

        // Passing FROM_KEYBORD makes closing the badge reopen an input dialog. In full screen the
        // badge slides from the end and no clear_pop is posted.
        override fun onMedalClick() {
            val fragment = BadgeFragment.newInstance(userInfo?.userId ?: "", BadgeFragment.FROM_KEYBORD,isActive,noticeString)
            if (activity?.isFullScreen() == true) {
                fragment.enterTransition = Slide(Gravity.END)
            } else {
                fragment.enterTransition = Slide(Gravity.BOTTOM)
                liveViewModel.eventLv.value = EventData("clear_pop", null)
            }
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(R.id.popLayerContainer, fragment)
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                ?.addToBackStack(null)
                ?.commitAllowingStateLoss()
        }

        override fun onFansMedalClick() {
            val fragment = FansClubFragment()
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(R.id.popLayerContainer, fragment, FansClubFragment::class.java.simpleName)
                ?.addToBackStack(null)
                ?.commitAllowingStateLoss()
        }
    })
    // Current medal data is passed as is, possibly null.
    alivcInputTextDialog.setMedal(liveViewModel.userActiveInfoLv.value, liveViewModel.fansClubLv.value)
    // activity!! throws for a null activity, even though the listeners above use it null-safely.
    val softKeyboardListener = SoftKeyboardListener(activity!!)
    softKeyboardListener.setOnSoftKeyBoardChangeListener(object :
        SoftKeyboardListener.OnSoftKeyBoardChangeListener {
        override fun keyBoardShow(height: Int) {}
        // Dismisses only a showing dialog, then unregisters, so a hide is handled once per dialog.
        // Keyboard show is ignored.
        override fun keyBoardHide() {
            if (alivcInputTextDialog.isShowing) {
                alivcInputTextDialog.dismiss()
                softKeyboardListener.setOnSoftKeyBoardChangeListener(null)
            }
        }
    })
    return alivcInputTextDialog
}
