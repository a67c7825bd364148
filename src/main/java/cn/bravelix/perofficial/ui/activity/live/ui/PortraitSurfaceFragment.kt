/*
 * Drives the portrait overlay of a live room: the chat list, anchor card, follow and fans-club
 * buttons, live-node marquee, entrance and gift animations, task box, right-side resource column
 * and marketing banner. It keeps them in step with LiveData from liveViewModel and
 * surfaceContainerViewModel. initView calls setupViews before setupViewModel, so every view,
 * adapter and the task box exist before any observer can fire. The resource column is rebuilt by
 * updateResourceUI from whichever of the beginner-gift buoy, up to three resource images and the
 * task box are visible. It is then paged three per page in a ViewPager2 with a dot indicator.
 * onDestroyView removes the adapter, page callback, pending runnable and animation set up here.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import cn.bravelix.perofficial.dialog.LcsIntroDialog
import cn.bravelix.perofficial.model.TaskBoxTextModel
import cn.bravelix.perofficial.ui.activity.live.getScreenOrientation
import cn.bravelix.perofficial.ui.activity.live.isFullScreen
import cn.bravelix.perofficial.ui.activity.live.beans.MVideoResource
import cn.bravelix.perofficial.ui.activity.live.ui.task.TaskFragment
import cn.bravelix.perofficial.ui.activity.live.vm.EventData
import cn.bravelix.perofficial.ui.activity.live.widget.EnterRoomView
import cn.bravelix.perofficial.ui.activity.live.widget.GiftPlayController
import cn.bravelix.perofficial.ui.view.CirclePagerIndicatorView
import cn.bravelix.perofficial.ui.view.MixImageView
import cn.bravelix.perofficial.util.GuideUtils
import cn.bravelix.perofficial.util.UserUtil

import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.playerlibrary.utils.SharedPreferencesUtils
import com.sina.lcs.quotation.view.NumberTextView
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.SinaBanner.SinaBannerView
import com.sina.licaishi.commonuilib.SinaBanner.SinaViewHolder
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.commonuilib.indicator.util.UIUtil
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveMessageInfo
import com.sina.licaishicircle.common.CircleUtils
import com.sina.licaishicircle.model.AlivcSocketRedPaketModel
import com.sina.licaishicircle.model.CurrentFansInfo
import com.sina.licaishicircle.model.MCircleMSGModel
import com.sina.licaishicircle.model.MSocketShareAndAttentionModel
import com.sina.licaishicircle.views.AlivcSignPop
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.ScreenUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import sina.com.cn.courseplugin.tools.WanFormatter

/**
 * 直播间竖屏交互界面，包括聊天列表，关注发言等
 */
class PortraitSurfaceFragment : BaseSurfaceFragment() {

    /**
     * Posted 800 ms after a fresh follow while the fans club is unlit, it plays the fans-club
     * button animation on ivJoinClub. The listener receives this fragment so it can act when the
     * animation ends. The lookup uses view?. so a run after the view is gone does nothing;
     * onDestroyView also removes any pending post.
     */
    private val attentionSureRunnable: Runnable = Runnable {
        val animation = AnimationUtils.loadAnimation(context, R.anim.live_fans_club_button_anim)
        animation.setAnimationListener(AttentionSureAnimationListener(this))
        view?.findViewById<ImageView>(R.id.ivJoinClub)?.startAnimation(animation)
    }

    /**
     * Order matters: the observers registered in setupViewModel read the chat adapter, the
     * resource adapter and taskImage, which setupViews creates.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupViews()
        setupViewModel()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_live_surface
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        // These clickable views all share mCallback, which branches on the clicked view's id.
        requireView().findViewById<ConstraintLayout>(R.id.userInfoView).setOnClickListener(mCallback)
        requireView().findViewById<TextView>(R.id.attention).setOnClickListener(mCallback)
        requireView().findViewById<ConstraintLayout>(R.id.fans).setOnClickListener(mCallback)
        requireView().findViewById<LinearLayout>(R.id.live_mini_node).setOnClickListener(mCallback)
        requireView().findViewById<ImageView>(R.id.ivJoinClub).setOnClickListener(mCallback)
        val chatRv = requireView().findViewById<RecyclerView>(R.id.portraitChatRv)
        chatRv.layoutManager = LinearLayoutManager(activity)
        // Seeds the adapter with the messages the shared view model already holds, so a recreated
        // view shows earlier chat instead of an empty list.
        val liveChatAdapter = LiveChatAdapter(mChatItemCallback).apply {
            addMessages(surfaceContainerViewModel.getChatMessages())
        }
        chatRv.adapter = liveChatAdapter
        val chatLayoutParams =
            requireView().findViewById<RecyclerView>(R.id.portraitChatRv).layoutParams as? ViewGroup.MarginLayoutParams
        chatLayoutParams?.apply {
            // Puts the chat list below a 16:9 video area plus 146 dp. For example, a 1080 px wide
            // screen at density 3 gives 438 + 607 = 1045 px of top margin.
            topMargin =
                (ScreenUtil.dp2px(context, 146F) + ScreenUtil.getScreenRealWidth(activity) * 9 / 16).toInt()
        }
        requireView().findViewById<RecyclerView>(R.id.portraitChatRv).layoutParams = chatLayoutParams
        requireView().findViewById<RelativeLayout>(R.id.llNodeAndBannerContainer).apply {
            this.layoutParams?.apply {
                // The container height is half the width left after 31 dp, scaled by 34/168. For
                // example, 1080 px at density 3 gives (1080 - 93) / 2 * 34 / 168 ≈ 99 px.
                var allWidth = ScreenUtil.getScreenRealWidth(activity) - ScreenUtil.dp2px(activity, 31F)
                this.height = (allWidth / 2 * 34 / 168).toInt()
            }
        }
        showGuideView()

        // The adapter must exist before updateResourceUI, which reads its itemCount to size the
        // indicator.
        myResourceAdapter = MyResourceAdapter()
        requireView().findViewById<ViewPager2>(R.id.rcViewPage).adapter = myResourceAdapter

        requireView().findViewById<ViewPager2>(R.id.rcViewPage).registerOnPageChangeCallback(onPageChangeCallback)

        // The buoy starts GONE, so updateResourceUI leaves it out until updateBeginnerGiftbuoy in
        // the base class makes it visible. Tapping it opens the beginner gift guide.
        beginnerGiftBuoy =
            ImageView(context).also {
                it.visibility = View.GONE
                it.setImageResource(R.drawable.ic_beginner_gift_buoy)
                it.setOnClickListener {
                    showBeginnerGiftGuide(true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it as View)
                }
            }

        // The task box is inflated without a parent, and the resource pager supplies its 50 dp
        // layout params when it is placed. It is made visible at once, so it is part of every
        // resource list built here.
        val parent = LayoutInflater.from(requireContext()).inflate(R.layout.live_room_box_task_layout, null, false)
        taskImage = parent as ViewGroup?
        taskImage?.visibility = View.VISIBLE
        taskImage?.setOnClickListener {
            // The task page opens only when CircleUtils.isToLogin returns false; otherwise only
            // the tracking call below runs.
            if (!CircleUtils.isToLogin(context)) {
                EventSender.sendEvent(
                    AppClickEvent().setElementContent(
                        "视频直播页_全屏_任务入口"
                    )
                )
                // Slides in from the end edge into popLayerContainer and goes on the back stack,
                // so Back closes it. commitAllowingStateLoss lets the commit go through even after
                // the activity has saved its state.
                val taskFragment = TaskFragment().apply {
                    this.enterTransition = Slide(Gravity.END)
                }
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(cn.com.galvevio.licaishi.client.R.id.popLayerContainer, taskFragment)
                    ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    ?.addToBackStack(null)?.commitAllowingStateLoss()
            }

            // Auto-tracking runs on every tap, whether or not the task page opened.
            SensorsDataAutoTrackHelper.trackViewOnClick(it as View)
        }

        // On first setup the buoy is GONE and no resource image exists yet. The list therefore
        // holds only the task box: one page, so the indicator stays hidden.
        updateResourceUI()


    }

    /**
     * After the base class has changed the buoy's visibility, the column is rebuilt so the buoy is
     * added or dropped.
     */
    override fun updateBeginnerGiftbuoy(showBeginnerGift: Boolean) {
        super.updateBeginnerGiftbuoy(showBeginnerGift)
        updateResourceUI()
    }


    /**
     * Every observer uses the fragment itself as lifecycle owner and reaches its views through
     * requireView().
     */
    private fun setupViewModel() {
        liveViewModel.lcsNewPageModelLv.observe(this, Observer {
            if (it == null) return@Observer

            it.circle.let { circleInfo ->
                if (circleInfo.video_circle == null || circleInfo.video_circle.status != "0")
                    return@let
                val isAttention = it.planner.planner_info.is_attention
                (requireView().findViewById<RecyclerView>(R.id.portraitChatRv).adapter as LiveChatAdapter).refreshBlueData(
                    isAttention
                )
            }
        })

        liveViewModel.nodeLv.observe(this,
            Observer { nodes ->

                val node = nodes?.firstOrNull { it.status == "1" && !it.title.isNullOrEmpty() }

                node?.also {
                    requireView().findViewById<TextView>(R.id.live_mini_node_text_tv).apply {
                        this.text = it.title
                        // A marquee scrolls only when the text is single-line and the view is
                        // selected, so these flags are set together.
                        this.ellipsize = TextUtils.TruncateAt.MARQUEE
                        this.isSingleLine = true
                        this.isSelected = true
                        this.isFocusable = true
                        this.isFocusableInTouchMode = true
                    }

                    requireView().findViewById<LinearLayout>(R.id.live_mini_node).visibility = View.VISIBLE
                    context?.let { ctx ->
                        Glide.with(ctx).load(R.mipmap.anim_live_node)
                            .into(requireView().findViewById<ImageView>(R.id.ivNodeLiveAnim))
                    }
                } ?: run {
                    requireView().findViewById<LinearLayout>(R.id.live_mini_node).visibility = View.GONE
                }
            })

        // New messages go through addPendingMessage, leaving it to the adapter to decide when they
        // appear in the list.
        surfaceContainerViewModel.newMessageLv.observe(this, Observer {
            (requireView().findViewById<RecyclerView>(R.id.portraitChatRv).adapter as LiveChatAdapter).addPendingMessage(
                it
            )

        })

        surfaceContainerViewModel.praiseAndEnterLv.observe(this, Observer {
            it ?: return@Observer
            requireView().findViewById<EnterRoomView>(R.id.enterRoomRv2).addModel(it)
        })

        // Gifts are ignored when there is no activity or when getScreenOrientation reports 2. Only
        // gifts that come from a combo or from the socket are queued on the animation view.
        surfaceContainerViewModel.newGiftLv.observe(this, Observer {
            activity ?: return@Observer
            if (getScreenOrientation(activity!!) == 2) {
                return@Observer
            }
            it?.also {
                if (it.isFromCombo() || it.isFromSocket()) {
                    requireView().findViewById<GiftPlayController>(R.id.animateGiftView).addAnimateModel(it)
                }
            }

        })

        liveViewModel.pendingGifAnimateLV.observe(this, Observer {


        })


        // Routes each socket message by its router string. The checks are separate ifs, but the
        // router values differ, so a single message matches at most one branch, and only when that
        // branch's payload is non-null.
        liveViewModel.circleSocketLiveLv.observe(this, Observer {

            //关注
            if (it.router == "circle/attentionPlanner" && it.socketShareAndAttention != null) {
                processAttention(it.socketShareAndAttention!!)
            }

            //分享
            if (it.router == "circle/liveShare" && it.socketShareAndAttention != null) {
                processShare(it.socketShareAndAttention!!)
            }

            // Welfare and look-many messages carry alivcWelfarm. A "red_packet" type, matched
            // without regard to case, has its raw data parsed with Gson; every other type is
            // handed to addWelfare.
            if ((it.router == "circle/liveWelfareSend" || it.router == "circle/lookManyOrAir") && it.alivcWelfarm != null) {

                //红包
                if ("red_packet".equals(it.alivcWelfarm!!.type, ignoreCase = true)) {
                    val data =
                        Gson().fromJson<AlivcSocketRedPaketModel>(
                            it.data,
                            object : TypeToken<AlivcSocketRedPaketModel?>() {}.type
                        )

                } else {
                    liveViewModel.addWelfare(it.alivcWelfarm!!)
                }
            }

            //直播间打赏
            if (it.router == "circle/reward" && it.circleMsg != null) {
                // Reward messages are passed to the surface view model's processGift.
                surfaceContainerViewModel.processGift(it.circleMsg!!)
            }
        })

        liveViewModel.liveUserInfoLv.observe(this, Observer {
            it ?: return@Observer

            requireView().findViewById<TextView>(R.id.liveUserName).text = it.nickName
            // The summary TextView is also written by the liveInfoLv observer, so whichever value
            // arrives last is shown.
            requireView().findViewById<TextView>(R.id.summary).text =
                WanFormatter.formatWanRoundUp(it.popular_num) + "人气"
            LcsImageLoader.loadUserCircleImage(view?.findViewById<ImageView>(R.id.avatar), it.avatar)
        })


        // When isJoinLv is 1 the follow button is hidden. The join-club button then depends on
        // whether the fans info is unlit (extinguish 1 or fans_level 0).
        liveViewModel.isJoinLv.observe(this, Observer {
            if (it == 1) {
                requireView().findViewById<TextView>(R.id.attention).apply { visibility = View.GONE }
                val fansClubInfo: CurrentFansInfo? = liveViewModel.fansClubLv.value?.current_fans_info
                if (fansClubInfo?.extinguish == 1 || fansClubInfo?.fans_level == 0) {
                    // On the first emission an unlit club just shows ivJoinClub. On a later
                    // emission, meaning the user has just followed, ivJoinClubSure shows first and
                    // the animation runs 800 ms later. removeCallbacks first keeps repeated
                    // emissions from stacking runnables.
                    if (isFirstInitAttention) {
                        requireView().findViewById<ImageView>(R.id.ivJoinClubSure).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.ivJoinClub).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivJoinClubSure).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.ivJoinClub).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.ivJoinClub).removeCallbacks(attentionSureRunnable)
                        requireView().findViewById<ImageView>(R.id.ivJoinClub).postDelayed(attentionSureRunnable, 800)
                    }
                } else {
                    requireView().findViewById<ImageView>(R.id.ivJoinClub).visibility = View.GONE
                }

            } else {
                requireView().findViewById<TextView>(R.id.attention).apply { visibility = View.VISIBLE }
                requireView().findViewById<ImageView>(R.id.ivJoinClubSure).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivJoinClub).visibility = View.GONE
            }
            // Cleared after the first emission whatever its value, so only later changes take the
            // animated path.
            isFirstInitAttention = false
        })

        liveViewModel.videoResourceLv.observe(this, Observer {

            // A null list is ignored; an empty list hides all resource images.
            bindResourceData(it ?: return@Observer)
        })

        surfaceContainerViewModel.liveInfoLv.observe(this, Observer { it ->
            it ?: return@Observer
            requireView().findViewById<TextView>(R.id.summary).apply {
                // If formatting throws, the expression yields the current text, so the old figure
                // stays.
                text = try {
                    WanFormatter.formatWanRoundUp(it.live_popularity_num) + "人气"
                } catch (throwable: Throwable) {
                    text
                }
            }
        })

        liveViewModel.fansClubLv.observe(this, Observer {
            // A lit membership (extinguish not 1 and level at least 1) hides the join-club button.
            // Otherwise the button shows only while isJoinLv is 1. A null value falls to level 0
            // and takes the else branch.
            if (it?.current_fans_info?.extinguish != 1 && ((it?.current_fans_info?.fans_level ?: 0) >= 1)) {
                requireView().findViewById<ImageView>(R.id.ivJoinClub).visibility = View.GONE
            } else {
                if (liveViewModel.isJoinLv.value != null && liveViewModel.isJoinLv.value == 1) {
                    requireView().findViewById<ImageView>(R.id.ivJoinClub).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.ivJoinClub).visibility = View.GONE
                }
            }
            // Without club details the whole fans entry is hidden and nothing below runs.
            if (it?.fansClubDetail == null) {
                requireView().findViewById<ConstraintLayout>(R.id.fans).visibility = View.GONE
                return@Observer
            }
            // fansCount is a string. A non-numeric value becomes 0 and a null one stays null, and
            // both hide the entry through the check below.
            val fansCount = try {
                it?.fansClubDetail?.fansCount?.toInt()
            } catch (e: Exception) {
                0
            }
            if ((fansCount ?: 0) > 0) {
                requireView().findViewById<ConstraintLayout>(R.id.fans).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.fansClubDsp).text =
                    it?.fansClubDetail?.name.toString()
                // Shows the raw count string with a suffix, not the parsed number.
                requireView().findViewById<NumberTextView>(R.id.tvNumberFans).text =
                    it?.fansClubDetail?.fansCount + "人"
                // 加载图片
                context?.also { ctx ->
                    if ((it?.fansClubDetail?.fans_ranks?.size ?: 0) > 0) {
                        it?.fansClubDetail?.fans_ranks?.get(0)?.let { rank ->
                            Glide.with(ctx)
                                .load(rank.user_image)
                                .into(requireView().findViewById<ImageView>(R.id.ivFansRank1))
                        }
                        requireView().findViewById<CircleImageView>(R.id.ivFansRank1).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.ivFansRankBorder1).visibility = View.VISIBLE
                        requireView().findViewById<CircleImageView>(R.id.ivFansRank2).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.ivFansRankBorder2).visibility = View.GONE
                        requireView().findViewById<CircleImageView>(R.id.ivFansRank3).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.ivFansRankBorder3).visibility = View.GONE
                    }
                    if (1 < (it?.fansClubDetail?.fans_ranks?.size ?: 0)) {
                        it?.fansClubDetail?.fans_ranks?.get(1)?.let { rank ->
                            Glide.with(ctx)
                                .load(rank.user_image)
                                .into(requireView().findViewById<ImageView>(R.id.ivFansRank2))
                        }
                        requireView().findViewById<CircleImageView>(R.id.ivFansRank1).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.ivFansRankBorder1).visibility = View.VISIBLE
                        requireView().findViewById<CircleImageView>(R.id.ivFansRank2).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.ivFansRankBorder2).visibility = View.VISIBLE
                        requireView().findViewById<CircleImageView>(R.id.ivFansRank3).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.ivFansRankBorder3).visibility = View.GONE
                    }
                    if (2 < (it?.fansClubDetail?.fans_ranks?.size ?: 0)) {
                        it?.fansClubDetail?.fans_ranks?.get(2)?.let { rank ->
                            Glide.with(ctx)
                                .load(rank.user_image)
                                .into(requireView().findViewById<ImageView>(R.id.ivFansRank3))
                        }
                        requireView().findViewById<CircleImageView>(R.id.ivFansRank1).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.ivFansRankBorder1).visibility = View.VISIBLE
                        requireView().findViewById<CircleImageView>(R.id.ivFansRank2).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.ivFansRankBorder2).visibility = View.VISIBLE
                        requireView().findViewById<CircleImageView>(R.id.ivFansRank3).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.ivFansRankBorder3).visibility = View.VISIBLE
                    }
                }
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.fans).visibility = View.GONE
            }
        })

        // Opens the gift panel only for a true value while an activity exists and is not full
        // screen.
        liveViewModel.liveOpenGiftClick.observe(this, Observer {
            if (it != true)
                return@Observer
            activity ?: return@Observer
            if (activity!!.isFullScreen()) {
                return@Observer
            }
            LiveGiftFragment.newInstance("alivc_live_room", emptyList())
                .show(activity!!.supportFragmentManager, LiveGiftFragment::class.java.simpleName, 2)
        })

        // A false value does nothing. True or null cancels job if it is still active.
        liveViewModel.cancleTimer.observe(this, Observer {
            if (it == false)
                return@Observer
            job?.also { it ->
                if (it.isActive) {
                    it.cancel()
                }
            }
        })

        liveViewModel.eventLv.observe(this,
            Observer {
                // A clear_task_pop event dismisses the box guide popup if one exists.
                if (it.type == "clear_task_pop") {
                    alivcSignPop?.dismiss()
                }
            })

        liveViewModel.box_text.observe(this,
            Observer { it: TaskBoxTextModel? ->
                it ?: return@Observer
                // Each update resets the closed-box icon. A duration of 0 shows the openable label
                // and background; any other duration shows the countdown text from str.
                taskImage?.findViewById<View>(R.id.box_countdown_tv)?.visibility = View.VISIBLE
                taskImage?.findViewById<ImageView>(R.id.ivBox)?.setImageResource(R.mipmap.icon_live_task_box)
                if (it.duration == 0L) {
                    taskImage?.findViewById<TextView>(R.id.box_countdown_tv)?.text = "开宝箱"
                    taskImage?.findViewById<View>(R.id.box_countdown_tv)
                        ?.setBackgroundResource(R.drawable.shape_live_can_open_box_bg)
                } else {
                    taskImage?.findViewById<TextView>(R.id.box_countdown_tv)?.text = it.str
                    taskImage?.findViewById<View>(R.id.box_countdown_tv)
                        ?.setBackgroundResource(R.drawable.shape_live_count_down_box_bg)
                }
            })

        liveViewModel.boxGone.observe(this,
            Observer { t: Boolean? ->
                if (t == true && activity != null) {
                    taskImage?.findViewById<ImageView>(R.id.ivBox)?.setImageResource(R.mipmap.icon_live_task_box_finish)
                    taskImage?.findViewById<TextView>(R.id.box_countdown_tv)?.text = "已领取"
                    taskImage?.findViewById<View>(R.id.box_countdown_tv)
                        ?.setBackgroundResource(R.drawable.shape_live_count_down_box_bg)
                }
            })

        liveViewModel.newLiveRoomBanner.observe(this, Observer {
            bindBannerData(it)
        })
    }

    /**
     * Each page is a vertical column of up to three resource views taken from resourceViews.
     */
    private inner class MyResourceAdapter : RecyclerView.Adapter<MyResourceViewHolder>() {

        override fun onCreateViewHolder(parentView: ViewGroup, viewType: Int): MyResourceViewHolder {
            // The page root is built in code and fills the pager, so the pager controls its size.
            val linearLayout = LinearLayout(parentView.context)
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
            return MyResourceViewHolder(linearLayout)
        }

        override fun onBindViewHolder(viewHolder: MyResourceViewHolder, position: Int) {
            (viewHolder.itemView as LinearLayout).removeAllViews()
            // Page p holds indices 3p up to min(3p + 3, size) - 1. For example, with 5 views, page
            // 0 gets 0 to 2 and page 1 gets 3 and 4.
            val start = position * 3
            val end = start + 3
            if (start < resourceViews.size) {
                for (i in start until (if (end < resourceViews.size) end else resourceViews.size)) {
                    val resourceView = resourceViews[i]
                    (resourceView.parent as? ViewGroup)?.removeView(resourceView)
                    val layoutParams = LinearLayout.LayoutParams(
                        ScreenUtil.dp2px(context, 50F).toInt(),
                        ScreenUtil.dp2px(context, 50F).toInt()
                    )

                    // The first view on a page sits flush at the top; the rest are spaced 15 dp
                    // apart.
                    if (i == start) {
                        layoutParams.topMargin = 0
                    } else {
                        layoutParams.topMargin = ScreenUtil.dp2px(context, 15F).toInt()
                    }

                    (viewHolder.itemView as LinearLayout).addView(resourceView, layoutParams)
                }
            }

        }

        override fun getItemCount(): Int {
            // Ceiling division by 3: 0 views give 0 pages, 1 to 3 give 1, and 5 give (5 + 2) / 3 =
            // 2.
            return (resourceViews.size + 2) / 3
        }
    }

    /**
     * Holds only the page's LinearLayout; binding fills it with views.
     */
    private inner class MyResourceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 以下是直播间右侧运营位逻辑
     */
    private var curResourceSelectedPosition = 0

    private var myResourceAdapter: MyResourceAdapter? = null

    private var mvResource1: MixImageView? = null

    private var mvResource2: MixImageView? = null

    private var mvResource3: MixImageView? = null

    /**
     * The inflated task box view. It is kept so the box observers can change its icon and
     * countdown label.
     */
    private var taskImage: ViewGroup? = null

    /**
     * Keeps the highlighted dot in step with the page the user swipes to.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            curResourceSelectedPosition = position
            updateResourceIndicatorSelected()
        }
    }

    /**
     * Ordered list of the visible resource views that the pager adapter slices into pages.
     */
    private val resourceViews: MutableList<View> = mutableListOf()


    /**
     * 更新运营位以及指示器UI
     */
    private fun updateResourceUI() {

        // The list is rebuilt from scratch on every call, so the order is always buoy, resources 1
        // to 3, then the task box, whatever triggered the update.
        resourceViews.clear()

        beginnerGiftBuoy?.apply {
            if (this.visibility == View.VISIBLE) {
                resourceViews.add(this)
            }
        }

        mvResource1?.apply {
            if (this.visibility == View.VISIBLE) {
                resourceViews.add(this)
            }
        }
        mvResource2?.apply {
            if (this.visibility == View.VISIBLE) {
                resourceViews.add(this)
            }
        }
        mvResource3?.apply {
            if (this.visibility == View.VISIBLE) {
                resourceViews.add(this)
            }
        }
        taskImage?.apply {
            if (this.visibility == View.VISIBLE) {
                resourceViews.add(this)
            }
        }
        // A full refresh is used because views can join or leave anywhere in the list.
        myResourceAdapter?.notifyDataSetChanged()

        val indicatorCount = ((myResourceAdapter?.itemCount ?: 0))
        // With one page or none the indicator is hidden and the method returns, leaving any
        // existing dots in place.
        if (indicatorCount <= 1) {
            view?.findViewById<LinearLayout>(R.id.llResourcesIndicator)?.visibility = View.GONE
            return
        }
        requireView().findViewById<LinearLayout>(R.id.llResourcesIndicator).apply {
            this.visibility = View.VISIBLE

            // Dots are reconciled rather than recreated: the surplus is trimmed from the end, or
            // the shortfall appended.
            val curChildCount = this.childCount
            if (indicatorCount == curChildCount) {

            } else if (indicatorCount < curChildCount) {
                //移除多余子view
                val removeChildCount = curChildCount - indicatorCount
                if (removeChildCount > 0) {
                    for (index in 0 until removeChildCount) {
                        // Always removes the current last child, so each pass shrinks the row by
                        // one.
                        val curRemoveIndex = this.childCount - 1
                        if (curRemoveIndex >= 0) {
                            val removeChild = this.getChildAt(curRemoveIndex)
                            this.removeView(removeChild)
                        }
                    }
                }
            } else {
                //添加子view
                val addChildCount = indicatorCount - curChildCount
                var childIndex = curChildCount
                if (addChildCount > 0) {
                    for (index in 0 until addChildCount) {
                        // Each dot is an empty 4 dp view; its background is set by
                        // updateResourceIndicatorSelected.
                        val indexView =
                            TextView(context).apply { }
                        val layoutParams =
                            LinearLayout.LayoutParams(
                                ScreenUtil.dp2px(context, 4F).toInt(),
                                ScreenUtil.dp2px(context, 4F).toInt()
                            )
                        // childIndex starts at the existing count, so a dot appended after
                        // existing ones also gets the 4 dp gap, and only the very first dot has
                        // none.
                        if (childIndex > 0) {
                            layoutParams.leftMargin = ScreenUtil.dp2px(context, 4F).toInt()
                        }
                        this.addView(indexView, layoutParams)
                        childIndex += 1
                    }
                }
            }
        }

        // Colours all dots again, including the ones just added.
        updateResourceIndicatorSelected()

    }

    /**
     * Gives the dot at curResourceSelectedPosition the solid background and every other dot the
     * translucent one. A position past the last dot leaves none highlighted.
     */
    private fun updateResourceIndicatorSelected() {
        requireView().findViewById<LinearLayout>(R.id.llResourcesIndicator).apply {
            this.childCount.let {
                if (it > 0) {
                    for (index in 0 until it) {
                        this.getChildAt(index).also { childView ->
                            if (index == curResourceSelectedPosition) {
                                childView.setBackgroundResource(R.drawable.shape_oval_ffffff_4dp)
                            } else {
                                childView.setBackgroundResource(R.drawable.shape_oval_4cffffff_4dp)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showBoxGuideDialog(anchorView: View) {
        // Only one guide popup is built. A non-null alivcSignPop, including one already showing,
        // ends the call.
        if (alivcSignPop != null) {
            return
        }
        // The box_guide key is written before the popup is shown, so the guide is attempted once
        // per install even if showing fails later.
        if (!SharedPreferencesUtils.contains(context, "box_guide")) {
            SharedPreferencesUtils.setParam(context, "box_guide", "123")
            // Posting to the anchor defers the work until after layout, so getLocationInWindow
            // returns real coordinates.
            anchorView.post {
                activity?.run {
                    alivcSignPop = AlivcSignPop(
                        this, 5,
                        requireView().findViewById<FrameLayout>(R.id.giftBtn).isShown
                    )
                    alivcSignPop?.setListener(BoxGuideControlListener(this@PortraitSurfaceFragment))
                    try {
                        val location = IntArray(2)
                        anchorView.getLocationInWindow(location)
                        // The popup is skipped while the activity is finishing or full screen. It
                        // is placed 45 dp above the anchor's top-left corner in window
                        // coordinates.
                        if (activity?.isFinishing != true && activity?.let { it.isFullScreen() } != true) {
                            alivcSignPop?.showAtLocationByAnim(
                                anchorView,
                                Gravity.NO_GRAVITY,
                                location[0],
                                location[1] - UIUtil.dip2px(anchorView.context, 45.0)
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun showGuideView() {
        // The guide runs only when GuideUtils says it should be shown.
        if (!GuideUtils.isLiveRoomGuideShow(activity)) {
            return
        }
        val relativeLayout = view?.findViewById<RelativeLayout>(R.id.guideView)
        // Any touch on the guide hides it, and the touch is consumed.
        relativeLayout?.setOnTouchListener { v, event ->
            val guideView = view?.findViewById<RelativeLayout>(R.id.guideView)
            guideView?.visibility = View.GONE
            true
        }

        // Shows the guide 15 000 ms after setup and hides it 18 000 ms later. Each step looks the
        // view up again with view?., so it does nothing if the view is gone.
        lifecycleScope.launch {
            delay(15000)
            val guideView = view?.findViewById<RelativeLayout>(R.id.guideView)
            guideView?.visibility = View.VISIBLE
            delay(3 * 6000)
            val guideView2 = view?.findViewById<RelativeLayout>(R.id.guideView)
            guideView2?.visibility = View.GONE
        }
    }


    private val mCallback: View.OnClickListener = View.OnClickListener {

        when (it?.id) {
            // Opens the anchor intro dialog. It passes the full page model once lcsNewPageModelLv
            // is loaded, and otherwise only the plannerId and circleId, with empty strings for
            // null ids.
            cn.com.galvevio.licaishi.client.R.id.userInfoView -> {
                activity?.also { act ->
                    val lcsNewPageModel = liveViewModel.lcsNewPageModelLv.value
                    val plannerInfo = lcsNewPageModel?.planner?.planner_info


                    if (liveViewModel.lcsNewPageModelLv.value != null) {
                        LcsIntroDialog.build(
                            liveViewModel,
                            2,
                            plannerInfo?.p_uid ?: "",
                            liveViewModel.circleId ?: "",
                            liveViewModel.lcsNewPageModelLv.value!!
                        )
                            .show(act.supportFragmentManager, "LcsIntroDialog")
                    } else {
                        LcsIntroDialog.build(
                            liveViewModel,
                            2,
                            liveViewModel.plannerId ?: "",
                            liveViewModel.circleId ?: ""
                        ).show(act.supportFragmentManager, "LcsIntroDialog")
                    }


                    // The click event records whether the planner is followed; is_attention 1
                    // counts as followed.
                    AppClickEvent()
                        .setElementContent("直播间_理财师信息")
                        .setLcsId(liveViewModel.plannerId)
                        .setLcsName(plannerInfo?.p_name ?: "")
                        .setCustomParams(if (plannerInfo?.is_attention == 1) "已关注" else "未关注")
                        .markFirstTime()
                        .send()
                }
            }
            // A logged-in user who has not followed (isJoinLv null or below 1) follows the anchor;
            // one who has followed opens the planner home page. The click event is sent in both
            // cases, logged in or not.
            com.android.uilib.R.id.attention -> {

                if (!UserUtil.isToLogin(context)) {
                    if ((liveViewModel.isJoinLv.value ?: 0) < 1) {
                        liveViewModel.focusAnchor()
                    } else {
                        ModuleProtocolUtils.getCommonModuleProtocol(context)
                            .turnToLcsHomePageActivity(context, liveViewModel.plannerId, "live")
                    }

                }

                AppClickEvent()
                    .setElementContent("视频直播_关注")
                    .setLcsId(liveViewModel.liveUserInfoLv?.value?.userId ?: "")
                    .setLcsName(liveViewModel.liveUserInfoLv?.value?.nickName ?: "")
                    .markFirstTime()
                    .send()

            }
            // The fans entry and the join-club button open the same fans-club page, tagged with
            // its class name and added to the back stack.
            cn.com.galvevio.licaishi.client.R.id.fans, cn.com.galvevio.licaishi.client.R.id.ivJoinClub -> {
                AppClickEvent()
                    .setElementContent("视频直播页_粉丝团入口")
                    .setLcsId(liveViewModel.liveUserInfoLv?.value?.userId ?: "")
                    .setLcsName(liveViewModel.liveUserInfoLv?.value?.nickName ?: "")
                    .send()
                val fansClubFragment = FansClubFragment()
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(
                        cn.com.galvevio.licaishi.client.R.id.popLayerContainer,
                        fansClubFragment,
                        FansClubFragment::class.java.simpleName
                    )
                    ?.addToBackStack(null)?.commitAllowingStateLoss()


            }
            // When login is required, the tap is tracked and the listener returns here, so the
            // shared tracking call at the end is not reached twice.
            R.id.task -> {
                if (CircleUtils.isToLogin(context)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@OnClickListener
                }
                EventSender.sendEvent(
                    AppClickEvent().setElementContent(
                        "视频直播页_任务入口"
                    )
                )
                // Slides up from the bottom, unlike the task-box entry, which slides in from the
                // end edge.
                val taskFragment = TaskFragment().apply {
                    this.enterTransition = Slide(Gravity.BOTTOM)
                }
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(cn.com.galvevio.licaishi.client.R.id.popLayerContainer, taskFragment)
                    ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    ?.addToBackStack(null)?.commitAllowingStateLoss()
            }
            cn.com.galvevio.licaishi.client.R.id.live_mini_node -> {

                activity?.also {
                    LiveNodeFragment.newInstance(0)
                        .show(it.supportFragmentManager, "")
                }

            }
        }
        // Auto-tracking for every id handled above, apart from the early return in the task
        // branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    private fun processAttention(socketShareAndAttention: MSocketShareAndAttentionModel) {
        // Follow messages with empty content are dropped. The last argument is true only when
        // isJoinLv is exactly 0; a null value gives false.
        if (socketShareAndAttention.content.isNullOrEmpty()) return
        surfaceContainerViewModel.onAddMsg(
            socketShareAndAttention.content,
            "",
            AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_ATTENTION_ROOM.msgType,
            MCircleMSGModel(),
            liveViewModel.isJoinLv.value == 0
        )
    }

    private fun processShare(socketShareAndAttention: MSocketShareAndAttentionModel) {
        // Share messages with empty content are dropped; otherwise the last flag is always true.
        if (socketShareAndAttention.content.isNullOrEmpty()) return
        surfaceContainerViewModel.onAddMsg(
            socketShareAndAttention.content,
            "", AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_SHARE.msgType, MCircleMSGModel(), true
        )
    }


    /**
     * True until the first isJoinLv emission. It separates the initial state from a follow the
     * user makes during the session.
     */
    private var isFirstInitAttention = true

    /**
     * Created by showBoxGuideDialog and dismissed on a clear_task_pop event. A non-null value
     * blocks any further guide.
     */
    var alivcSignPop: AlivcSignPop? = null

    // 直播间圈子消息卡片 回调
    private val mChatItemCallback = object : ChatListItemCallback {
        // If CircleUtils reports that login is needed, nothing happens, not even the event.
        // Otherwise it applies the same follow-or-open-home rule as the follow button, gated again
        // by UserUtil.isToLogin.
        override fun onAttentionClick() {
            if (CircleUtils.isToLogin(
                    context
                )
            ) {
                return
            }
            val boolean = liveViewModel.isJoinLv.value ?: 0
            val plannerId = liveViewModel.plannerId
            if (!UserUtil.isToLogin(context)) {
                if (boolean < 1) {
                    liveViewModel.focusAnchor()
                } else {
                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                        .turnToLcsHomePageActivity(context, plannerId, "live")
                }
            }
            val userInfo = liveViewModel.liveUserInfoLv.value
            AppClickEvent().setElementContent("视频直播_聊天_我也关注").setLcsId(userInfo?.userId)
                .setLcsName(userInfo?.nickName)
                .setMessageTitle(userInfo?.title)
                .send()
        }

        override fun onShareClick() {
            // The share dialog opens whenever an activity exists, but the click event is sent only
            // once live user info has loaded.
            activity?.also {
                liveViewModel.share(it.supportFragmentManager, "planner_live")
                val userInfo = liveViewModel.liveUserInfoLv.value ?: return@also
                AppClickEvent()
                    .setElementContent("视频直播_聊天_我也分享")
                    .setLcsId(userInfo.userId)
                    .setLcsName(userInfo.nickName)
                    .setMessageTitle(userInfo.title)
                    .send()


            }
        }

        override fun onBack() {
            // Asks the host, through eventLv, to show only the live window.
            liveViewModel.eventLv.value = EventData("onlyShowLiveWindow", null)
        }



        override fun onWebClick() {
            // Sends a medal click event with payload 2. A missing or zero is_active is reported as
            // "未获得".
            liveViewModel.eventLv.value = EventData("medalClick", 2)
            val userInfo = liveViewModel?.liveUserInfoLv?.value
            val bl = (liveViewModel?.userActiveInfoLv?.value?.is_active ?: 0) == 0
            EventSender.sendEvent(
                AppClickEvent().setElementContent("视频直播页_消息列表_连续访问勋章")
                    .setLcsName(userInfo?.nickName ?: "").setLcsId(userInfo?.userId ?: "")
                    .setCustomParams(
                        if (bl) {
                            "未获得"
                        } else "获得"
                    )
            )
        }
    }

    override fun onDestroyView() {
        // Cleanup runs before super so the view is still available. It pauses the banner, detaches
        // the chat adapter, drops the pending follow runnable and its animation, and unregisters
        // the page callback.
        requireView().findViewById<SinaBannerView<*>>(R.id.banner_view)?.pause()
        requireView().findViewById<RecyclerView>(R.id.portraitChatRv).adapter = null
        requireView().findViewById<ImageView>(R.id.ivJoinClub)?.removeCallbacks(attentionSureRunnable)
        requireView().findViewById<ImageView>(R.id.ivJoinClub)?.clearAnimation()
        requireView().findViewById<ViewPager2>(R.id.rcViewPage)?.unregisterOnPageChangeCallback(onPageChangeCallback)
        super.onDestroyView()

    }


    /**
     * Each banner page is one full-size MixImageView. onBind skips a null model or context and
     * otherwise loads the model's image.
     */
    inner class BannerHolder : SinaViewHolder<LcsNewPageModel.NewLiveRoomBannerModel> {

        private lateinit var giftView: MixImageView

        override fun createView(ctx: Context?): View {
            giftView = MixImageView(ctx)
            giftView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return giftView
        }

        override fun onBind(ctx: Context?, p1: Int, model: LcsNewPageModel.NewLiveRoomBannerModel?) {
            if (model == null)
                return
            ctx ?: return
            giftView.setImageUrl(model.image)
        }

    }

    /**
     * The active job checked by the cancleTimer observer, which cancels it if it is still running.
     */
    private var job: Job? = null

    /**
     * Maps up to the first three entries onto resource views; any further entries are ignored.
     * Each call builds new MixImageViews for the entries present, and slots past the list size
     * keep their old instance but are hidden. For example, 2 entries show resources 1 and 2 and
     * hide resource 3.
     */
    private fun bindResourceData(resources: List<MVideoResource?>) {

        // An empty list hides all three images and rebuilds the column, which drops them from the
        // pager.
        if (resources.isEmpty()) {

            mvResource1?.visibility = View.GONE
            mvResource2?.visibility = View.GONE
            mvResource3?.visibility = View.GONE

            updateResourceUI()
            return
        }

        if (resources.isNotEmpty()) {
            mvResource1 = MixImageView(context).apply {
                this.setImageUrl(resources[0]?.img)
                // A click opens the entry's router through the common protocol, sends an event
                // numbered by slot, and is then auto-tracked. Each later block repeats this for
                // its own index.
                this.setOnClickListener {
                    ModuleProtocolUtils.getCommonModuleProtocol(this@PortraitSurfaceFragment.context)
                        .entranceclickInvoke(this@PortraitSurfaceFragment.context, resources[0]?.router, 0)

                    AppClickEvent()
                        .setElementContent("视频直播间-悬浮球1点击")
                        .setMessageTitle(resources[0]?.name ?: "")
                        .send()

                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            mvResource1?.visibility = View.VISIBLE
            mvResource2?.visibility = View.GONE
            mvResource3?.visibility = View.GONE
        }

        if (resources.size > 1) {
            mvResource2 = MixImageView(context).apply {
                this.setImageUrl(resources[1]?.img)
                this.setOnClickListener {
                    ModuleProtocolUtils.getCommonModuleProtocol(this@PortraitSurfaceFragment.context)
                        .entranceclickInvoke(this@PortraitSurfaceFragment.context, resources[1]?.router, 0)

                    AppClickEvent()
                        .setElementContent("视频直播间-悬浮球2点击")
                        .setMessageTitle(resources[1]?.name ?: "")
                        .send()

                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            mvResource1?.visibility = View.VISIBLE
            mvResource2?.visibility = View.VISIBLE
            mvResource3?.visibility = View.GONE
        }

        if (resources.size > 2) {
            mvResource3 = MixImageView(context).apply {
                this.setImageUrl(resources[2]?.img)
                this.setOnClickListener {
                    ModuleProtocolUtils.getCommonModuleProtocol(this@PortraitSurfaceFragment.context)
                        .entranceclickInvoke(this@PortraitSurfaceFragment.context, resources[2]?.router, 0)

                    AppClickEvent()
                        .setElementContent("视频直播间-悬浮球3点击")
                        .setMessageTitle(resources[2]?.name ?: "")
                        .send()

                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            mvResource1?.visibility = View.VISIBLE
            mvResource2?.visibility = View.VISIBLE
            mvResource3?.visibility = View.VISIBLE
        }

        // The rebuild picks up the newly created views, because resourceViews always reads the
        // current fields.
        updateResourceUI()

    }

    /**
     * 设置banner显示数据
     */
    private fun bindBannerData(resources: List<LcsNewPageModel.NewLiveRoomBannerModel?>?) {
        // A null or empty list hides the banner container and pauses autoplay.
        if (resources.isNullOrEmpty()) {
            requireView().findViewById<BlockTouchEvtRelativeLayout>(R.id.brl_banner).visibility = View.GONE
            requireView().findViewById<SinaBannerView<*>>(R.id.banner_view).pause()
        } else {
            // The method returns without changes if the banner view cannot be found.
            val bannerView = view?.findViewById<SinaBannerView<LcsNewPageModel.NewLiveRoomBannerModel?>>(com.android.uilib.R.id.banner_view) ?: return
            requireView().findViewById<BlockTouchEvtRelativeLayout>(R.id.brl_banner).visibility = View.VISIBLE
            // The dot indicator uses translucent white for idle pages and solid white for the
            // current one, each dot 4 dp.
            requireView().findViewById<CirclePagerIndicatorView>(R.id.indicator_banner)
                .init(
                    Color.parseColor("#4CFFFFFF"),
                    Color.parseColor("#FFFFFF"),
                    ScreenUtil.dp2px(context, 4F).toInt(),
                    ScreenUtil.dp2px(context, 4F).toInt()
                )
            requireView().findViewById<CirclePagerIndicatorView>(R.id.indicator_banner).setItemCount(resources.size)
            // Only onPageSelected does work: it moves the custom indicator to the shown page.
            bannerView.addPageChangeLisnter(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    requireView().findViewById<CirclePagerIndicatorView>(R.id.indicator_banner)
                        .update(position)
                }
            })
            // The offscreen limit equals the page count, so every banner page stays built. Looping
            // is enabled only with more than one page, the built-in indicator is turned off, and
            // pages advance every 5000 ms.
            bannerView.viewPager.setOffscreenPageLimit(resources.size)
            bannerView.setIsCanLoop(resources.size > 1)
            bannerView.setIndicatorVisible(false)
            bannerView.setDelayedTime(5000)

            // A tap opens the route of the banner at that position and sends a click event with
            // its title.
            bannerView.setBannerPageClickListener { banner, position ->
                ModuleProtocolUtils.getCommonModuleProtocol(context).entranceclickInvoke(context, resources[position]?.route, 0)

                AppClickEvent()
                    .setElementContent("视频直播间-营销位点击")
                    .setMessageTitle(resources[position]?.title ?: "")
                    .send()

            }

            // Supplies the data and a factory that makes one BannerHolder per page; start then
            // begins autoplay.
            bannerView.setPages(resources) { BannerHolder() }

            bannerView.start()

        }


    }
}
