/*
 * Drives the full-screen landscape overlay drawn over a live video. It observes LiveData on
 * liveViewModel and surfaceContainerViewModel and shows, hides or fills the overlay's synthetic
 * views, and one listener, mCallback, handles every overlay tap by switching on the view id. A
 * column of floating entries (the beginner-gift buoy, up to three resource images from
 * videoResourceLv, and the task box) is collected into resourceViews by updateResourceUI. A
 * ViewPager2 shows that list three entries per page, and onPageChangeCallback keeps a dot
 * indicator in step. A coroutine started in setupViews shows a share guide bubble on a timer until
 * share is clicked, and onDestroyView dismisses the bubble and detaches callbacks held by views.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import cn.bravelix.perofficial.ui.activity.live.beans.MVideoResource
import cn.bravelix.perofficial.ui.activity.live.getScreenOrientation
import cn.bravelix.perofficial.ui.activity.live.isFullScreen
import cn.bravelix.perofficial.ui.activity.live.isVisible
import cn.bravelix.perofficial.ui.activity.live.switchScreenOrientation
import cn.bravelix.perofficial.ui.activity.live.ui.task.TaskFragment
import cn.bravelix.perofficial.ui.activity.live.vm.EventData
import cn.bravelix.perofficial.ui.activity.live.vm.PlayControlData
import cn.bravelix.perofficial.ui.activity.live.widget.AutoDismissLayout
import cn.bravelix.perofficial.ui.view.MixImageView
import cn.bravelix.perofficial.util.UserUtil
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.pelredex.AppClickEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.SinaBanner.SinaBannerView
import com.sina.licaishi.commonuilib.SinaBanner.SinaViewHolder
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.commonuilib.indicator.util.UIUtil
import com.sina.licaishicircle.common.CircleUtils
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.ScreenUtil
import kotlinx.android.synthetic.main.fragment_landscape_surface.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sina.com.cn.courseplugin.tools.WanFormatter

/**
 * View names such as welfare, rcViewPage or llResourcesIndicator are synthetic accessors into the
 * layout from getContentViewId, so they are only usable while that view exists; liveViewModel,
 * surfaceContainerViewModel and beginnerGiftBuoy are not declared in this class.
 */
class LandscapeSurfaceFragment : BaseSurfaceFragment() {

    /**
     * Created in setupViews; while it is still null, updateResourceUI skips notifyDataSetChanged
     * and counts zero pages.
     */
    private var myResourceAdapter: MyResourceAdapter? = null
    /**
     * mvResource1 to mvResource3 are built by bindResourceData, one per index present in the list,
     * and a fresh view replaces the old one on every bind; updateResourceUI collects only those
     * that are non-null and VISIBLE.
     */
    private var mvResource1: MixImageView? = null
    private var mvResource2: MixImageView? = null
    private var mvResource3: MixImageView? = null
    /**
     * Current page of rcViewPage; only onPageChangeCallback changes it, and
     * updateResourceIndicatorSelected compares each dot's index against it.
     */
    private var curResourceSelectedPosition = 0
    private var job: Job? = null

    /**
     * Kept in a field so the very same instance can be unregistered in onDestroyView.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            curResourceSelectedPosition = position
            updateResourceIndicatorSelected()
        }
    }
    /**
     * Latest share bubble; autoDismissLayout's dismiss listener and onDestroyView close it through
     * this reference.
     */
    private var sharePopWindow: PopupWindow? = null
    /**
     * Plays the fan-club button animation, whose listener swaps ivJoinClubSure for ivJoinClub when
     * it starts; it is a field so removeCallbacks can cancel a pending post by identity.
     */
    private val attentionSureRunnable = Runnable {
        val ca = AnimationUtils.loadAnimation(context, R.anim.live_fans_club_button_anim)
        ca.setAnimationListener(AttentionSureAnimationListener())
        ivJoinClub?.startAnimation(ca)
    }
    /**
     * True only until the first isJoinLv emission, so a value of 1 at load shows ivJoinClub at
     * once, while a later change to 1 first shows ivJoinClubSure and animates 800 ms after.
     */
    private var isFirstInitAttention = true

    /**
     * Observers are registered before setupViews builds the adapter, buoy and task box; the code
     * that touches those pieces goes through null-safe calls (myResourceAdapter?, taskImage?) so
     * an early emission does not reach an uninitialised part.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupViewModel()
        setupViews()
    }

    /**
     * Ordered list that the pager pages through: page p shows indices 3p to 3p+2. updateResourceUI
     * rebuilds it from scratch each time.
     */
    private val resourceViews = mutableListOf<View>()
    /**
     * Box-task entry inflated in setupViews; the boxGone and box_text observers find its children
     * by id and rewrite them.
     */
    private var taskImage:ViewGroup? =null

    /**
     * Every observer uses the fragment itself as lifecycle owner, and several read other LiveData
     * values directly, so the last emission to arrive decides a view's state.
     */
    private fun setupViewModel() {
        // A null value leaves welfare as it is; true shows it and false removes it from layout.
        liveViewModel.isWekfareShow.observe(this){
            if (it == null) return@observe
            it.apply {
                if (it){
                    welfare.visibility=View.VISIBLE
                }else{
                    welfare.visibility=View.GONE
                }
            }
        }

        // Inside apply the bare avatar means the info's image value, so the fragment's avatar view
        // needs the this@ qualifier; summary is also written by the liveInfoLv observer, whichever
        // emits last wins.
        liveViewModel.liveUserInfoLv.observe(this) {
            it ?: return@observe
            it.apply {
                liveUserName.text = nickName
                this@LandscapeSurfaceFragment.summary.text = WanFormatter.formatWanRoundUp(popular_num) + "人气"
                LcsImageLoader.loadUserCircleImage(this@LandscapeSurfaceFragment.avatar, avatar)
            }
        }

        // A null or empty list hides the node entry; otherwise the first item with status "1" and
        // non-empty content supplies the title. Example: [{status "0"}, {status "1", content "x",
        // title "A"}] shows "A"; if no item qualifies the entry is hidden.
        liveViewModel.nodeLv.observe(this) {
            it ?: run {
                live_mini_node_land.visibility = View.GONE
                return@observe
            }
            if (it.size > 0) {
                val find = it.firstOrNull { it.status == "1" && !TextUtils.isEmpty(it.content) }
                if (find != null) {
                    live_mini_node_land.visibility = View.VISIBLE
                    live_mini_node_text_tv_land.text = find.title
                    context?.let {
                        // The animated node icon is only loaded while the fragment has a context.
                        Glide.with(it).load(R.mipmap.anim_live_node).into(ivNodeLiveAnim)
                    }
                } else {
                    live_mini_node_land.visibility = View.GONE
                }
            } else {
                live_mini_node_land.visibility = View.GONE
            }
        }

        // Value 1 hides attention and may show a fan-club button; any other value, null included,
        // shows attention and hides both fan-club images.
        liveViewModel.isJoinLv.observe(this) {
            if (it == 1) {
                attention.visibility = View.GONE
                // The join button is offered only when fansClubLv reports extinguish == 1 or
                // fans_level == 0; a null fansClubLv makes both tests false, so ivJoinClub is
                // hidden.
                if (liveViewModel.fansClubLv.value?.current_fans_info?.extinguish == 1 || liveViewModel.fansClubLv.value?.current_fans_info?.fans_level == 0) {
                    if (isFirstInitAttention) {
                        ivJoinClubSure.visibility = View.GONE; ivJoinClub.visibility = View.VISIBLE
                    } else {
                        ivJoinClubSure.visibility = View.VISIBLE; ivJoinClub.visibility = View.GONE
                        // Removing first keeps at most one pending run when isJoinLv emits 1 twice
                        // within 800 ms.
                        ivJoinClub?.removeCallbacks(attentionSureRunnable)
                        ivJoinClub?.postDelayed(attentionSureRunnable, 800)
                    }
                } else {
                    ivJoinClub.visibility = View.GONE
                }
            } else {
                attention.visibility = View.VISIBLE
                ivJoinClubSure.visibility = View.GONE;ivJoinClub.visibility = View.GONE
            }
            // Cleared after every emission, whatever the value, so only the very first one takes
            // the direct path.
            isFirstInitAttention = false
        }

        // A null or empty list clears the badge and makes it INVISIBLE, which keeps its space; 1
        // to 99 shows the count, and e.g. 120 shows "99+".
        liveViewModel.welfareLv.observe(this) {
            val messageNum = it?.size ?: 0
            if (messageNum <= 0) {
                numTv.text = ""; numTv.visibility = View.INVISIBLE
            } else {
                numTv.visibility = View.VISIBLE
                if (messageNum <= 99) {
                    numTv.text = messageNum.toString()
                } else {
                    numTv.text = "99+"
                }
            }
        }

        // Null is handled like false: live-only overlays are shown and returnLive hidden; true
        // hides danmu, gift animation and entry tips and shows returnLive, whose click sets this
        // back to false.
        liveViewModel.isReplay.observe(this) {
            it ?: run {
                (playbackGoneLayout as View).visibility = View.VISIBLE
                returnLive.visibility = View.GONE
                danmuSwitchControlSection.visibility = View.VISIBLE
                animateGiftView.visibility = View.VISIBLE
                enterRoomTips.visibility = View.VISIBLE
                return@observe
            }
            if (it) {
                playbackGoneLayout.visibility = View.GONE
                returnLive.visibility = View.VISIBLE
                danmuSwitchControlSection.visibility = View.GONE
                animateGiftView.visibility = View.GONE
                enterRoomTips.visibility = View.GONE
            } else {
                playbackGoneLayout.visibility = View.VISIBLE
                returnLive.visibility = View.GONE
                danmuSwitchControlSection.visibility = View.VISIBLE
                animateGiftView.visibility = View.VISIBLE
                enterRoomTips.visibility = View.VISIBLE
            }
        }

        // Null becomes an empty list, which hides any existing resource images.
        liveViewModel.videoResourceLv.observe(this) {
            bindResourceData(it.orEmpty())
        }

        surfaceContainerViewModel.praiseAndEnterLv.observe(this) {
            it ?: return@observe
            enterRoomTips.addModel(it)
        }
        // Gifts are dropped while the activity is in portrait or detached, and only those flagged
        // isFromCombo or isFromSocket are animated.
        surfaceContainerViewModel.newGiftLv.observe(this) {
            activity?.let { fragmentActivity ->
                if (getScreenOrientation(fragmentActivity) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    return@observe
                }
                if (it != null && (it.isFromCombo || it.isFromSocket)) {
                    animateGiftView.addAnimateModel(it)
                }
            }
        }
        surfaceContainerViewModel.liveInfoLv.observe(this) {
            it ?: return@observe
            // If formatting throws, the catch returns the current text, so the label keeps its
            // previous value.
            summary.text = try {
                WanFormatter.formatWanRoundUp(it.live_popularity_num) + "人气"
            } catch (e: Throwable) {
                summary.text
            }
        }
        // ivJoinClub is hidden when fans_level is at least 1 and extinguish is not 1; otherwise it
        // shows only if isJoinLv is 1. A null value takes the else branch because its level falls
        // back to 0.
        liveViewModel.fansClubLv.observe(this) {
            if (it?.current_fans_info?.extinguish != 1 && (it?.current_fans_info?.fans_level ?: 0) >= 1) {
                ivJoinClub.visibility = View.GONE
            } else {
                if (liveViewModel.isJoinLv.value == 1) {
                    ivJoinClub.visibility = View.VISIBLE
                } else {
                    ivJoinClub.visibility = View.GONE
                }
            }

            // Without fansClubDetail the whole fans section is hidden and the rank avatars are
            // left untouched.
            it?.fansClubDetail ?: run {
                fans.visibility = View.GONE
                return@observe
            }
            // fansCount is parsed from text; a non-numeric value becomes null and counts as 0, so
            // e.g. "12" shows "12人" while "abc" hides the section.
            val fansCount = try {
                it.fansClubDetail?.fansCount?.toInt()
            } catch (e: Exception) {
                null
            }
            if ((fansCount ?: 0) > 0) {
                fans.visibility = View.VISIBLE
                fansClubDsp.text = it.fansClubDetail?.name.toString()
                tvNumberFans.text = it.fansClubDetail?.fansCount + "人"
                // The three checks run in order and each later one rewrites all six visibilities:
                // with 2 ranks the first shows one avatar, the second shows two, the third is
                // skipped; with 0 ranks none runs and earlier visibilities stay.
                context?.let { ctx ->
                    if ((it.fansClubDetail?.fans_ranks?.size ?: 0) > 0) {
                        val info = it.fansClubDetail?.fans_ranks?.get(0)
                        info?.apply {
                            Glide.with(ctx).load(user_image).into(ivFansRank1)
                        }
                        ivFansRank1.visibility = View.VISIBLE
                        ivFansRankBorder1.visibility = View.VISIBLE
                        ivFansRank2.visibility = View.GONE
                        ivFansRankBorder2.visibility = View.GONE
                        ivFansRank3.visibility = View.GONE
                        ivFansRankBorder3.visibility = View.GONE
                    }
                    if (1 < (it.fansClubDetail?.fans_ranks?.size ?: 0)) {
                        val info = it.fansClubDetail?.fans_ranks?.get(1)
                        info?.apply {
                            Glide.with(ctx).load(user_image).into(ivFansRank2)
                        }
                        ivFansRank1.visibility = View.VISIBLE
                        ivFansRankBorder1.visibility = View.VISIBLE
                        ivFansRank2.visibility = View.VISIBLE
                        ivFansRankBorder2.visibility = View.VISIBLE
                        ivFansRank3.visibility = View.GONE
                        ivFansRankBorder3.visibility = View.GONE
                    }
                    if (2 < (it.fansClubDetail?.fans_ranks?.size ?: 0)) {
                        val info = it.fansClubDetail?.fans_ranks?.get(2)
                        info?.apply { Glide.with(ctx).load(user_image).into(ivFansRank3) }
                        ivFansRank1.visibility = View.VISIBLE
                        ivFansRankBorder1.visibility = View.VISIBLE
                        ivFansRank2.visibility = View.VISIBLE
                        ivFansRankBorder2.visibility = View.VISIBLE
                        ivFansRank3.visibility = View.VISIBLE
                        ivFansRankBorder3.visibility = View.VISIBLE
                    }
                }
            } else {
                fans.visibility = View.GONE
            }
        }

        // Only true opens the dialog, and only when the activity is full screen; show is called
        // with an extra third argument, 2.
        liveViewModel.liveOpenGiftClick.observe(this) { isOpen ->
            if (isOpen == true) {
                activity?.let { fragmentActivity ->
                    //是全屏才有横屏礼物窗口
                    if (!fragmentActivity.isFullScreen()) return@observe
                    val dialogFragment =
                        LiveGiftFragment.newInstance("alivc_live_room", listOf())
                    dialogFragment.show(
                        fragmentActivity.supportFragmentManager,
                        LiveGiftFragment::class.java.simpleName,
                        2
                    )
                }
            }
        }

        // Any value other than false, null included, cancels job if it is still active.
        liveViewModel.cancleTimer.observe(this) {
            if (it == false) return@observe
            job?.apply {
                if (isActive) {
                    cancel()
                }
            }
        }
        // Ignored unless the value is true and the fragment is attached; then the box shows its
        // finished icon and fixed text.
        liveViewModel.boxGone.observe(this){
            if(it==null||!it||activity==null) return@observe
            taskImage?.findViewById<ImageView>(R.id.ivBox)?.setImageResource(R.mipmap.icon_live_task_box_finish)
            taskImage?.findViewById<TextView>(R.id.box_countdown_tv)?.text="已领取"
            taskImage?.findViewById<View>(R.id.box_countdown_tv)?.setBackgroundResource(R.drawable.shape_live_count_down_box_bg)
        }
        // duration 0 shows the open-box text on its own background; any other duration shows
        // it.str on the countdown background. Both paths first make the countdown label visible
        // and reset the box icon.
        liveViewModel.box_text.observe(this){
            it?:return@observe
            taskImage?.findViewById<View>(R.id.box_countdown_tv)?.visibility=View.VISIBLE
            taskImage?.findViewById<ImageView>(R.id.ivBox)?.setImageResource(R.mipmap.icon_live_task_box)
            if(it.duration==0L){
                taskImage?.findViewById<TextView>(R.id.box_countdown_tv)?.text="开宝箱"
                taskImage?.findViewById<View>(R.id.box_countdown_tv)?.setBackgroundResource(R.drawable.shape_live_can_open_box_bg)
            }else{
                taskImage?.findViewById<TextView>(R.id.box_countdown_tv)?.text=it.str
                taskImage?.findViewById<View>(R.id.box_countdown_tv)?.setBackgroundResource(R.drawable.shape_live_count_down_box_bg)
            }
        }
        liveViewModel.nowLiveClarity.observe(this){
            tv_updateClarity_landscapeSurface_fragment.text=it
        }
        // Only 1 shows the gift button and loads its animated image; null or any other value hides
        // it.
        liveViewModel.isShowGiftBtn.observe(this) {
            if (it != 1) {
                gift.visibility = View.GONE
            } else {
                gift.visibility = View.VISIBLE
                context?.let {
                    Glide.with(it).load(R.mipmap.ic_live_bottom_gift_anim).into(gift)
                }
            }
        }
        liveViewModel.newLiveRoomBanner.observe(this){
            bindBannerData(it)
        }
    }

    /**
     * All these views share mCallback, which picks its action from the clicked view's id, so a new
     * clickable view needs both a line here and a branch there.
     */
    private fun setupViews() {
        mCallback.let {
            danmuSwitch.setOnClickListener(it)
            userInfoView.setOnClickListener(it)
            welfare.setOnClickListener(it)
            tv_updateClarity_landscapeSurface_fragment.setOnClickListener(mCallback)
            ivBottomShare.setOnClickListener(it)
            chatTv.setOnClickListener(it)
            gift.setOnClickListener(it)
            exitFullScreen.setOnClickListener(it)
            badgeView.setOnClickListener(it)
            returnLive.setOnClickListener(it)
            attention.setOnClickListener(it)
            ivJoinClub.setOnClickListener(it)
            fans.setOnClickListener(it)
            fansBadgeView.setOnClickListener(it)
            optionBtn.setOnClickListener(it)
            live_mini_node_land.setOnClickListener(it)
        }

        // When the auto-hiding control layer dismisses itself, any visible share bubble goes with
        // it.
        autoDismissLayout.setOnDismissListener(object :
            AutoDismissLayout.OnDismissListener {
            override fun onDismiss() {
                sharePopWindow?.dismiss()
            }
        })

        // Control gestures are not handled here; they are posted to eventLv as an
        // "adjust_play_control" event carrying section and direction.
        autoDismissLayout.setControlChangeListener(object :
            AutoDismissLayout.ControlChangeListener {
            override fun onControlChanged(section: Int, increase: Boolean) {
                liveViewModel.eventLv.value = EventData(
                    "adjust_play_control",
                    PlayControlData(section, increase)
                )
            }
        })
        // Show the share guide bubble periodically until share has been clicked
        lifecycleScope.launch(Dispatchers.Main) {
            // Timeline from launch: first attempt at 30 s, then every 70 s (10 s then a check,
            // then 60 s), i.e. at 30, 100, 170 s, and so on. isPopCanShow also requires 30 s since
            // lastGuideShowTime. It runs in the fragment's lifecycleScope, so it is cancelled when
            // the fragment is destroyed.
            delay(10 * 1000)
            if (surfaceContainerViewModel.isShareClick) return@launch
            delay(20 * 1000)
            while (true) {
                if (surfaceContainerViewModel.isShareClick) return@launch
                if (isPopCanShow()) {
                    liveViewModel.lastGuideShowTime = System.currentTimeMillis()
                    // The new bubble replaces the stored reference, so only the latest one is
                    // reachable for dismissal.
                    sharePopWindow = showSharePopupWindow(ivBottomShare)
                }
                delay(10 * 1000)
                if (surfaceContainerViewModel.isShareClick) break
                delay(60 * 1000)
            }
        }
        // The adapter reads resourceViews directly, so the list must be rebuilt through
        // updateResourceUI before any notify.
        myResourceAdapter = MyResourceAdapter()
        rcViewPage.adapter = myResourceAdapter
        rcViewPage.registerOnPageChangeCallback(onPageChangeCallback)
        // The buoy starts GONE, so updateResourceUI leaves it out until its visibility is changed.
        beginnerGiftBuoy= ImageView (context)
        beginnerGiftBuoy?.visibility=View.GONE
        beginnerGiftBuoy?.setImageResource(R.drawable.ic_beginner_gift_buoy)
        beginnerGiftBuoy?.setOnClickListener {
            showBeginnerGiftGuide(true)
        }
        // Inflated with no parent because the pager adapter adds it to a page; it is VISIBLE, so
        // it always joins resourceViews. Its click repeats the R.id.task branch of mCallback and
        // opens TaskFragment only when CircleUtils.isToLogin returns false.
        taskImage= LayoutInflater.from(context).inflate(R.layout.live_room_box_task_layout,null,false) as ViewGroup
        taskImage?.visibility=View.VISIBLE
        taskImage?.setOnClickListener {
            if(!CircleUtils.isToLogin(context)) {
                EventSender.sendEvent(AppClickEvent().setElementContent("视频直播页_全屏_任务入口"))
                val taskFragment = TaskFragment()
                taskFragment.enterTransition = Slide(Gravity.END)
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(cn.com.galvevio.licaishi.client.R.id.popLayerContainer, taskFragment)
                    ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    ?.addToBackStack(null)
                    ?.commitAllowingStateLoss()
            }
        }
        // Builds the first page list from the buoy and task box; the resource images join once
        // bindResourceData runs.
        updateResourceUI()
    }

    /**
     * The base class may change the buoy, so the page list and indicator are rebuilt right after.
     */
    override fun updateBeginnerGiftbuoy(showBeginnerGift: Boolean) {
        super.updateBeginnerGiftbuoy(showBeginnerGift)
        updateResourceUI()
    }

    /**
     * Only onAnimationStart acts: the confirm image is swapped for the join button as the
     * animation begins; the other two callbacks do nothing.
     */
    private inner class AttentionSureAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            ivJoinClubSure.visibility = View.GONE;ivJoinClub.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation?) {
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    /**
     * The annotation sits on this property because the exitFullScreen branch sets a fixed portrait
     * orientation.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private val mCallback = View.OnClickListener {
        // User info is read once per click and its id and name default to "" for the analytics
        // events below.
        val info = liveViewModel.liveUserInfoLv.value
        val userId = info?.userId ?: ""
        val nickName = info?.nickName ?: ""
        when (it?.id) {
            cn.com.galvevio.licaishi.client.R.id.live_mini_node_land -> {
                // activity!! here and in later branches throws if the fragment is no longer
                // attached.
                LiveNodeFragment.newInstance(1).show(activity!!.supportFragmentManager, "")
                AppClickEvent().setElementContent("视频直播页_直播大纲详情入口").setLcsName(nickName)
                    .setLcsId(userId).setMessageTitle(info?.title ?: "").setRoomId(info?.roomId ?: "").send()
            }
            // The event status comes from userActiveInfoLv, while medalClick reads is_active from
            // lcsNewPageModelLv.user_active_info; these are two separate sources.
            cn.com.galvevio.licaishi.client.R.id.badgeView -> {
                val isActive = liveViewModel.userActiveInfoLv.value?.is_active ?: 0
                medalClick(1)
                AppClickEvent().setElementContent("视频直播页_全屏_聊天栏_连续访问勋章").setLcsName(nickName)
                    .setLcsId(userId).setStatus(if (isActive == 0) "未获得" else "获得").send()
            }
            cn.com.galvevio.licaishi.client.R.id.exitFullScreen -> {
                activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            cn.com.galvevio.licaishi.client.R.id.chatTv -> {
                AppClickEvent().setElementContent("视频直播页_全屏_聊天").setLcsName(nickName).setLcsId(userId).send()
                val fastSpeakList = liveViewModel.fastSpeakList
                // Logged-out users first have the screen orientation switched and are then sent
                // through isToLogin; logged-in users get the input dialog, with quick replies
                // added only when the dialog has none and fastSpeakList is not empty.
                if (!CircleUtils.isLogin(context)) {
                    activity?.let { fragmentActivity ->
                        fragmentActivity.switchScreenOrientation()
                    }
                    CircleUtils.isToLogin(context)
                } else {
                    val dialog = createInputDialog(activity, liveViewModel)
                    dialog.show()
                    if (dialog.isSpeakListEmpty && fastSpeakList.size > 0) {
                        dialog.setFastResponseList(fastSpeakList)
                    }
                }
            }
            cn.com.galvevio.licaishi.client.R.id.welfare -> {
                AppClickEvent().setElementContent("视频直播页_全屏_精选内容").setLcsName(nickName).setLcsId(userId).send()
                WelfarmNewFragment.newInstance(1).show(activity!!.supportFragmentManager, "welfare")
            }
            cn.com.galvevio.licaishi.client.R.id.ivBottomShare -> {
                // Setting isShareClick stops the share-guide coroutine at its next check.
                surfaceContainerViewModel.isShareClick = true
                activity?.let { fragmentActivity ->
                    fragmentActivity.switchScreenOrientation()
                }
                liveViewModel.share(activity!!.supportFragmentManager, "planner_live")
                AppClickEvent().setElementContent("视频直播页_全屏_分享").setLcsName(nickName).setLcsId(userId).send()
            }
            cn.com.galvevio.licaishi.client.R.id.tv_updateClarity_landscapeSurface_fragment -> {
                liveViewModel.showClarity(activity!!.supportFragmentManager)
            }
            cn.com.galvevio.licaishi.client.R.id.danmuSwitch -> {
                AppClickEvent().setElementContent("视频直播页_全屏_弹幕开关").setLcsName(nickName).setLcsId(userId).send()
                // The section's own visibility is the toggle state; gift animation and entry tips
                // follow it, and the isReplay observer also writes these three views, so a replay
                // change overrides the manual choice.
                if (danmuSwitchControlSection.isVisible()) {
                    danmuSwitchControlSection.visibility = View.GONE
                    animateGiftView.visibility = View.GONE
                    enterRoomTips.visibility = View.GONE
                    danmuSwitch.setImageResource(R.mipmap.ic_live_land_danmu_close)
                } else {
                    danmuSwitchControlSection.visibility = View.VISIBLE
                    animateGiftView.visibility = View.VISIBLE
                    enterRoomTips.visibility = View.VISIBLE
                    danmuSwitch.setImageResource(R.mipmap.ic_live_land_danmu_open)
                }
            }
            cn.com.galvevio.licaishi.client.R.id.userInfoView -> {
                val plannerInfo = liveViewModel.lcsNewPageModelLv.value?.planner?.planner_info
                // With the page model loaded it is passed in whole and its p_uid is used;
                // otherwise plannerId is the fallback. Both paths pass source 2 and circleId,
                // defaulting to "".
                val introduceFragment = if (liveViewModel.lcsNewPageModelLv.value != null) {
                    IntroduceFragment.newInstance(
                        liveViewModel,
                        2,
                        plannerInfo?.p_uid ?: "",
                        liveViewModel.circleId ?: "",
                        liveViewModel.lcsNewPageModelLv.value!!
                    )
                } else {
                    IntroduceFragment.newInstance(
                        liveViewModel,
                        2,
                        liveViewModel.plannerId ?: "",
                        liveViewModel.circleId ?: ""
                    )
                }
                introduceFragment.enterTransition = Slide(Gravity.END)
                activity!!.supportFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(cn.com.galvevio.licaishi.client.R.id.popLayerContainer, introduceFragment, "introduce_fullscreen")
                    .addToBackStack(null)
                    .commit()
                AppClickEvent().setElementContent("视频直播页_全屏_理财师头像").setLcsId(userId).setLcsName(nickName).send()
            }
            // Uses the local R class, unlike most branches, and mirrors the taskImage click set in
            // setupViews.
            R.id.task -> {
                if (!CircleUtils.isToLogin(context)) {
                    EventSender.sendEvent(AppClickEvent().setElementContent("视频直播页_全屏_任务入口"))
                    val taskFragment = TaskFragment()
                    taskFragment.enterTransition = Slide(Gravity.END)
                    activity!!.supportFragmentManager.beginTransaction()
                        .add(cn.com.galvevio.licaishi.client.R.id.popLayerContainer, taskFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null)
                        .commitAllowingStateLoss()
                }
            }
            cn.com.galvevio.licaishi.client.R.id.gift -> {
                // checkFirstRecharge runs before the gift dialog opens.
                liveViewModel.checkFirstRecharge()
                val dialogFragment = LiveGiftFragment.newInstance("alivc_live_room", listOf())
                dialogFragment.show(activity!!.supportFragmentManager, LiveGiftFragment::class.java.simpleName)
                EventSender.sendEvent(
                    AppClickEvent().setElementContent("视频直播页_全屏_礼物").setLcsName(nickName).setLcsId(userId)
                )
            }
            cn.com.galvevio.licaishi.client.R.id.returnLive -> {
                liveViewModel.isReplay.value = false
            }
            com.android.uilib.R.id.attention -> {
                if (!UserUtil.isToLogin(context)) {
                    // When no login is needed, a value below 1 (or null) follows the anchor; 1 or
                    // more opens the planner's home page instead. The click event is sent either
                    // way.
                    if ((liveViewModel.isJoinLv.value ?: 0) < 1) {
                        liveViewModel.focusAnchor()
                    } else {
                        ModuleProtocolUtils.getCommonModuleProtocol(context)
                            .turnToLcsHomePageActivity(context, liveViewModel.plannerId, "live")
                    }
                }
                val userInfo = liveViewModel.liveUserInfoLv.value
                AppClickEvent().setElementContent("视频直播_关注").setLcsId(userInfo?.userId ?: "")
                    .setLcsName(userInfo?.nickName ?: "").markFollow().send()
            }
            // fans, ivJoinClub, fansBadgeView and optionBtn all add the same FansClubFragment to
            // popLayerContainer under its class-name tag, each with its own back-stack entry.
            cn.com.galvevio.licaishi.client.R.id.fans, cn.com.galvevio.licaishi.client.R.id.ivJoinClub -> {
                AppClickEvent().setElementContent("视频直播页_全屏_粉丝团入口").setLcsId(userId).setLcsName(nickName).send()
                val fansClubFragment = FansClubFragment()
                fansClubFragment.enterTransition = android.transition.Slide(Gravity.END)
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(cn.com.galvevio.licaishi.client.R.id.popLayerContainer, fansClubFragment, FansClubFragment::class.java.simpleName)
                    ?.addToBackStack(null)
                    ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    ?.commitAllowingStateLoss()
            }
            cn.com.galvevio.licaishi.client.R.id.fansBadgeView -> {
                val fansClubFragment = FansClubFragment()
                fansClubFragment.enterTransition = android.transition.Slide(Gravity.END)
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(cn.com.galvevio.licaishi.client.R.id.popLayerContainer, fansClubFragment, FansClubFragment::class.java.simpleName)
                    ?.addToBackStack(null)
                    ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    ?.commitAllowingStateLoss()
            }
            cn.com.galvevio.licaishi.client.R.id.optionBtn -> {
                val fansClubFragment = FansClubFragment()
                fansClubFragment.enterTransition = android.transition.Slide(Gravity.END)
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(cn.com.galvevio.licaishi.client.R.id.popLayerContainer, fansClubFragment, FansClubFragment::class.java.simpleName)
                    ?.addToBackStack(null)
                    ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    ?.commitAllowingStateLoss()
            }
        }
    }


    /**
     * The bubble is dismissed before super; afterwards the page callback is unregistered, the
     * banner auto-play paused and the pending fan-club animation cancelled, all found by id on
     * view, and view?.apply skips them if view is already null.
     */
    override fun onDestroyView() {
        sharePopWindow?.dismiss()
        sharePopWindow = null
        super.onDestroyView()
        view?.apply {
            findViewById<ViewPager2>(R.id.rcViewPage)?.unregisterOnPageChangeCallback(onPageChangeCallback)
            (findViewById<SinaBannerView<LcsNewPageModel.NewLiveRoomBannerModel>>(R.id.banner_view))?.pause()
            findViewById<ImageView>(R.id.ivJoinClub)?.removeCallbacks(attentionSureRunnable)
            findViewById<ImageView>(R.id.ivJoinClub)?.apply { clearAnimation() }
        }
    }

    /**
     * Plain holder; each page's content is rebuilt in onBindViewHolder.
     */
    private class MyResourceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Each page is one vertical LinearLayout that fills the pager and holds up to three entries
     * from resourceViews.
     */
    private inner class MyResourceAdapter :
        RecyclerView.Adapter<MyResourceViewHolder>() {
        override fun onCreateViewHolder(
            parentView: ViewGroup,
            viewType: Int
        ): MyResourceViewHolder {
            val lay = LinearLayout(parentView.context)
            lay.orientation = LinearLayout.VERTICAL
            lay.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
            return MyResourceViewHolder(lay)
        }

        /**
         * Example: with 5 entries, page 0 gets indices 0 to 2 and page 1 gets 3 and 4. Each entry
         * is 50×50 dp with a 15 dp top gap except the first on the page.
         */
        override fun onBindViewHolder(viewHolder: MyResourceViewHolder, position: Int) {
            (viewHolder.itemView as LinearLayout).removeAllViews()
            for (i in position * 3 until (position + 1) * 3) {
                if (i < resourceViews.size) {
                    val itemView = resourceViews[i]
                    (itemView.parent as? ViewGroup ?: null)?.removeView(itemView)
                    val layoutParams = LinearLayout.LayoutParams(
                        ScreenUtil.dp2px(
                            context,
                            50f
                        ).toInt(), ScreenUtil.dp2px(context, 50f).toInt()
                    )
                    if (i - position * 3 == 0) {
                        layoutParams.topMargin = 0
                    } else {
                        layoutParams.topMargin = ScreenUtil.dp2px(
                            context,
                            15f
                        ).toInt()
                    }
                    (viewHolder.itemView as LinearLayout).addView(itemView, layoutParams)
                }
            }
        }

        override fun getItemCount(): Int {
            // Rounds up to whole pages: 0 entries give 0, 1 to 3 give 1, 4 gives 2, 7 gives 3.
            return (resourceViews.size + 2) / 3
        }
    }

    /**
     * An empty list hides any existing images and rebuilds the pages; only the non-empty path
     * below creates new views.
     */
    private fun bindResourceData(resources: List<MVideoResource>) {
        if (resources.isEmpty()) {
            mvResource1?.visibility = View.GONE
            mvResource2?.visibility = View.GONE
            mvResource3?.visibility = View.GONE
            updateResourceUI()
            return
        }

        // Each block creates a new view for its index and sets visibility for all three; with 3
        // resources earlier and 1 now, mvResource1 is new and VISIBLE while the old mvResource2
        // and mvResource3 are set GONE and dropped by updateResourceUI.
        if (resources.isNotEmpty()) {
            mvResource1 = MixImageView(context)
            mvResource1?.setImageUrl(resources[0]?.img)
            mvResource1?.setOnClickListener {
                ModuleProtocolUtils.getCommonModuleProtocol(context)
                    .entranceclickInvoke(context, resources[0]?.router, 0)
                AppClickEvent().setElementContent("视频直播间-悬浮球1点击")
                    .setMessageTitle(resources[0]?.name ?: "").send()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            mvResource1?.visibility = View.VISIBLE
            mvResource2?.visibility = View.GONE
            mvResource3?.visibility = View.GONE
        }
        if (1 < resources.size) {
            mvResource2 = MixImageView(context)
            mvResource2?.setImageUrl(resources[1]?.img)
            mvResource2?.setOnClickListener {
                ModuleProtocolUtils.getCommonModuleProtocol(context)
                    .entranceclickInvoke(context, resources[1]?.router, 0)
                AppClickEvent().setElementContent("视频直播间-悬浮球2点击")
                    .setMessageTitle(resources[1]?.name ?: "").send()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            mvResource1?.visibility = View.VISIBLE
            mvResource2?.visibility = View.VISIBLE
            mvResource3?.visibility = View.GONE
        }
        if (2 < resources.size) {
            mvResource3 = MixImageView(context)
            mvResource3?.setImageUrl(resources[2]?.img)
            mvResource3?.setOnClickListener {
                ModuleProtocolUtils.getCommonModuleProtocol(context)
                    .entranceclickInvoke(context, resources[2]?.router, 0)
                AppClickEvent().setElementContent("视频直播间-悬浮球3点击")
                    .setMessageTitle(resources[2]?.name ?: "").send()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            mvResource1?.visibility = View.VISIBLE
            mvResource2?.visibility = View.VISIBLE
            mvResource3?.visibility = View.VISIBLE
        }
        updateResourceUI()
    }

    /**
     * A null or empty list hides the banner box and pauses auto-play. The banner is looked up by
     * id under com.android.uilib.R; if it is missing the method returns before showing anything.
     */
    private fun bindBannerData(resources: List<LcsNewPageModel.NewLiveRoomBannerModel>?) {
        if(resources==null||resources.isEmpty()){
            brl_banner.visibility=View.GONE
            banner_view.pause()
            return
        }
        val highUI = view?.findViewById<SinaBannerView<LcsNewPageModel.NewLiveRoomBannerModel>>(com.android.uilib.R.id.banner_view) ?: return
        brl_banner.visibility=View.VISIBLE
        // The indicator uses 4 dp dots, translucent for idle and white for current, and is told
        // the page count before any page is selected.
        indicator_banner.init(Color.parseColor("#4CFFFFFF"), Color.parseColor("#FFFFFF"), ScreenUtil.dp2px(context, 4f).toInt(),ScreenUtil.dp2px(context, 4f).toInt())
        indicator_banner.setItemCount(resources.size)
        highUI.addPageChangeLisnter(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                indicator_banner?.update(position)
            }

        })
        // Every page is kept alive; looping is on only with more than one page, the built-in
        // indicator is off in favour of indicator_banner, and pages turn every 5000 ms.
        highUI.viewPager.offscreenPageLimit = resources.size
        highUI.setIsCanLoop(resources.size > 1)
        highUI.setIndicatorVisible(false)
        highUI.setDelayedTime(5000)
        // pos indexes the same resources list passed to setPages, so a click routes through that
        // element's route.
        highUI.setBannerPageClickListener { view, pos ->
            ModuleProtocolUtils.getCommonModuleProtocol(context).entranceclickInvoke(context, resources[pos]?.route,0)
            AppClickEvent().setElementContent("视频直播间-营销位点击").setMessageTitle(resources[pos]?.title ?: "").send()
        }
        highUI.setPages(resources
        ) { BannerHolder() }
        highUI.start()
    }

    /**
     * createView must run before onBind because giftView is lateinit; each holder owns one
     * full-size MixImageView that onBind refills, skipping null data or context.
     */
    inner class BannerHolder : SinaViewHolder<LcsNewPageModel.NewLiveRoomBannerModel> {
        private lateinit var giftView: MixImageView

        override fun createView(ctx: Context?): View {
            giftView = MixImageView(ctx)
            giftView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return giftView
        }

        override fun onBind(ctx: Context?, position: Int, it: LcsNewPageModel.NewLiveRoomBannerModel?) {
            it ?: return
            ctx ?: return
            giftView.setImageUrl(it.image)
        }
    }

    /**
     * Order is buoy, resource 1 to 3, then task box, counting only VISIBLE ones. Example: hidden
     * buoy, two resources and the task box give [mv1, mv2, task], one page, so the indicator is
     * hidden; a visible buoy, three resources and the box give 5 entries, two pages, two dots.
     */
    private fun updateResourceUI() {
        resourceViews.clear()
        if (beginnerGiftBuoy?.visibility == View.VISIBLE) {
            beginnerGiftBuoy?.apply {
                resourceViews.add(this)
            }
        }
        if (mvResource1?.visibility == View.VISIBLE) {
            mvResource1?.apply {
                resourceViews.add(this)
            }
        }
        if (mvResource2?.visibility == View.VISIBLE) {
            mvResource2?.apply {
                resourceViews.add(this)
            }
        }
        if (mvResource3?.visibility == View.VISIBLE) {
            mvResource3?.apply {
                resourceViews.add(this)
            }
        }

        if (taskImage?.visibility == View.VISIBLE) {
            taskImage?.apply {
                resourceViews.add(this)
            }
        }
        myResourceAdapter?.notifyDataSetChanged()
        val itemCount = myResourceAdapter?.itemCount ?: 0
        if (itemCount <= 1) {
            llResourcesIndicator.visibility = View.GONE
        } else {
            llResourcesIndicator.visibility = View.VISIBLE
            // Existing dots are reused: extra ones are removed from the end, missing ones appended
            // as 4 dp views with a 4 dp left gap, except when the row was empty.
            var indicatorCount = llResourcesIndicator.childCount
            if (itemCount < indicatorCount) {
                val below = indicatorCount - itemCount
                if (below > 0) {
                    for (i in 0 until below) {
                        llResourcesIndicator.removeView(
                            llResourcesIndicator.getChildAt(
                                llResourcesIndicator.childCount - 1
                            )
                        )
                    }
                }
            } else if (indicatorCount < itemCount) {
                val over = itemCount - indicatorCount
                if (over > 0) {
                    for (i in 0 until over) {
                        val v = TextView(context)
                        val layoutParams = LinearLayout.LayoutParams(
                            ScreenUtil.dp2px(context, 4f).toInt(),
                            ScreenUtil.dp2px(context, 4f).toInt()
                        )
                        if (indicatorCount > 0) {
                            layoutParams.leftMargin =
                                ScreenUtil.dp2px(context, 4f).toInt()
                        }
                        llResourcesIndicator.addView(v, layoutParams)
                        indicatorCount++
                    }
                }
            }
            // Colours are reapplied because new dots have no background yet.
            updateResourceIndicatorSelected()
        }
    }

    /**
     * The dot whose index equals curResourceSelectedPosition gets the white oval and every other
     * dot the translucent one; if the position is past the last dot, none is white.
     */
    private fun updateResourceIndicatorSelected() {
        val indicatorCount = llResourcesIndicator.childCount
        if (indicatorCount > 0) {
            for (i in 0 until indicatorCount) {
                val v = llResourcesIndicator.getChildAt(i)
                if (i == curResourceSelectedPosition) {
                    v.setBackgroundResource(R.drawable.shape_oval_ffffff_4dp)
                } else {
                    v.setBackgroundResource(R.drawable.shape_oval_4cffffff_4dp)
                }
            }
        }
    }
    /**
     * All must hold: popLayerContainer has no child (no panel open), the activity is full screen
     * and not finishing, over 30 s have passed since lastGuideShowTime, and autoDismissLayout is
     * fully opaque.
     */
    private fun isPopCanShow(): Boolean {
        return (activity?.findViewById<ViewGroup>(cn.com.galvevio.licaishi.client.R.id.popLayerContainer)
            ?.childCount
            ?: 0) <= 0
                && activity!!.isFullScreen() && activity?.isFinishing == false
                && System.currentTimeMillis() - liveViewModel.lastGuideShowTime > 30 * 1000
                && autoDismissLayout.alpha == 1f
    }

    /**
     * Shows a 190×60 dp bubble 50 px right of the anchor's lower-left and logs a visit event. It
     * closes when its Lottie animation ends, on the close icon, or on a tap of the animation,
     * which also switches orientation and opens share.
     */
    private fun showSharePopupWindow(anchorView: View): PopupWindow {
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.alivc_control_pop, null)
        val lottieView = popupView.findViewById<View>(R.id.content_lottie) as LottieAnimationView
        val ivClose = popupView.findViewById<ImageView>(R.id.close_iv)
        val popWindow = PopupWindow(popupView, UIUtil.dip2px(anchorView.context, 190.0), UIUtil.dip2px(anchorView.context, 60.0))
        lottieView.setOnClickListener { v ->
            popWindow.dismiss()
            activity?.apply {
                this.switchScreenOrientation()
            }
            liveViewModel.share(fragmentManager!!, "planner_live")
            val info = liveViewModel.liveUserInfoLv.value
            AppClickEvent().setElementContent("视频直播页_分享提示气泡").setMessageTitle(info?.title ?: "").setLcsName(info?.nickName ?: "").setLcsId(info?.userId ?: "").send()
        }
        ivClose.setOnClickListener { v ->
            popWindow.dismiss()
        }
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                popWindow.dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        // Not focusable, so the bubble does not take input focus from the player, yet it is
        // outside-touchable.
        popWindow.isOutsideTouchable = true
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popWindow.isFocusable = false
        popWindow.showAsDropDown(anchorView, 50, 0)
        val info = liveViewModel.liveUserInfoLv.value
        AppVisitEvent().setElementContent("视频直播页_分享提示气泡").setMessageTitle(info?.title ?: "").setLcsName(info?.nickName ?: "").setLcsId(info?.userId ?: "").send()
        return popWindow
    }

    /**
     * Opens BadgeFragment in popLayerContainer for the current user id with the given source,
     * is_active defaulting to 0 and notice_string to "", added to the back stack.
     */
    private fun medalClick(source: Int) {
        val is_active = liveViewModel.lcsNewPageModelLv.value?.user_active_info?.is_active ?: 0
        val notice_string =liveViewModel.lcsNewPageModelLv.value?.user_active_info?.notice_string ?: ""
        BadgeFragment.newInstance(liveViewModel.liveUserInfoLv.value?.userId ?: "", source, is_active, notice_string)
            .apply {
                this.enterTransition = Slide(Gravity.END)
            }
            .let {
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(cn.com.galvevio.licaishi.client.R.id.popLayerContainer, it)
                    ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    ?.addToBackStack(null)?.commitAllowingStateLoss()

            }
    }

    /**
     * Layout that supplies every synthetic view reference used in this class.
     */
    override fun getContentViewId(): Int = R.layout.fragment_landscape_surface

}
